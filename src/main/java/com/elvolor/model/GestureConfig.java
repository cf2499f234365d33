package com.elvolor.model;

import com.rk.elvolor.R;

/**
 * The action chosen for one gesture slot (type): 1 tap, 2 double tap, 3 turn left, 4 turn left and
 * back, 5 fling left, 6 two-finger tap, 7 two-finger double tap, 8 turn right and back, 9 turn
 * right, 10 fling right (left = counter-clockwise). Stored as JSON.
 */
public class GestureConfig {

    public static final int[] TYPES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    private static final String[] NAMES = {"tap", "double tap", "turn left", "turn left back", "fling left",
            "two finger tap", "two finger double tap", "turn right back", "turn right", "fling right"};

    private static final int[] TITLES = {R.string.gesture_tap, R.string.gesture_double_tap,
            R.string.gesture_turn_left, R.string.gesture_turn_left_back, R.string.gesture_fling_left,
            R.string.gesture_two_finger_tap, R.string.gesture_two_finger_double_tap,
            R.string.gesture_turn_right_back, R.string.gesture_turn_right, R.string.gesture_fling_right};

    /** Gesture slot, 1 to 10. */
    public int type;
    /** GestureAction value. */
    public int action;

    private boolean isKnownType() {
        return type >= 1 && type <= TYPES.length;
    }

    /** Name for analytics. */
    public String getName() {
        return isKnownType() ? NAMES[type - 1] : "gesture " + type;
    }

    /** Title shown over the choice of actions. */
    public String getTitle() {
        String name = getName();
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public int getTitleRes() {
        return isKnownType() ? TITLES[type - 1] : 0;
    }

    public int getIconRes() {
        switch (type) {
            case 1:
            case 2:
            case 6:
            case 7:
                return R.drawable.ic_gesture_tap;
            case 5:
            case 10:
                return R.drawable.ic_gesture_fling;
            default:
                return R.drawable.ic_gesture_turn;
        }
    }

    public GestureAction getAction() {
        return GestureAction.fromValue(action);
    }
}
