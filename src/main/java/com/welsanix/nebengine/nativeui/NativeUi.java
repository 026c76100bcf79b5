/*
 * The phone-side calls the game makes: a three-button question dialog, opening social, mail and
 * store pages, and package queries.
 */
package com.welsanix.nebengine.nativeui;

/**
 * The phone's own dialogs, pages and package checks.
 */
public interface NativeUi {
    /**
     * Texts and listeners pair up in the order positive, negative, neutral. The phone tests pass a
     * null neutral text, and that button is then hidden.
     */
    void showQuestionBox(String title, String message, String positiveButtonText,
            String negativeButtonText, String neutralButtonText, ClickListener positiveListener,
            ClickListener negativeListener, ClickListener neutralListener);

    void followTwitter();

    void email(String appName);

    void openGooglePlay(String packageName);

    void openGooglePlayMoreGames();

    boolean isPackageInstalled(String packageName);

    /**
     * The phone tests expect true when some other installed package starts with the prefix, and
     * false when the only match is the named package itself.
     */
    boolean isAnyOtherPackageInstaled(String packageName, String prefix);
}
