package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.e.a.a.a_2;
import com.badlogic.gdx.e.a.a.m;
import com.badlogic.gdx.e.a.b.d;
import com.badlogic.gdx.e.a.e;
import com.badlogic.gdx.e.a.f;
import com.badlogic.gdx.e.a.i;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.listener.FirstPointerListener;
import com.jalnetor.maubinh.util.ActorUtils;

public class Overlay extends e {

    /**
     * Static and shared: building another Overlay replaces both background and instance, and the
     * static methods act on the latest one.
     */
    static d background;
    public static Overlay instance;

    public Overlay(){
        instance = this;
        background = new d(Assets.getTexture("UI/overlay.jpg"));
        background.c(GameApp.width, GameApp.height);
        b(background);
        ActorUtils.centerOn(background, 0f, 0f);

        // Starts in the same state fadeOut leaves after a dialog closes.
        fadeOut();

        background.a(new FirstPointerListener() {
            @Override
            public void b(f event, float x, float y) {
                SoundManager.instance.playButtonClick();
                MainGame.instance.updateActiveScreen();
            }
        });
        resize();
    }

    /**
     * Throws NullPointerException if no Overlay has been built yet, because background is still
     * null.
     */
    public static void fadeIn(){
        m seq = new m();
        // fadeIn and fadeOut run the same 0.3 sequence, with target 0.8 here and 0 in fadeOut.
        seq.a(a_2.c(0.8f, 0.3f));
        background.a(seq);
        instance.w();
        background.a(i.enabled);
    }

    public static void fadeOut(){
        m seq = new m();
        seq.a(a_2.c(0f, 0.3f));
        background.a(seq);
        background.a(i.disabled);
    }

    /**
     * Call after the GameApp size changes; the constructor calls it once.
     */
    public void resize(){
        background.c(GameApp.width, GameApp.height);
        background.a(0f,0f, 1);
    }
}
