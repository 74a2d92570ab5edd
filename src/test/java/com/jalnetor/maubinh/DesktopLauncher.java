/*
 * Starts the game in a desktop window with a bridge whose two calls each print one line; the level
 * number is appended, so level 3 prints level_completed_3.
 */
package com.jalnetor.maubinh;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Example start on a desktop. It does only the host's part: a 1334x750 window, and a bridge that
 * prints the ad requests and level events the Android services would receive.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Mau Binh");
        config.setWindowedMode(1334, 750);
        PlatformBridge bridge = new PlatformBridge() {
            @Override
            public void showFullscreenAd() {
                System.out.println("ad requested");
            }

            @Override
            public void logLevelCompleted(int level) {
                System.out.println("level_completed_" + level);
            }
        };
        // Lwjgl3Application runs the game loop on this thread and returns only when the window
        // closes.
        new Lwjgl3Application(new GameApp(bridge), config);
    }
}
