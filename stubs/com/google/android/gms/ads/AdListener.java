/*
 * Callbacks with empty bodies, like the Play services defaults.
 */
package com.google.android.gms.ads;

/** Stand-in for the ad event callbacks; the app overrides the ones it needs. */
public class AdListener {
    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
