/*
 * Stand-in for the ad network, which cannot be had here: no ad is fetched or shown; it logs where
 * a banner would show.
 */
package com.welsanix.bubblemaster.stubs;

import com.badlogic.gdx.Gdx;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;

public class LoggingAds implements AdsProvider, InterstitialAdsProvider {
    @Override
    public void show() {
        Gdx.app.log("Ads", "a banner would show here (no ad network)");
    }
}
