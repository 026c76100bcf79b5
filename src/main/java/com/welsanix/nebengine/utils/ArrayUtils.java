/*
 * Picks an array index by value against a limit.
 */
package com.welsanix.nebengine.utils;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * Returns the index of the greatest value not over the limit. Where every value is over it,
     * the index of the smallest.
     */
    public static int getKeyOfMaxValue(int[] values, int limit) {
        // For {3, 8, 5} with limit 6, the first loop returns 2. With limit 2 nothing fits, so the
        // second loop returns 0, the index of the smallest value. Ties keep the first index. An
        // empty array returns 0.
        int key = -1;
        for (int i = 0; i < values.length; i++) {
            if (values[i] <= limit && (key < 0 || values[i] > values[key])) {
                key = i;
            }
        }
        if (key < 0) {
            key = 0;
            for (int i = 1; i < values.length; i++) {
                if (values[i] < values[key]) {
                    key = i;
                }
            }
        }
        return key;
    }
}
