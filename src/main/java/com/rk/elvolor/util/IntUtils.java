/*
 * Checks int equality, and whether a value is among the varargs candidates by a linear scan, which
 * is false when no candidates are given.
 */
package com.rk.elvolor.util;

public class IntUtils {

    public static boolean isEqual(int a, int b) {
        return a == b;
    }

    public static boolean containsValue(int value, int... candidates) {
        for (int candidate : candidates) {
            if (candidate == value) {
                return true;
            }
        }
        return false;
    }
}
