package com.elvolor.view;

import com.rk.elvolor.util.FloatRingBuffer;

import java.util.Arrays;

/**
 * Records the buckles where a drag turns around. isFlinging checks them against the thresholds and
 * durationMs.
 */
class GestureTracker {

    final int thresholdSigns[]; // 1 means "positive" threshold, -1 means "negative"
    final float thresholds[];
    final long durationMs;
    final FloatRingBuffer valueHistory;
    long startTime;
    long endTime;
    float downValue;
    int direction;
    int pointerCounts[] = new int[20];

    public GestureTracker(float[] thresholds, int[] thresholdSigns, long durationMs) {
        this.thresholds = thresholds;
        this.thresholdSigns = thresholdSigns;
        this.durationMs = durationMs;
        valueHistory = new FloatRingBuffer(thresholds.length);
    }

    public void start() {
        startTime = System.currentTimeMillis();
        endTime = 0;
        valueHistory.clear();
        downValue = 0f;
        direction = 0;

        Arrays.fill(pointerCounts, 0);
    }

    public void recordPointerCount(int n) {
        // n is the event's pointer count, so slot 0 is one pointer.
        ++pointerCounts[n - 1];
    }

    /**
     * Zero steps are ignored. A downValue of 0 means "not started", so an actual buckle of exactly
     * 0 starts the run again. A sign change stores the last buckle of the finished run.
     */
    public void recordValue(float newValue, float actualValue) {
        if (0f != newValue) {
            int newDirection = (int) Math.signum(newValue);
            if (0f == downValue) {
                // initialize
                downValue = actualValue;
                direction = newDirection;
            }
            if (direction != newDirection) {
                // direction has changed, detect the end of fling
                valueHistory.add(downValue);
                downValue = actualValue;
                direction = newDirection;
            } else {
                downValue = actualValue;
            }
        }
    }

    public void stop() {
        // simulate the end of fling
        valueHistory.add(downValue);
        endTime = System.currentTimeMillis();
    }

    public boolean isFlinging() {
        if (valueHistory.size() != thresholds.length || durationMs < endTime - startTime) {
            return false;
        }
        for (int i = 0; i < thresholds.length; ++i) {
            float threshold = thresholds[i];
            float actualValue = valueHistory.get(i);
            // A positive sign requires a value of at least the threshold. A negative sign requires
            // a value of at most the threshold.
            if ((thresholdSigns[i] < 0 && actualValue > threshold)
                || (thresholdSigns[i] > 0 && actualValue < threshold)) {
                return false;
            }
        }
        return true;
    }

    public boolean isClockwise() {
        // compares single-pointer moves with two-pointer moves
        return pointerCounts[0] <= pointerCounts[1];
    }

    /**
     * pointerCounts are kept here; only start() clears them.
     */
    public void reset() {
        valueHistory.clear();
        direction = 0;
        downValue = 0f;
        startTime = 0;
        endTime = 0;
    }
}
