package com.elvolor.model;

import com.rk.elvolor.R;

/**
 * What a gesture does: 1 nothing, 2 next content, 3 previous content, 4 trigger the current content.
 */
public enum GestureAction {
    NONE(1, R.string.gesture_action_none),
    NEXT(2, R.string.gesture_action_next),
    PREVIOUS(3, R.string.gesture_action_previous),
    TRIGGER(4, R.string.gesture_action_trigger);

    public final int value;
    private final int nameRes;

    GestureAction(int value, int nameRes) {
        this.value = value;
        this.nameRes = nameRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    /** The action with this value, or null. */
    public static GestureAction fromValue(int value) {
        for (GestureAction action : values()) {
            if (action.value == value) {
                return action;
            }
        }
        return null;
    }
}
