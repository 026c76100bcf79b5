/*
 * Persists play counters, first-seen timestamps and flags in a libGDX Preferences store named
 * "preferences", flushing after each write so the values reach storage at once. Date keys hold
 * System.currentTimeMillis() values, and the elapsed-time getters turn them into whole days or
 * hours since then, returning -1 when the key was never stored.
 */
package com.welsanix.bubblemaster.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferencesManager {

    private final static String KEY_FIRST_RUN_DATE = "first_run_date";
    private final static String KEY_RATE_ASKED_DATE = "rate_asked_date";
    private final static String KEY_INTERSTITIAL_DATE = "interstitial_date";

    private final static String KEY_TIMES_RUN = "times_run";
    private final static String SHARE_ASKED = "share_asked";
    private final static String KEY_TWO_INTERSTITIALS = "two_interstitials";




    private final Preferences preferences = Gdx.app.getPreferences("preferences");


    public int getTimesRun() {
        return preferences.getInteger(KEY_TIMES_RUN, 0);
    }

    public void increaseTimesRun() {
        // An absent key reads as 0, so the first call stores 1.
        preferences.putInteger(KEY_TIMES_RUN, getTimesRun() + 1);
        preferences.flush();
    }

    public void rememberFirstRunDate() {
        // With overwrite false only the first call stores a date; later calls leave it unchanged.
        rememberDate(false, KEY_FIRST_RUN_DATE);
    }

    public int getDaysFromFirstRun() {
        return getDaysFromDate(KEY_FIRST_RUN_DATE);
    }

    public void rememberRateAskedDate() {
        rememberDate(false, KEY_RATE_ASKED_DATE);
    }

    public void forgetRateAskedDate() {
        // Removing the key makes isRateAsked false again and lets the next rememberRateAskedDate
        // store a fresh date.
        preferences.remove(KEY_RATE_ASKED_DATE);
        preferences.flush();
    }

    public boolean isRateAsked() {
        return preferences.contains(KEY_RATE_ASKED_DATE);
    }

    public int getDaysFromRateAsked() {
        return getDaysFromDate(KEY_RATE_ASKED_DATE);
    }

    public void rememberInterstitialDate() {
        // Overwrites on every call, so the hour count runs from the most recent interstitial.
        rememberDate(true, KEY_INTERSTITIAL_DATE);
    }

    public int getHoursFromInterstitialDate() {
        return getHoursFromDate(KEY_INTERSTITIAL_DATE);
    }

    public void setShareAsked(boolean asked) {
        preferences.putBoolean(SHARE_ASKED, asked);
        preferences.flush();
    }

    public boolean isShareAsked() {
        // libGDX returns false for a missing key, so this stays false until setShareAsked(true).
        return preferences.getBoolean(SHARE_ASKED);
    }

    private void rememberDate(boolean overwrite, final String key) {
        if (!preferences.contains(key) || overwrite) {
            preferences.putLong(key, System.currentTimeMillis());
            preferences.flush();
        }
    }

    private int getDaysFromDate(String key) {
        long timestamp = preferences.getLong(key, 0);
        int days;
        if (timestamp == 0) {
            days = -1;
        } else {
            long diff = System.currentTimeMillis() - timestamp;
            // Floors elapsed milliseconds over one day's 86,400,000; for example, 36 hours elapsed
            // gives 1.5, which floors to 1.
            days = (int)Math.floor(diff/(24.0*60*60*1000));
        }
        return days;
    }

    private int getHoursFromDate(String key) {
        long timestamp = preferences.getLong(key, 0);
        int hours;
        if (timestamp == 0) {
            hours = -1;
        } else {
            long diff = System.currentTimeMillis() - timestamp;
            // The same flooring per 3,600,000 ms hour: 90 minutes gives 1.5, returned as 1.
            hours = (int)Math.floor(diff/(60.0*60.0*1000.0));
        }
        return hours;
    }

    public void setTwoInterstitials(boolean value) {
        preferences.putBoolean(KEY_TWO_INTERSTITIALS, value);
        preferences.flush();
    }

    public boolean getTwoInterstitials() {
        return preferences.getBoolean(KEY_TWO_INTERSTITIALS);
    }
}
