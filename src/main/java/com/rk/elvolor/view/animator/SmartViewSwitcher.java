package com.rk.elvolor.view.animator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

/**
 * ViewSwitcher that cross-fades between its two views. Its views come from a
 * {@link ViewSwitcher.ViewFactory} given to setFactory.
 */
public class SmartViewSwitcher extends ViewSwitcher {

    public SmartViewSwitcher(Context context) {
        super(context);
        init(context);
    }

    public SmartViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }
}
