/*
 * Accumulates frame time and calls step once per whole 60th of a second. Each call always gets
 * exactly 1/60 s.
 */
package com.welsanix.nebengine.controller;

/**
 * Turns frame deltas into steps of 1/60 s, so frame counters count 60ths of a second.
 */
public abstract class FixedDeltaController {
    private static final float STEP = 1f / 60f;

    /** Elapsed time not yet stepped, in 60ths of a second. */
    private float frames;

    public void update(float delta) {
        // A 0.05 s delta adds 3 and runs three steps. Two 0.01 s deltas add 0.6 each and run one
        // step, leaving 0.2 for later.
        frames += delta * 60f;
        // The small margin keeps float rounding from losing a whole step.
        while (frames >= 1f - 1e-4f) {
            frames -= 1f;
            step(STEP);
        }
    }

    protected abstract void step(float deltaSeconds);
}
