/*
 * Hits are only logged, never sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Stand-in for an analytics tracker: each hit is logged with the current screen name. */
public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", screenName + " " + hit);
    }
}
