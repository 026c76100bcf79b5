package com.welsanix.nebengine.ads;

/**
 * The full-screen ads that the platform hands in.
 */
public interface InterstitialAdsProvider {
}
