package com.jalnetor.maubinh.util;

import com.badlogic.gdx.e.a.a.a_2;
import com.badlogic.gdx.e.a.b.d;
import com.badlogic.gdx.e.a.c.j;
import com.badlogic.gdx.e.a.e;
import com.badlogic.gdx.e.a.f;
import com.badlogic.gdx.e.a.i;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.m;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.listener.FirstPointerListener;

/**
 * Helpers that build stages, labels and colours, and queue the show and hide sequences that report
 * to MainGame.instance.
 */
public class ActorUtils extends e {
    /**
     * Builds a stage from one texture, sized to that texture. Every press queues a colour pulse
     * that goes to b_2.e in 0.2 and back to b_2.c in 0.2.
     */
    public static com.badlogic.gdx.e.a.b.a_2 createScreen(m texture) {
        com.badlogic.gdx.graphics.g2d.m region = new com.badlogic.gdx.graphics.g2d.m(texture);
        j background = new j(region);

        // The same drawable fills all three style arguments, so every state of the stage draws the
        // same image.
        com.badlogic.gdx.e.a.b.a_2.a_3 style = new com.badlogic.gdx.e.a.b.a_2.a_3(background, background, background);
        com.badlogic.gdx.e.a.b.a_2 stage = new com.badlogic.gdx.e.a.b.a_2(style);
        stage.c(true);
        stage.a(0, 0, texture.a(), texture.b());
        stage.a(new FirstPointerListener() {
            @Override
            public void a(f event, float x, float y, int pointer, com.badlogic.gdx.e.a.b_2 actor) {
                stage.a(createColorPulse(com.badlogic.gdx.graphics.b_2.e, 0.2f, com.badlogic.gdx.graphics.b_2.c, 0.2f));
            }
        });

        return stage;
    }

    public static void animateIn(final e actor) {
        actor.a(i.enabled);
        actor.b();

        // The slide starts a full GameApp.width to the left, so the actor enters from off screen
        // whatever its width.
        actor.a(a_2.a(a_2.a(-GameApp.width, 0, 16), a_2.a(0, 0, 1, 0.5f, com.badlogic.gdx.math.e.M)));
        actor.w();

        // onShow runs here, once the sequence is queued, and does not wait for the slide to
        // finish.
        MainGame.instance.onShow(actor);
    }
    public static void animateFadeIn(final e actor) {
        actor.a(i.enabled);
        actor.b();

        actor.a(0,0);
        actor.a(a_2.b(0.3f));
        actor.w();

        MainGame.instance.onShow(actor);
    }
    public static void animatePop(final e actor) {
        actor.a(i.enabled);
        actor.b();

        // Unlike animateIn and animateFadeIn, onShow runs before w() is called.
        actor.a(0,0);
        MainGame.instance.onShow(actor);
        actor.w();
    }


    public static void animateOut(final e actor) {
        actor.a(i.disabled);
        actor.b();
        actor.b();

        actor.a(0, 0);
        // onHide is wrapped in a Runnable inside the sequence, so it is not called here but when
        // the sequence reaches it.
        actor.a(a_2.a(a_2.a(.3f), a_2.a(new Runnable() {
            public void run() {
                MainGame.instance.onHide(actor);
            }
        })));
        actor.w();
    }

    public static void animateSlideOut(final e actor) {
        actor.a(i.disabled);
        actor.b();
        actor.a(a_2.a(a_2.a(GameApp.width, 0, 8, 0.5f, com.badlogic.gdx.math.e.L), a_2.a(new Runnable()
        {
            public void run() {
                MainGame.instance.onHide(actor);
            }
        })));
    }

    /**
     * The only hide helper that calls onHide at once rather than from inside a queued action.
     */
    public static void animateHide(final e actor) {
        actor.a(i.disabled);
        actor.b();
        MainGame.instance.onHide(actor);
    }

    public static void applyScale(com.badlogic.gdx.e.a.b.e actor, float scale) {
        actor.g(scale);
    }


    /**
     * Takes 0–255 channels and divides only r, g and b, so alpha must already be 0–1. For example,
     * (255, 128, 0, 1) gives about (1, 0.502, 0, 1).
     */
    static public com.badlogic.gdx.graphics.b_2 rgbColor(float r, float g, float b, float a) {
        return new com.badlogic.gdx.graphics.b_2(r / 255, g / 255, b / 255, a);
    }

