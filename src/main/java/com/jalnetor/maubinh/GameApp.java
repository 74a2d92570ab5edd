/*
 * libGDX game root: the constructor publishes the platform bridge statically, and create()
 * publishes the instance and opens the play screen.
 */
package com.jalnetor.maubinh;

import com.badlogic.gdx.Game;
import com.jalnetor.maubinh.screen.PlayScreen;

public class GameApp extends Game {
    public static int width=1334;
    public static int height=750;
    public static GameApp instance;
    public static PlatformBridge platform;

    public GameApp(PlatformBridge bridge)
    {
        platform=bridge;
    }

    @Override
    public void create() {
        instance = this;
        setScreen(new PlayScreen());
    }
}
