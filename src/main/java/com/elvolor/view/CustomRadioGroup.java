/*
 * Keeps at most one of its direct RadioButton children checked and tracks that button's id in
 * checkedId. onFinishInflate hooks one shared listener to each direct RadioButton; that listener
 * and check(int) uncheck the previous button under protectFromCheckedChange, so the callbacks
 * caused by the group's own setChecked calls are ignored, and both then end in setCheckedId, which
 * notifies the listener.
 */
package com.elvolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group over the RadioButtons among its children. Checking one button, by the user or by
 * setChecked(true), unchecks the other and reports the new id to the listener once.
 */
public class CustomRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }

    /**
     * -1 means no button is checked.
     */
    private int checkedId = -1;
    /**
     * True while the group itself changes buttons, so the child listener ignores those callbacks.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // An uncheck never changes checkedId; only the button that turns on is acted on.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            protectFromCheckedChange = true;
            if (checkedId != -1 && checkedId != buttonView.getId()) {
                setCheckedStateForView(checkedId, false);
            }
            protectFromCheckedChange = false;
            setCheckedId(buttonView.getId());
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are scanned, so nested RadioButtons get no listener; if several
        // start checked, checkedId ends as the last one's id.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RadioButton) {
                RadioButton radio = (RadioButton) getChildAt(i);
                radio.setOnCheckedChangeListener(childListener);
                if (radio.isChecked()) {
                    checkedId = radio.getId();
                }
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /** The id of the checked radio, or -1 when none is checked. */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void check(int id) {
        // Checking the current id returns without notifying; check(-1) always clears and notifies,
        // even when nothing was checked.
        if (id != -1 && id == checkedId) {
            return;
        }
        protectFromCheckedChange = true;
        if (checkedId != -1) {
            setCheckedStateForView(checkedId, false);
        }
        if (id != -1) {
            setCheckedStateForView(id, true);
        }
        protectFromCheckedChange = false;
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree; a view that is not a RadioButton is left as it
        // is.
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }
}
