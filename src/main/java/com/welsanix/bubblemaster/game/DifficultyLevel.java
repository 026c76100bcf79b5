/*
 * A single difficulty whose lower-case name goes into preference and event keys.
 */
package com.welsanix.bubblemaster.game;

public enum DifficultyLevel {
    NORMAL;

    /**
     * Lower case, as the preference keys are written.
     */
    @Override
    public String toString() {
        // Locale.ROOT keeps the lowering the same whatever the device's language is.
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
