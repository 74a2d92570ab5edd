/*
 * Provides one full-screen dimming image for behind dialogs. It is kept in static fields so the
 * static fadeIn and fadeOut can be called from anywhere once the constructor has run. It starts
 * faded out and untouchable. fadeIn tweens it to 0.8 alpha over 0.3 seconds, brings it to the
 * front and lets a tap on it call MainGame's back handling.
 */
package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.listener.FirstPointerListener;
import com.jalnetor.maubinh.util.ActorUtils;

public class Overlay extends Group {

    static Image background;
    public static Overlay instance;

    public Overlay(){
        instance = this;
        background = new Image(Assets.getTexture("UI/overlay.jpg"));
        background.setSize(GameApp.width, GameApp.height);
        addActor(background);
        ActorUtils.centerOn(background, 0f, 0f);

        // The image starts hidden and not touchable, so the listener below cannot fire until
        // fadeIn.
        fadeOut();

        background.addListener(new FirstPointerListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                MainGame.instance.handleBack();
            }
        });
        resize();
    }

    public static void fadeIn(){
        SequenceAction seq = new SequenceAction();
        seq.addAction(Actions.alpha(0.8f, 0.3f));
        background.addAction(seq);
        instance.toFront();
        // Touch is enabled only while the image is shown; fadeOut disables it again so the
        // invisible image does not catch taps.
        background.setTouchable(Touchable.enabled);
    }

    public static void fadeOut(){
        SequenceAction seq = new SequenceAction();
        seq.addAction(Actions.alpha(0f, 0.3f));
        background.addAction(seq);
        background.setTouchable(Touchable.disabled);
    }

    public void resize(){
        background.setSize(GameApp.width, GameApp.height);
        // Call this after the screen size changes so the image still covers the whole screen,
        // centered on the origin.
        background.setPosition(0f,0f, Align.center);
    }
}
