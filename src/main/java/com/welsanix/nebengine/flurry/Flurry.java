/*
 * logEvent sends one named event with its key-value pairs.
 */
package com.welsanix.nebengine.flurry;

/**
 * Analytics. Parameters come as pairs: key, value, key, value.
 */
public interface Flurry {
    void logEvent(String name, String... parameters);
}
