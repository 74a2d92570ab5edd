/*
 * Static helpers for scene2d actors. The show helpers enable touch, clear pending actions and add
 * the group to MainGame.instance. The hide helpers disable touch first, so a leaving group takes
 * no input, then remove it either at once or at the end of a queued action. createButton relies on
 * createColorPulse, and both colour builders divide channels by 255.
 */
package com.jalnetor.maubinh.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.listener.FirstPointerListener;

/**
 * Helpers that build buttons, labels and colours, and queue the show and hide sequences that report
 * to MainGame.instance.
 */
public class ActorUtils extends Group {
    /**
     * Builds a button from one texture, sized to that texture. Every press queues a colour pulse
     * that goes to Color.GRAY in 0.2 and back to Color.WHITE in 0.2.
     */
    public static Button createButton(Texture texture) {
        TextureRegion region = new TextureRegion(texture);
        TextureRegionDrawable background = new TextureRegionDrawable(region);

        // The same drawable fills all three style arguments, so every state of the button draws the
        // same image.
        Button.ButtonStyle style = new Button.ButtonStyle(background, background, background);
        Button button = new Button(style);
        // Transform must be on for the button's scale and rotation to apply when it draws.
        button.setTransform(true);
        button.setBounds(0, 0, texture.getWidth(), texture.getHeight());
        button.addListener(new FirstPointerListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor) {
                // Each trigger adds a new SequenceAction, so two quick triggers run two pulses at
                // once on the same colour.
                button.addAction(createColorPulse(Color.GRAY, 0.2f, Color.WHITE, 0.2f));
            }
        });

        return button;
    }

    public static void animateIn(final Group actor) {
        actor.setTouchable(Touchable.enabled);
        // Clearing actions cancels a pending hide sequence, so its queued removeActor cannot take
        // the group off after it is shown again.
        actor.clearActions();

        // The first moveToAligned has no duration, so the group's right edge jumps to x =
        // -GameApp.width; then its centre slides to (0,0) over 0.5 seconds with swingOut.
        actor.addAction(Actions.sequence(Actions.moveToAligned(-GameApp.width, 0, Align.right), Actions.moveToAligned(0, 0, Align.center, 0.5f, Interpolation.swingOut)));
        actor.toFront();

        // addActor runs here, once the sequence is queued, and does not wait for the slide to
        // finish.
        MainGame.instance.addActor(actor);
    }
    public static void animateFadeIn(final Group actor) {
        actor.setTouchable(Touchable.enabled);
        actor.clearActions();

        actor.setPosition(0,0);
        // fadeIn only animates alpha up to 1 over 0.3 seconds, so a group already at full alpha
        // shows no fade.
        actor.addAction(Actions.fadeIn(0.3f));
        actor.toFront();

        MainGame.instance.addActor(actor);
    }
    /**
     * Shows the group at (0,0) with no animation, with touch enabled and earlier actions cleared.
     */
    public static void animatePop(final Group actor) {
        actor.setTouchable(Touchable.enabled);
        actor.clearActions();

        // Unlike animateIn and animateFadeIn, addActor runs before toFront() is called.
        actor.setPosition(0,0);
        MainGame.instance.addActor(actor);
        actor.toFront();
    }


    public static void animateOut(final Group actor) {
        // Touch is disabled at once, so the group ignores input during the 0.3-second fade before
        // it is removed.
        actor.setTouchable(Touchable.disabled);
        actor.clearActions();

        actor.setPosition(0, 0);
        // removeActor is wrapped in a Runnable inside the sequence, so it is not called here but when
        // the sequence reaches it.
        actor.addAction(Actions.sequence(Actions.fadeOut(.3f), Actions.run(new Runnable() {
            public void run() {
                MainGame.instance.removeActor(actor);
            }
        })));
        actor.toFront();
    }

    public static void animateSlideOut(final Group actor) {
        actor.setTouchable(Touchable.disabled);
        actor.clearActions();
        // The left edge slides to x = GameApp.width over 0.5 seconds with swingIn before removal;
        // unlike animateOut, the position is not reset to (0,0) first.
        actor.addAction(Actions.sequence(Actions.moveToAligned(GameApp.width, 0, Align.left, 0.5f, Interpolation.swingIn), Actions.run(new Runnable()
        {
            public void run() {
                MainGame.instance.removeActor(actor);
            }
        })));
    }

    /**
     * The only hide helper that calls removeActor at once rather than from inside a queued action.
     */
    public static void animateHide(final Group actor) {
        actor.setTouchable(Touchable.disabled);
        actor.clearActions();
        MainGame.instance.removeActor(actor);
    }

    public static void applyScale(Label actor, float scale) {
        actor.setFontScale(scale);
    }


    /**
     * Colour channels are taken in 0–255 but alpha already in 0–1: rgbColor(255, 128, 0, 1) gives
     * about (1, 0.502, 0, 1).
     */
    static public Color rgbColor(float r, float g, float b, float a) {
        return new Color(r / 255, g / 255, b / 255, a);
    }

    /**
     * Reads RRGGBB or RRGGBBAA with an optional leading '#': "#FF8000" gives r 1, g 128/255, b 0,
     * a 1. Alpha is read only when exactly 8 digits remain, so 7 digits keep a at 1. Fewer than 6
     * digits throw StringIndexOutOfBoundsException, and non-hex characters throw
     * NumberFormatException.
     */
    static public Color colorFromHex(String hexColor) {
        if (hexColor.charAt(0) == '#') hexColor = hexColor.substring(1);
        int startIndex = 0;
        float r = Integer.valueOf(hexColor.substring(startIndex, 2 + startIndex), 16) / 255f;
        startIndex += 2;
        float g = Integer.valueOf(hexColor.substring(startIndex, 2 + startIndex), 16) / 255f;
        startIndex += 2;
        float b = Integer.valueOf(hexColor.substring(startIndex, 2 + startIndex), 16) / 255f;
        startIndex += 2;
        float a = 1;
        if (hexColor.length() == 8) {
            a = Integer.valueOf(hexColor.substring(startIndex, 2 + startIndex), 16) / 255f;
        }

        return new Color(r, g, b, a);
    }

    /**
     * Goes to color over speed seconds, then to goColor over returnSpeed seconds; each ColorAction
     * takes its start colour from the actor when it begins.
     */
    public static SequenceAction createColorPulse(Color color, float speed,
            Color goColor, float returnSpeed) {
        ColorAction toColor = new ColorAction();
        toColor.setDuration(speed);
        toColor.setEndColor(color);

        ColorAction backColor = new ColorAction();
        backColor.setDuration(returnSpeed);
        backColor.setEndColor(goColor);

        return new SequenceAction(toColor, backColor);
    }

    public static Texture loadTexture(String fileName) {
        Texture texture = new Texture(Gdx.files.internal(fileName));
        // Linear filtering on both minification and magnification smooths scaled drawing; the
        // caller owns the new Texture and must dispose it.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }


    public static void centerOn(Actor actor, float x, float y) {
        // Uses the scaled size: an actor 100 wide at scale 0.5 centred on x=200 gets x=175, which
        // is the drawn centre only when its origin is the lower-left corner.
        float w = actor.getWidth() * actor.getScaleX();
        float h = actor.getHeight() * actor.getScaleY();
        actor.setPosition(x - w / 2, y - h / 2);
    }

    public static void applyBackground(Image image, Texture texture) {
        TextureRegionDrawable background = new TextureRegionDrawable(new TextureRegion(texture));
        image.setDrawable(background);
    }

    public static void applyButtonBackground(Button button, Texture texture) {
        TextureRegion region = new TextureRegion(texture);
        TextureRegionDrawable background = new TextureRegionDrawable(region);

        // As in createButton, one drawable fills the up, down and checked slots, and the whole
        // style is replaced.
        Button.ButtonStyle style = new Button.ButtonStyle(background, background, background);
        button.setStyle(style);
    }

    public static void scaleSize(Actor actor, float scale) {
        // Changes size, not scaleX or scaleY: a 100×140 actor at 0.7 becomes 70×98.
        actor.setSize(actor.getWidth() * scale, actor.getHeight() * scale);
    }

    public static Label createLabel(String text, Label.LabelStyle style) {
        Label l = new Label(text, style);
        l.setAlignment(Align.center);
        return l;
    }

    public static Label createLabel(String text, BitmapFont font) {
        // A new LabelStyle draws the font in Color.WHITE, and the other overload centres the text.
        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        return createLabel(text, style);
    }
}
