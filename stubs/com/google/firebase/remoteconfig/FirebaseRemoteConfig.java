/*
 * Nothing is fetched; getString ignores its key.
 */
package com.google.firebase.remoteconfig;

/** Stand-in for remote config: no remote values exist here, so every key reads as empty. */
public class FirebaseRemoteConfig {
    public static FirebaseRemoteConfig getInstance() {
        return new FirebaseRemoteConfig();
    }

    public String getString(String key) {
        return "";
    }
}
