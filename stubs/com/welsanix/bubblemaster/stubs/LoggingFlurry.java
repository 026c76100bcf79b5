/*
 * Stand-in for the analytics service, which cannot be had here: it logs each event with its
 * parameters instead of sending it.
 */
package com.welsanix.bubblemaster.stubs;

import com.badlogic.gdx.Gdx;
import com.welsanix.nebengine.flurry.Flurry;

public class LoggingFlurry implements Flurry {
    @Override
    public void logEvent(String name, String... parameters) {
        StringBuilder text = new StringBuilder(name);
        for (int i = 0; i + 1 < parameters.length; i += 2) {
            text.append(i == 0 ? " " : ", ").append(parameters[i]).append('=').append(parameters[i + 1]);
        }
        Gdx.app.log("Analytics", text.toString());
    }
}
