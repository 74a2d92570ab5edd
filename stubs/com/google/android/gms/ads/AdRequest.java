/*
 * The builder makes a request that carries nothing.
 */
package com.google.android.gms.ads;

/** Stand-in for an ad request: it carries nothing, as no ad service is reached. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
