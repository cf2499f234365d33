package com.rk.elvolor.util.gl;

public class MathUtils {

    /** Clamps {@code x} to be in the range {@code [a, b]} inclusive. Returns {@code a} if the
     * input is less than {@code a} and {@code b} if the input is greater than {@code b}. */
    public static float clamp(float a, float x, float b) {
        return Math.max(a, Math.min(x, b));
    }

    public static float lerp(float a, float b, float t) {
        // t of 0 gives a and t of 1 gives b. Other t extrapolate: lerp(0, 10, 1.5) = 15.
        return (b - a) * t + a;
    }

    /** <p>Inverse linear interpolation: {@code (value - start) / (end - start)}.</p>
     *
     * <p><dl><dt>Cf.</dt><dd>{@link #lerp(float,float,float) lerp}</dd></dl></p>
     *
     * @param start The domain lower bound.
     * @param end The domain upper bound.
     * @param value A value in the domain of start to end.
     * @return the parametric value [0, 1] corresponding to start/end. */
    public static float inverseLerp(float start, float end, float value) {
        if (end - start == 0) {
            throw new IllegalArgumentException("Can't reverse interpolate with domain size of 0");
        }

        // A value outside the domain gives a result outside [0, 1]: inverseLerp(2, 6, 8) = 1.5.
        return (value - start) / (end - start);
    }

    /** Clears the last bit if it is set, returning the next lowest even number. */
    public static int roundDownToEven(int x) {
        // Works on negatives too, because of two's complement: -3 becomes -4.
        return x & ~0x00000001;
    }

    /** Rounds to the nearest multiple of 4, halfway values rounding up. */
    public static int roundUpToMultipleOf4(int x) {
        // 5 gives 4 and 6 gives 8. This overflows within 2 of Integer.MAX_VALUE.
        return (x + 0x00000002) & ~0x00000003;
    }

    /**
     * Divided x by y and rounds up to the nearest integer. Only works for positive x & y. Avoids
     * float conversion.
     *
     * @param x the numerator
     * @param y the denominator
     * @return divide and round up
     */
    public static int divideRoundUp(int x, int y) {
        int sign = ((x > 0 ? 1 : -1) * (y > 0 ? 1 : -1));
        // 7 / 2 gives (7 + 2 - 1) / 2 = 4. The sum overflows once abs(x) + abs(y) exceeds
        // Integer.MAX_VALUE.
        return sign * (Math.abs(x) + Math.abs(y) - 1) / Math.abs(y);
    }
}
