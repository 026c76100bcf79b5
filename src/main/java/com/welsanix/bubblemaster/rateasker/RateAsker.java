/*
 * Decides whether to show a rate-the-game dialog and records the answer through analytics and
 * stored preferences. ask() shows it only when no ask date was stored at construction and the
 * player has at least 10 local high scores. Once shown, this instance never shows it again.
 */
package com.welsanix.bubblemaster.rateasker;

import com.welsanix.bubblemaster.application.Application;
import com.welsanix.nebengine.nativeui.ClickListener;

public class RateAsker {

    private boolean canAskInThisSession;
    private final Application application;

    public RateAsker(final Application application) {
        this.application = application;
        this.canAskInThisSession = !application.getPreferencesManager().isRateAsked();
    }

    private boolean isPlayerReady() {
        return application.getHighScoreManager().getLocalHighScoresCount() >= 10;
    }

    private void askForRate() {
        // The flag is cleared and the date stored before the dialog opens, so a repeated ask()
        // cannot queue a second dialog.
        canAskInThisSession = false;
        application.getPreferencesManager().rememberRateAskedDate();

        application.getNativeUi().showQuestionBox("Hello!",
                "What about spending a minute and rate this game on Google Play?\n\n(you can rate later by selecting Rate option in Contact menu)", "Sure!",
                "No / Already rated", "Ask me later", new ClickListener() {
                    @Override
                    public void onClick() {
                        application.getFlurry().logEvent("rate_asked", "answer", "yes");
                        application.getNativeUi().openGooglePlay("com.samplestudio.masterbubble");
                    }
                }, new ClickListener() {
                    @Override
                    public void onClick() {
                        application.getFlurry().logEvent("rate_asked", "answer", "no");
                    }
                }, new ClickListener() {
                    @Override
                    public void onClick() {
                        application.getFlurry().logEvent("rate_asked", "answer", "later");
                        // Removing the stored date lets a newly constructed RateAsker ask again,
                        // while this instance stays blocked.
                        application.getPreferencesManager().forgetRateAskedDate();
                    }
                });
    }

    public void ask() {
        if (canAskInThisSession && isPlayerReady()) {
            askForRate();
        }
    }
}
