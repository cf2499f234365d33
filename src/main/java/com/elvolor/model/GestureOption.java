package com.elvolor.model;

import com.rk.elvolor.R;

/**
 * One choice in the gesture dialog: an action value with its long label.
 */
public class GestureOption {

    /** The action values offered, in list order. */
    public static final int[] VALUES = {1, 2, 3, 4};

    public final int value;
    private final int labelResId;
    private final String name;

    private GestureOption(int value, int labelResId, String name) {
        this.value = value;
        this.labelResId = labelResId;
        this.name = name;
    }

    public static GestureOption fromValue(int value) {
        switch (value) {
            case 2:
                return new GestureOption(2, R.string.gesture_option_next, "next");
            case 3:
                return new GestureOption(3, R.string.gesture_option_previous, "previous");
            case 4:
                return new GestureOption(4, R.string.gesture_option_trigger, "trigger");
            default:
                return new GestureOption(1, R.string.gesture_option_none, "none");
        }
    }

    public int getLabelResId() {
        return labelResId;
    }

    /** Name for analytics. */
    public String getName() {
        return name;
    }
}
