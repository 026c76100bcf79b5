/*
 * Stand-in for the phone's native UI on the desktop: it logs each dialog with its title, message
 * and buttons, and each page it would open. A desktop holds no Android packages.
 */
package com.welsanix.bubblemaster.stubs;

import com.badlogic.gdx.Gdx;
import com.welsanix.nebengine.nativeui.ClickListener;
import com.welsanix.nebengine.nativeui.NativeUi;

public class DesktopNativeUi implements NativeUi {
    @Override
    public void showQuestionBox(String title, String message, String positiveButtonText,
            String negativeButtonText, String neutralButtonText, ClickListener positiveListener,
            ClickListener negativeListener, ClickListener neutralListener) {
        // Only a log line is written, and none of the listeners is ever called. A caller waiting
        // for a button choice gets none, unlike a real dialog, which calls the listener of the
        // button tapped.
        Gdx.app.log("NativeUi", "dialog \"" + title + "\": " + message.replace('\n', ' ') + " ["
                + positiveButtonText + "] [" + negativeButtonText + "]"
                + (neutralButtonText != null ? " [" + neutralButtonText + "]" : ""));
    }

    @Override
    public void followTwitter() {
        open("Twitter");
    }

    @Override
    public void email(String appName) {
        open("an email: " + appName + " Feedback");
    }

    @Override
    public void openGooglePlay(String packageName) {
        open("the store page of " + packageName);
    }

    @Override
    public void openGooglePlayMoreGames() {
        open("the store's search for more games");
    }

    private void open(String page) {
        Gdx.app.log("NativeUi", "would open " + page);
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        return false;
    }

    @Override
    public boolean isAnyOtherPackageInstaled(String packageName, String prefix) {
        return false;
    }
}
