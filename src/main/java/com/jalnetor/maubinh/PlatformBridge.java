/*
 * Platform calls the game makes: fullscreen ads and level-completion logging.
 */
package com.jalnetor.maubinh;

public interface PlatformBridge {
    public static interface Listener
    {

    }

    void showFullscreenAd();

    void logLevelCompleted(int level);
}
