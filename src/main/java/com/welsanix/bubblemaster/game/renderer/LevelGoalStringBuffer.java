/*
 * Builds the text "level (goal)" and caches it. Each number is reformatted only when its value
 * differs from the last call. The combined buffer is rebuilt only when at least one number
 * changed, so repeated calls with the same values do no formatting work.
 */
package com.welsanix.bubblemaster.game.renderer;

import com.welsanix.nebengine.utils.Formatter;

public class LevelGoalStringBuffer {
    private long level = 0;
    private long goal = 0;

    private final StringBuffer levelBuffer = new StringBuffer("0");
    private final StringBuffer goalBuffer = new StringBuffer("0");
    private final StringBuffer buffer = new StringBuffer("0");

    /**
     * The same StringBuffer instance is returned every time and overwritten when the values
     * change. Callers should read it right away rather than keep or edit it.
     */
    public StringBuffer getStringBuffer(final long level, final long goal) {
        boolean format = false;
        if (this.level != level) {
            this.level = level;
            Formatter.formatNumber(this.level, levelBuffer);
            format = true;
        }
        if (this.goal != goal) {
            this.goal = goal;
            Formatter.formatNumber(this.goal, goalBuffer);
            format = true;
        }

        if (format) {
            buffer.setLength(0);
            buffer.append(levelBuffer);
            buffer.append(" (");
            buffer.append(goalBuffer);
            buffer.append(")");
        }

        return buffer;
    }
}
