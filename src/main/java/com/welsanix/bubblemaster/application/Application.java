/*
 * Builds the game's shared services when the app starts and hands them to states through getters.
 * create runs the base setup, then builds the preferences, rate asker and ranker, shows ads and
 * records the run. It then loads assets and builds the high score manager and sound player before
 * pushing the main menu state. Each frame the base render runs first and queued sounds play after
 * it. Resume waits for assets to finish loading again, and dispose clears them.
 */
package com.welsanix.bubblemaster.application;

import com.welsanix.bubblemaster.assets.AssetManager;
import com.welsanix.bubblemaster.game.soundsplayer.SoundsPlayer;
import com.welsanix.bubblemaster.highscore.manager.HighScoreManager;
import com.welsanix.bubblemaster.menu.MainMenuState;
import com.welsanix.bubblemaster.preferences.PreferencesManager;
import com.welsanix.bubblemaster.ranker.Ranker;
import com.welsanix.bubblemaster.rateasker.RateAsker;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.flurry.Flurry;
import com.welsanix.nebengine.nativeui.NativeUi;

public class Application extends BaseApplication {
    private PreferencesManager preferencesManager;
    private RateAsker rateAsker;
    private HighScoreManager highScoreManager;
    private SoundsPlayer soundsPlayer;
    private AssetManager assetManager;
    private Ranker ranker;

    public Application(NativeUi nativeUi, AdsProvider adsProvider, InterstitialAdsProvider interstitialAdsProvider, Flurry flurry) {
        super(nativeUi, adsProvider, flurry);
    }

    @Override
    public void create() {
        super.create();
        preferencesManager = new PreferencesManager();
        rateAsker = new RateAsker(this);
        ranker = new Ranker(getFlurry());
        getAdsManager().show();

        preferencesManager.rememberFirstRunDate();
        preferencesManager.increaseTimesRun();
        // The run count was just raised, so this holds on the launch whose count reaches 1. That
        // launch also turns on the two-interstitials preference, and logs a second event when no
        // other listed package is installed.
        if (preferencesManager.getTimesRun() == 1) {
            getFlurry().logEvent("first_run");
            getPreferencesManager().setTwoInterstitials(true);
            if (!getNativeUi().isAnyOtherPackageInstaled("com.BDBCoolApps.masterbubble", "com.BDBCoolApps.")) {
                getFlurry().logEvent("first_run_new");
            }
        }

        // Assets load before the sound player, which takes the manager, and before the main menu
        // is pushed, so every getter returns a built object once a state exists.
        assetManager = new AssetManager();
        assetManager.init();

        highScoreManager = new HighScoreManager();
        soundsPlayer = new SoundsPlayer(assetManager);

        pushState(new MainMenuState(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        assetManager.clear();
    }

    @Override
    public void resume() {
        super.resume();
        assetManager.finishLoading();
    }

    public PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public RateAsker getRateAsker() {
        return rateAsker;
    }

    public HighScoreManager getHighScoreManager() {
        return highScoreManager;
    }

    public SoundsPlayer getSoundsPlayer() {
        return soundsPlayer;
    }

    @Override
    public void render() {
        super.render();
        soundsPlayer.play();
    }

    public Ranker getRanker() {
        return ranker;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }
}
