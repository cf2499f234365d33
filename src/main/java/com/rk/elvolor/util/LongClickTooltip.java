/*
 * Shows a view's content description as a short toast placed next to the view when it is
 * long-pressed. The toast goes above the view, or below it when the view sits too close to the top
 * of the screen.
 */
package com.rk.elvolor.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class LongClickTooltip {

    public static void attachTooltip(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false for a view with no description leaves the long press unconsumed.
                return showTooltip(view, view.getContentDescription());
            }
        });
    }

    private static boolean showTooltip(View view, CharSequence contentDesc) {
        if (!TextUtils.isEmpty(contentDesc)) {
            final int[] screenPos = new int[2]; // origin is device display
            final Rect displayFrame = new Rect();
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);
            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            // With CENTER_HORIZONTAL gravity the x offset counts from screen center, so a view
            // centered at 900 px on a 1080 px screen gives 900 - 540 = 360.
            final int centerX = screenPos[0] + width / 2;
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            final int screenWidth = displayMetrics.widthPixels;
            // 48 dp in pixels, e.g. 96 px at density 2; it is both the top-of-screen threshold and
            // the gap the toast is lifted above the view.
            final int delta = (int) (48 * displayMetrics.density);
            Toast cheatSheet = Toast.makeText(context, contentDesc, Toast.LENGTH_SHORT);
            // y offsets are measured from the top of the visible window frame, so its top inset is
            // subtracted from the view's screen position.
            if (screenPos[1] < delta) {
                // below view
                cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        centerX - screenWidth / 2, screenPos[1] - displayFrame.top + height);
            } else {
                // above view
                cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        centerX - screenWidth / 2, screenPos[1] - displayFrame.top - delta);
            }
            cheatSheet.show();
            return true;
        }
        return false;
    }

}
