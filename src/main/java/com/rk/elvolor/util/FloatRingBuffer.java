/*
 * Fixed-capacity queue of floats where adding to a full buffer drops the oldest value. head points
 * at the oldest value and tail at the next free slot, and both wrap at capacity. full tells a full
 * buffer from an empty one when head and tail meet.
 */
package com.rk.elvolor.util;

import java.util.Arrays;
import java.util.NoSuchElementException;

public class FloatRingBuffer {

    private final int capacity;

    private transient int head = 0;

    private transient boolean full = false;

    private transient float[] values;

    private transient int tail = 0;

    public FloatRingBuffer(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("The size must be greater than 0");
        }
        values = new float[size];
        capacity = values.length;
    }

    /** Returns the total number of elements in this buffer. */
    public int size() {
        // Example with capacity 4: head 3 and tail 1 give 4 - 3 + 1 = 2 values, while head equal
        // to tail means 4 if full is set and 0 otherwise.
        return tail < head ? capacity - head + tail : tail == head ? full ? capacity : 0 : tail - head;
    }

    private boolean isFull() {
        return size() == capacity;
    }

    /** Clears this buffer so that it holds no elements. */
    public void clear() {
        full = false;
        head = 0;
        tail = 0;
        Arrays.fill(values, 0f);
    }

    public boolean add(float e) {
        if (isFull()) {
            // drop the oldest element to make room
            values[head++] = 0f;
            if (head >= capacity) {
                head = 0;
            }
            full = false;
        }
        values[tail++] = e;
        if (tail >= capacity) {
            tail = 0;
        }
        // Example with capacity 3: after dropping at head 0, head is 1, and writing at slot 0
        // moves tail to 1, so full is set again.
        if (tail == head) {
            full = true;
        }
        return true;
    }

    public float get(int index) {
        int s = size();
        if (index < 0 || index >= s) {
            throw new NoSuchElementException(String.format("The specified index (%1$d) is outside the available range [0, %2$d)", index, s));
        }
        // Index 0 is the oldest value; e.g. with capacity 4 and head 3, index 1 reads slot (3 + 1)
        // % 4 = 0.
        int idx = (head + index) % capacity;
        return values[idx];
    }
}
