package com.welsanix.bubblemaster.game.renderer;

import com.welsanix.nebengine.utils.Formatter;

public class LevelGoalStringBuffer {
    private long level = 0;
    private long goal = 0;

    private final StringBuffer buffer1 = new StringBuffer("0");
    private final StringBuffer buffer2 = new StringBuffer("0");
    private final StringBuffer buffer = new StringBuffer("0");

    /**
     * Reformats only when level or goal changes, so repeated per-frame calls do no formatting.
     * Every call returns the same buffer instance, which later calls overwrite.
     */
    public StringBuffer getStringBuffer(final long level, final long goal) {
        boolean format = false;
        if (this.level != level) {
            this.level = level;
            Formatter.formatNumber(this.level, buffer1);
            format = true;
        }
        if (this.goal != goal) {
            this.goal = goal;
            Formatter.formatNumber(this.goal, buffer2);
            format = true;
        }

        if (format) {
            // Rebuilds the combined text in the form "<level> (<goal>)".
            buffer.setLength(0);
            buffer.append(buffer1);
            buffer.append(" (");
            buffer.append(buffer2);
            buffer.append(")");
        }

        return buffer;
    }
}
