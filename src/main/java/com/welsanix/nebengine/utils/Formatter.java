/*
 * Writes numbers in decimal with a space between groups of three digits, and dates as
 * year-month-day. Every number method goes through appendNumber, which appends to a buffer. One
 * method returns a new String, and the other reuses the caller's buffer.
 */
package com.welsanix.nebengine.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Numbers are grouped by threes with a space: 2000 reads "2 000".
 */
public final class Formatter {
    private Formatter() {
    }

    public static String formatNumber(long number) {
        StringBuffer buffer = new StringBuffer();
        appendNumber(number, buffer);
        return buffer.toString();
    }

    /**
     * Replaces the buffer's text with the number.
     */
    public static void formatNumber(long number, StringBuffer buffer) {
        buffer.setLength(0);
        appendNumber(number, buffer);
    }

    public static void appendNumber(long number, StringBuffer buffer) {
        if (number < 0) {
            buffer.append('-');
            number = -number;
        }
        long divisor = 1;
        int digits = 1;
        // Finds the highest power of ten not over the number. For 12000, divisor ends at 10000 and
        // digits at 5.
        while (number / divisor >= 10) {
            divisor *= 10;
            digits++;
        }
        for (; divisor > 0; divisor /= 10, digits--) {
            // Each pass emits one digit, from the left, by dividing and taking the last digit.
            buffer.append((char) ('0' + number / divisor % 10));
            // A space follows whenever the digits still to come, this one included, number 4, 7
            // and so on. For 12000 that is after the 2, giving "12 000". The divisor > 1 test
            // keeps a space off the end.
            if (digits % 3 == 1 && divisor > 1) {
                buffer.append(' ');
            }
        }
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
