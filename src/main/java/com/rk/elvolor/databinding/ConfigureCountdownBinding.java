/*
 * Binds a countdown form to CountdownDialog.CountdownFormState: a date label filled from the
 * state's CountdownExtra, a title input whose TextWatcher can be swapped, and a mic button shown
 * only when voice input is available. Unlike the other bindings here, it observes the state
 * through updateRegistration, so field-change notices from the state set dirty bits without a new
 * setCountdown call. executeBindings reads the state once per pass and applies three groups of
 * updates chosen by bits 1, 2 and 4 of mDirtyFlags. Label and mic clicks go back to the state
 * through _internalCallbackOnClick.
 */
package com.rk.elvolor.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rk.elvolor.R;
import com.rk.elvolor.dialog.CountdownDialog;
import com.rk.elvolor.model.groups.CountdownExtra;
import com.rk.elvolor.util.ViewBinder;
import com.elvolor.view.BoundedLinearLayout;
import com.elvolor.view.ExtendedTouchImageView;

public class ConfigureCountdownBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final EditText input;
    public final TextView label;
    public final ExtendedTouchImageView micButton;
    /**
     * Current form state; also registered as observed local field 0.
     */
    private CountdownDialog.CountdownFormState countdown;
    private final BoundedLinearLayout mboundView0;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback8;
    /**
     * Bit 1 new state or its field 0 changed, bit 2 its field 1 changed, bit 4 full rebind.
     */
    private long mDirtyFlags;
    /**
     * Watcher attached to the input by the last pass, kept so the next pass can hand it to
     * replaceTextWatcher as the old one.
     */
    private TextWatcher textWatcher;

    public ConfigureCountdownBinding(DataBindingComponent bindingComponent, View root)
    {
        // Passes 1 here where most other bindings pass 0; localFieldId 0 is the countdown.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Four slots: root, label, input and mic button.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.label = ((TextView)bindings[1]);
        this.label.setTag(null);
        this.input = ((EditText)bindings[2]);
        this.input.setTag(null);
        this.mboundView0 = ((BoundedLinearLayout)bindings[0]);
        this.mboundView0.setTag(null);
        this.micButton = ((ExtendedTouchImageView)bindings[3]);
        this.micButton.setTag(null);
        setRootTag(root);
        this.mCallback7 = new OnClickListener(this, 2);
        this.mCallback8 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll()
    {
        synchronized(this)
        {
            // Bit 4 reaches every block: masks 7 and 5 include it, and the listener block tests it
            // directly.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            return this.mDirtyFlags != 0L;
        }
    }

    public void setCountdown(CountdownDialog.CountdownFormState countdown)
    {
        // Moves observation to the new state before storing it, so changes on a previous state no
        // longer mark this binding dirty.
        updateRegistration(0, countdown);
        this.countdown = countdown;
        synchronized(this)
        {
            // Bit 1 reruns date, title, watcher and mic visibility; click listeners stay as they
            // are.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public CountdownDialog.CountdownFormState getCountdown()
    {
        return this.countdown;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // Only local field 0 exists; any other id returns false.
        switch (localFieldId) {
            case 0:
                return onCountdownChanged((CountdownDialog.CountdownFormState)object, fieldId);
        }
        return false;
    }

    private boolean onCountdownChanged(CountdownDialog.CountdownFormState countdown, int fieldId)
    {
        // Field id 0 sets the same bit as a new state, so every state-driven part reruns; field id
        // 1 sets bit 2, which refreshes only date and title. Other ids mark nothing and return
        // false; true tells the base class a rebind is needed.
        switch (fieldId) {
            case 0:
                synchronized(this)
                {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            case 1:
                synchronized(this)
                {
                    this.mDirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized(this)
        {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read and clear under the lock so concurrent setters or field notices land in this pass
        // or the next.
        CountdownDialog.CountdownFormState countdown = this.countdown;
        int countdownExtraDay = 0;
        int countdownExtraMonth = 0;
        String countdownExtraTitle = null;
        TextWatcher countdownTextWatcher = null;
        int countdownExtraYear = 0;
        boolean countdownVoiceAvailable = false;

        if ((dirtyFlags & 7L) != 0L) {
            // With a null state or extra, the date parts stay 0 and the title null.
            CountdownExtra extra = countdown != null ? countdown.getExtra() : null;
            if(extra != null) {
                countdownExtraDay = extra.day;
                countdownExtraMonth = extra.month;
                countdownExtraTitle = extra.getTitle();
                countdownExtraYear = extra.year;
            }
            if ((dirtyFlags & 5L) != 0L) {
                // The watcher and voice availability are read only when bit 1 or bit 4 is set.
                countdownVoiceAvailable = countdown != null ? countdown.voiceAvailable : false;
                countdownTextWatcher = countdown != null ? countdown.titleWatcher : null;
                // records which visibility branch was taken
                if ((dirtyFlags & 5L) != 0L) {
                    if (countdownVoiceAvailable) {
                        dirtyFlags |= 16L;
                    } else {
                        dirtyFlags |= 8L;
                    }
                }
            }
        }
        if ((dirtyFlags & 4L) != 0L) {
            // A label click is id 1 and opens the date picker; a mic click is id 2 and calls
            // startVoiceInput.
            this.label.setOnClickListener(this.mCallback8);
            this.micButton.setOnClickListener(this.mCallback7);
            ViewBinder.setTintedImageResource(this.micButton, R.drawable.ic_mic_white, R.color.tint_icon_selector);
        }

        // Example: a field 1 change leaves dirty 2; 2&7 is nonzero so date and title refresh,
        // while 2&5 is zero so the watcher and mic visibility keep their last values.
        if ((dirtyFlags & 7L) != 0L) {
            ViewBinder.setDateText(this.label, countdownExtraYear, countdownExtraMonth, countdownExtraDay);
            ViewBinder.setTextKeepCursor(this.input, countdownExtraTitle);
        }
        if ((dirtyFlags & 5L) != 0L) {
            // The old watcher is passed before the field is updated below; updating first would
            // hand the new watcher in as both old and new.
            ViewBinder.replaceTextWatcher(this.input, this.textWatcher, countdownTextWatcher);
            // Without voice input the mic is hidden, since 8 is View.GONE.
            this.micButton.setVisibility((!countdownVoiceAvailable ? View.GONE : View.VISIBLE));
        }
        if ((dirtyFlags & 5L) != 0L) {
            // Stored under the same mask that swapped it, so the field names the watcher last
            // passed in as the new one.
            this.textWatcher = countdownTextWatcher;
        }
    }

    @Override
    public final void _internalCallbackOnClick(int callbackId, View callbackArg_0)
    {
        switch (callbackId) {
            case 1:
            {
                // The extra is read when the click arrives; no picker opens while the state or its
                // extra is null.
                CountdownDialog.CountdownFormState countdown = this.countdown;
                if (countdown != null)
                {
                    CountdownExtra extra = countdown.getExtra();
                    if (extra != null)
                    {
                        countdown.showDatePicker(extra.year, extra.month, extra.day);
                    }
                }
                break;
            }
            case 2:
            {
                // The mic click needs only a non-null state.
                CountdownDialog.CountdownFormState countdown = this.countdown;
                if (countdown != null)
                {
                    countdown.startVoiceInput();
                }
                break;
            }
        }
    }

    public static ConfigureCountdownBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // Rejects views not inflated from the configure_countdown layout with a RuntimeException.
        if (!"layout/configure_countdown_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ConfigureCountdownBinding(bindingComponent, view);
    }
}
