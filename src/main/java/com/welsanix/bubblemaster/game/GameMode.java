/*
 * The two modes, turned into lower-case key text for preferences and events.
 */
package com.welsanix.bubblemaster.game;

/**
 * NORMAL is shown as "Time attack" and LIMITED, with its 15 moves, as "Normal".
 */
public enum GameMode {
    NORMAL,
    LIMITED;

    /**
     * Lower case, as the preference and analytics keys are written.
     */
    @Override
    public String toString() {
        // NORMAL gives "normal" and LIMITED gives "limited", as in the events
        // finished_normal_normal and finished_limited_normal.
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
