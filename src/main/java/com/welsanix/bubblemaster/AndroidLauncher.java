/*
 * Starts the game on an Android phone: it builds a default libGDX configuration and hands the
 * Application a native UI bound to this activity, the logging ad object and the logging analytics.
 */
package com.welsanix.bubblemaster;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.welsanix.bubblemaster.application.Application;
import com.welsanix.bubblemaster.stubs.LoggingAds;
import com.welsanix.bubblemaster.stubs.LoggingFlurry;
import com.welsanix.nebengine.nativeui.AndroidNativeUi;

/**
 * The phone's start. The ads and analytics are the stand-ins of stubs/.
 */
public class AndroidLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // One LoggingAds instance fills both ad arguments of Application, so banner and
        // full-screen calls reach the same object.
        LoggingAds ads = new LoggingAds();
        initialize(new Application(new AndroidNativeUi(this), ads, ads, new LoggingFlurry()), config);
    }
}
