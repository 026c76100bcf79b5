/*
 * The single call, show, puts up the banner ad.
 */
package com.welsanix.nebengine.ads;

/**
 * The banner ads that the platform hands in.
 */
public interface AdsProvider {
    void show();
}
