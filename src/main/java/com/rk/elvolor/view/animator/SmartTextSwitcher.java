package com.rk.elvolor.view.animator;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Switcher of two TextViews that only animates to a text that differs from the one shown, so it
 * can be given the same text on every refresh.
 */
public class SmartTextSwitcher extends SmartViewSwitcher {

    public SmartTextSwitcher(Context context) {
        super(context);
    }

    public SmartTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text; afterwards getCurrentView() holds it.
     */
    public void setText(CharSequence text) {
        final TextView current = (TextView) getCurrentView();
        if (TextUtils.equals(current.getText(), text)) {
            return;
        }
        if (TextUtils.isEmpty(current.getText())) {
            // Nothing shown yet: no animation.
            current.setText(text);
            return;
        }
        ((TextView) getNextView()).setText(text);
        showNext();
    }
}
