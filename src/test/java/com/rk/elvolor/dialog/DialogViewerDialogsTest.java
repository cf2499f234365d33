/*
 * Opens DialogViewerActivity with a content type in its intent and checks the dialog it shows for
 * that type. Each test puts the type under the extra arg-content-config-type, drains the looper so
 * the dialog fragment is added, and looks the fragment up by tag. Saves are checked through the
 * dialog's own store. A valid entry finishes the activity; an empty one shows a toast and leaves
 * both the stored value and the activity as they were.
 */
package com.rk.elvolor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elvolor.model.Symbol;
import com.rk.elvolor.DialogViewerActivity;
import com.rk.elvolor.R;
import com.rk.elvolor.model.groups.CountdownExtra;
import com.rk.elvolor.model.groups.EntryGroup;
import com.rk.elvolor.model.groups.LabeledItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The four dialogs the wallpaper's content actions open through DialogViewerActivity. */
@RunWith(RobolectricTestRunner.class)
public class DialogViewerDialogsTest {

    /**
     * Set by open, so a test can check afterwards whether the activity is finishing.
     */
    private DialogViewerActivity activity;

    private DialogFragment open(int type, String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogViewerActivity.class)
                .putExtra("arg-content-config-type", type);
        activity = Robolectric.buildActivity(DialogViewerActivity.class, intent).setup().get();
        // Draining the looper lets the activity add its dialog before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void clickOk(DialogFragment dialog) {
        dialog.getView().findViewById(R.id.dialogPositiveButton).performClick();
        // Lets the work the click posts, such as saving and finishing, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void mottoTypedIsSavedAndClosesTheActivity() {
        ChangeMottoDialogFragment dialog = (ChangeMottoDialogFragment) open(3, "dlg-change-motto");
        find(dialog.getView(), EditText.class).setText("Keep going");

        clickOk(dialog);

        // The typed text must become the label of the LabeledItem extra for type 3.
        assertEquals("Keep going", ((LabeledItem) dialog.contentStore.getContentConfig(3).getExtra()).label);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyMottoIsRefused() {
        ChangeMottoDialogFragment dialog = (ChangeMottoDialogFragment) open(3, "dlg-change-motto");
        String before = ((LabeledItem) dialog.contentStore.getContentConfig(3).getExtra()).label;
        find(dialog.getView(), EditText.class).setText("");

        clickOk(dialog);

        // The toast text is compared with the string resource, and the label must keep its earlier
        // value.
        assertEquals(activity.getString(R.string.toast_enter_motto), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((LabeledItem) dialog.contentStore.getContentConfig(3).getExtra()).label);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void doneWithAKeyDownSavesTheMotto() {
        ChangeMottoDialogFragment dialog = (ChangeMottoDialogFragment) open(3, "dlg-change-motto");
        EditText input = find(dialog.getView(), EditText.class);
        input.setText("One step");

        // The done action with a key-down event must save just as the OK button does.
        dialog.onEditorAction(input, EditorInfo.IME_ACTION_DONE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("One step", ((LabeledItem) dialog.contentStore.getContentConfig(3).getExtra()).label);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedSymbolIsSaved() {
        ChangeSymbolDialogFragment dialog = (ChangeSymbolDialogFragment) open(4, "dlg-change-symbol");
        RecyclerView grid = (RecyclerView) dialog.getView().findViewById(R.id.symbols_recycler_view);
        // An 800 by 800 pixel layout makes the grid bind cells so one can be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);

        View cell = grid.getChildAt(1);
        // The symbol is looked up through the cell's adapter position, so the check holds whatever
        // order the grid shows.
        String tapped = Symbol.getAllSymbols().get(grid.getChildAdapterPosition(cell)).getText();

        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(tapped, ((LabeledItem) dialog.contentStore.getContentConfig(4).getExtra()).label);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeZoneCountAndFourZonesAreSaved() {
        TimeZoneDialog dialog = (TimeZoneDialog) open(5, "dlg-select-time-zones");
        View four = null;
        for (View v : dialog.getView().getTouchables()) {
            // The loop has no break, so the last touchable TextView reading 4 is the one clicked.
            if (v instanceof TextView && "4".contentEquals(((TextView) v).getText())) four = v;
        }

        four.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickOk(dialog);

        EntryGroup zones = (EntryGroup) dialog.settings.getContentConfig(5).getExtra();
        // Choosing 4 must set the group's index to 4 and leave four zone entries.
        assertEquals(4, zones.index);
        assertEquals(4, zones.entries.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownTitleIsSaved() {
        CountdownDialog dialog = (CountdownDialog) open(7, "dlg-configure-countdown");
        find(dialog.getView(), EditText.class).setText("Holidays");

        clickOk(dialog);

        // The title must be stored in the type's CountdownExtra.
        assertEquals("Holidays", ((CountdownExtra) dialog.contentStore.getContentConfig(7).getExtra()).title);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCountdownTitleIsRefused() {
        CountdownDialog dialog = (CountdownDialog) open(7, "dlg-configure-countdown");
        find(dialog.getView(), EditText.class).setText("");

        clickOk(dialog);

        // The refusal shows the event title toast and keeps the activity open.
        assertEquals(activity.getString(R.string.toast_enter_event_title), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
