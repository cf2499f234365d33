/*
 * An abstract frame layout that acts as a bottom sheet. attachActivity looks up the
 * BottomSheetBehavior for this view, routes its state and slide callbacks to two overridable
 * hooks, and keeps the activity only weakly. expand and collapse set the peek height either to a
 * 72 dp default or to zero, and move the sheet to the matching state. The chosen peek height is
 * saved with instance state and restored from it. showPanel swaps in a dialog fragment by tag
 * through the activity's fragment manager.
 */
package com.elvolor.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rk.elvolor.util.BottomSheetBehavior;

import java.lang.ref.WeakReference;

/**
 * expand and collapse do nothing until attachActivity has run. showPanel also needs the activity to
 * still be reachable through the weak reference.
 */
public abstract class BottomSheetPanel extends BoundedFrameLayout {
    
    public abstract CharSequence getPanelTitle();

    /**
     * Height in pixels that expand uses. init computes it once from 72 dp, which is 144 px on a
     * display with density 2.0.
     */
    private int defaultPeekHeight;
    /**
     * Peek height last requested by expand or collapse. This is the value saved in instance state,
     * and zero means collapsed.
     */
    private int peekHeight;

    private WeakReference<android.support.v7.app.AppCompatActivity> activityRef;
    private BottomSheetBehavior<BottomSheetPanel> behavior;

    public BottomSheetPanel(Context context) {
        super(context);
        init(context);
    }

    public BottomSheetPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this. An override that skips super leaves defaultPeekHeight at 0, so
     * expand would then act like collapse.
     */
    protected void init(Context context) {
        defaultPeekHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                72f,
                getResources().getDisplayMetrics());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state sits under its own key so that onRestoreInstanceState can unwrap it
        // before passing it up. The keys in the two methods must match.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState_PanelLayout", super.onSaveInstanceState());
        bundle.putInt("peekHeight", peekHeight);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable("superState_PanelLayout");
            peekHeight = bundle.getInt("peekHeight");
            // A restore that runs before attachActivity only stores the height in the field.
            if (behavior != null)
                behavior.setPeekHeight(peekHeight);
            state = superState;
        }
        super.onRestoreInstanceState(state);
    }

    public void attachActivity(android.support.v7.app.AppCompatActivity activity) {
        behavior = BottomSheetBehavior.from(BottomSheetPanel.this);

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                BottomSheetPanel.this.onStateChanged(newState);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                BottomSheetPanel.this.onSlide(slideOffset);
            }
        });

        // The activity is held weakly so the panel does not keep it alive.
        activityRef = new WeakReference<>(activity);
    }

    /**
     * These hooks are called from the behavior callbacks set up in attachActivity.
     */
    protected void onStateChanged(int newState) {
        //do nothing
    }

    protected void onSlide(float slideOffset) {
        //do nothing
    }

    /**
     * The height is always stored, but the behavior is touched only when its peek height differs.
     * Repeated expand or collapse calls therefore do not re-send the state. A zero height
     * collapses the sheet and any other height expands it.
     */
    private void setPeekHeightAndCorrespondingState(int height) {
        peekHeight = height;
        if (behavior.getPeekHeight() != height) {
            behavior.setPeekHeight(height);
            // 4 = collapsed, 3 = expanded
            if (height == 0) behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            else behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void expand() {
        if (behavior != null) setPeekHeightAndCorrespondingState(defaultPeekHeight);
    }

    public void collapse() {
        if (behavior != null) setPeekHeightAndCorrespondingState(0);
    }

    /**
     * Any fragment already registered under the tag is removed and the new one added in one
     * transaction, so the tag ends up naming the new fragment. No container is given, which suits
     * a DialogFragment.
     */
    public void showPanel(android.support.v4.app.DialogFragment child, String tag) {
        android.support.v4.app.FragmentManager fm = activityRef.get().getSupportFragmentManager();
        android.support.v4.app.Fragment existing = fm.findFragmentByTag(tag);

        FragmentTransaction ft = fm.beginTransaction();
        if (existing != null) ft.remove(existing);
        ft.add(child, tag);
        ft.commit();
    }
}
