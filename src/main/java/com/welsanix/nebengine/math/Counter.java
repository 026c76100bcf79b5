/*
 * An int count that dec lowers by one per call, stopping at zero.
 */
package com.welsanix.nebengine.math;

public class Counter {
    private int count;

    public void set(int count) {
        this.count = count;
    }

    public int get() {
        return count;
    }

    /**
     * Counts down to 0 and stays there. Returns whether the count is still above 0.
     */
    public boolean dec() {
        // After set(2), dec returns true and then false. At 0 the count stays 0 and dec returns
        // false.
        if (count > 0) {
            count--;
        }
        return count > 0;
    }
}
