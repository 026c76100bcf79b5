package com.welsanix.bubblemaster;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
