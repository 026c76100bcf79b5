/*
 * Caches the formatted text of a long, so a caller that shows the same number every frame formats
 * it only when it changes.
 */
package com.welsanix.nebengine.utils;

public class LongNumberStringBuffer {
    /**
     * Starts at 0 with the text "0", so a first call with 0 formats nothing. Holders of the
     * returned buffer see later changes in place.
     */
    private long number = 0;
    private final StringBuffer buffer = new StringBuffer("0");

    /**
     * Reformats only when the number changes. Every call returns the same buffer instance.
     */
    public StringBuffer getStringBuffer(final long number) {
        if (this.number != number) {
            this.number = number;
            Formatter.formatNumber(number, buffer);
        }
        return buffer;
    }
}
