/*
 * This machine's start: a 480x800 desktop window standing in for the phone (libGDX's LWJGL3
 * backend), building the same Application as the phone's launcher, with the stand-ins of this
 * folder.
 */
package com.welsanix.bubblemaster.stubs;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.welsanix.bubblemaster.application.Application;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Bubble Master");
        config.setWindowedMode(480, 800);
        config.setResizable(false);
        config.setForegroundFPS(60);
        LoggingAds ads = new LoggingAds();
        new Lwjgl3Application(new Application(new DesktopNativeUi(), ads, ads, new LoggingFlurry()), config);
    }
}