    /**
     * Accepts "RRGGBB" or "RRGGBBAA" with an optional leading '#'. For example, "#FF8000" gives
     * (1, about 0.502, 0, 1). An empty string fails on charAt. Fewer than six digits makes
     * substring throw, and non-hex digits make valueOf throw.
     */
    static public com.badlogic.gdx.graphics.b_2 colorFromHex(String hexColor) {
        if (hexColor.charAt(0) == '#') hexColor = hexColor.substring(1);
        int startIndex = 0;
        float r = Integer.valueOf(hexColor.substring(startIndex, 2 + startIndex), 16) / 255f;
        startIndex += 2;
        float g = Integer.valueOf(hexColor.substring(startIndex, 2 + startIndex), 16) / 255f;
        startIndex += 2;
        float b = Integer.valueOf(hexColor.substring(startIndex, 2 + startIndex), 16) / 255f;
        startIndex += 2;
        float a = 1;
        // Alpha is read only when exactly eight digits are left. With seven digits the last one is
        // ignored and alpha stays 1.
        if (hexColor.length() == 8) {
            a = Integer.valueOf(hexColor.substring(startIndex, 2 + startIndex), 16) / 255f;
        }

        return new com.badlogic.gdx.graphics.b_2(r, g, b, a);
    }

    /**
     * The first part takes color with duration speed, the second takes goColor with returnSpeed,
     * and they run in that order.
     */
    public static com.badlogic.gdx.e.a.a.m createColorPulse(com.badlogic.gdx.graphics.b_2 color, float speed,
            com.badlogic.gdx.graphics.b_2 goColor, float returnSpeed) {
        com.badlogic.gdx.e.a.a.c k = new com.badlogic.gdx.e.a.a.c();
        k.d(speed);
        k.a(color);

        com.badlogic.gdx.e.a.a.c gK = new com.badlogic.gdx.e.a.a.c();
        gK.d(returnSpeed);
        gK.a(goColor);

        return new com.badlogic.gdx.e.a.a.m(k, gK);
    }

    public static m loadTexture(String fileName) {
        m texture = new m(g.e.b(fileName));
        // Linear filtering is set on both arguments of every texture loaded through here.
        texture.a(m.a_2.Linear, m.a_2.Linear);
        return texture;
    }


    /**
     * The offsets are half the size after the scale factor is applied. For example, w=100 and h=40
     * centred at (200, 300) gives (150, 280).
     */
    public static void centerOn(com.badlogic.gdx.e.a.b_2 actor, float x, float y) {
        float w = actor.l() * actor.s();
        float h = actor.m() * actor.t();
        actor.a(x - w / 2, y - h / 2);
    }

    public static void applyBackground(d image, m texture) {
        j background = new j(new com.badlogic.gdx.graphics.g2d.m(texture));
        image.a(background);
    }

    public static void applyStageBackground(com.badlogic.gdx.e.a.b.a_2 stage, m texture) {
        com.badlogic.gdx.graphics.g2d.m region = new com.badlogic.gdx.graphics.g2d.m(texture);
        j background = new j(region);

        com.badlogic.gdx.e.a.b.a_2.a_3 style = new com.badlogic.gdx.e.a.b.a_2.a_3(background, background, background);
        stage.a(style);
    }

    /**
     * Multiplies the current size, so repeated calls compound: 0.7 twice gives 0.49.
     */
    public static void scaleSize(com.badlogic.gdx.e.a.b_2 actor, float scale) {
        actor.c(actor.l() * scale, actor.m() * scale);
    }

    public static com.badlogic.gdx.e.a.b.e createLabel(String text, com.badlogic.gdx.e.a.b.e.a_2 style) {
        com.badlogic.gdx.e.a.b.e l = new com.badlogic.gdx.e.a.b.e(text, style);
        l.e(1);
        return l;
    }

    public static com.badlogic.gdx.e.a.b.e createLabel(String text, com.badlogic.gdx.graphics.g2d.b_2 font) {
        com.badlogic.gdx.e.a.b.e.a_2 style = new com.badlogic.gdx.e.a.b.e.a_2(font, com.badlogic.gdx.graphics.b_2.c);
        return createLabel(text, style);
    }
}
