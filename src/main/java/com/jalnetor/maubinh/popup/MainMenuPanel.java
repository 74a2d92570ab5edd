/*
 * Builds the in-game controls: a new-round button, a menu button, a sound toggle, a hidden chi
 * badge and a victory particle effect. The constructor's steps must keep their order, because
 * addButtons and bindListeners use the buttons that createButtons makes. layoutButtons then moves
 * the menu button from its first spot to the screen corner. Each click plays the button sound and
 * then hands off to GameScene, MainGame or the pause dialog through their static instance fields.
 */
package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.listener.FirstPointerListener;
import com.jalnetor.maubinh.particle.ParticleActor;
import com.jalnetor.maubinh.table.MauBinhTable;
import com.jalnetor.maubinh.util.ActorUtils;

public class MainMenuPanel extends Group {

    public Button newGameButton;
    Button menuButton;
    public Image chiImage;
    public Button soundButton;
    public ParticleActor victoryEffect;

    public MainMenuPanel(){
        createButtons();
        addButtons();
        bindListeners();
        createVictoryEffect();
        // This runs last so its screen-relative positions replace the fixed 845, 440 that
        // createButtons gave menuButton.
        layoutButtons();
    }

    void createVictoryEffect(){
        ParticleEffect effect = new ParticleEffect();
        effect.load(Gdx.files.internal("Particle/victory/victory.p"), Gdx.files.internal("Particle/victory"));
        victoryEffect = new ParticleActor(effect);
        // The effect is built here but stays off the panel until showVictory adds it.
        victoryEffect.setY(40.0f);
        effect.scaleEffect(3.0f);
    }

    public void showVictory(){
        addActor(victoryEffect);
        // reset(false) restarts the emitters and keeps the 3x scale from createVictoryEffect.
        // addActor puts the actor last among the panel's children, so it draws above the buttons.
        victoryEffect.getEffect().reset(false);
    }

    void createButtons(){
        newGameButton = ActorUtils.createButton(Assets.getTexture("UI/btnVanMoi.png"));
        newGameButton.setScale(1.0f);
        ActorUtils.centerOn(newGameButton, 0f, 0f);

        menuButton = ActorUtils.createButton(Assets.getTexture("UI/btnMenu.png"));
        menuButton.setPosition(845f, 440f, Align.center);

        chiImage = new Image(Assets.getTexture("UI/img_chi1.png"));
        chiImage.setVisible(false);

        soundButton = ActorUtils.createButton(Assets.getTexture("UI/btnSoundOn.png"));
    }

    void addButtons(){
        addActor(newGameButton);
        addActor(menuButton);
        addActor(chiImage);
        addActor(soundButton);
    }

    public void showChiImage(Texture chi){
        // The right edge and vertical center are read before the resize so the badge stays
        // anchored there. For example, if the right edge is at 610, a wider texture grows leftward
        // and still ends at 610.
        Vector2 oldPosition = new Vector2(chiImage.getX(Align.right), chiImage.getY(Align.center));
        ActorUtils.applyBackground(chiImage, chi);
        chiImage.setSize(chi.getWidth(), chi.getHeight());
        chiImage.setPosition(oldPosition.x, oldPosition.y, Align.right);
        chiImage.setVisible(true);
        // The origin is set after the new size so the scale-in grows from the badge's middle. The
        // scale jumps to 0, then swings out to 1 over 0.5 seconds.
        chiImage.setOrigin(Align.center);
        chiImage.addAction(Actions.sequence(
                Actions.scaleTo(0.0f,0.0f),
                Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.swingOut)
        ));
    }

    public void setChiImageVisible(boolean visible){
        chiImage.setVisible(visible);
    }

    void bindListeners(){
        newGameButton.addListener(new FirstPointerListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                GameScene.instance.startRound(false);
            }
        });

        menuButton.addListener(new FirstPointerListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                openMenu();
            }
        });

        soundButton.addListener(new FirstPointerListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                MainGame.instance.toggleSound();
            }
        });
    }

    public void openArrangeScreen(){
        // Does nothing once the main player is ready.
        if(MauBinhTable.instance.getMainPlayer().ready)
            return;
        MainGame.instance.showArrangeScreen();
    }

    public void openMenu(){
        // Overlay.fadeIn brings the overlay to the front before the pause dialog animates in.
        Overlay.fadeIn();
        ActorUtils.animateIn(MainGame.instance.pauseDialog);
    }

    public void logWaitingCount(){
        int count = GameScene.instance.table.deckCards.size;
        if(count > 0){
            String s = ""+count;
        }
    }

    /**
     * Places the menu button, chi image and sound button at the edges of the screen.
     */
    public void layoutButtons(){
        // Coordinates are relative to the screen center. On a 1280 by 720 screen, the menu
        // button's top-right corner lands at (610, 340) and the chi badge's right edge at (610,
        // -290). The sound button ends 10 units left of the menu button, level with its vertical
        // center.
        menuButton.setPosition(GameApp.width/2-30, GameApp.height/2-20, Align.topRight);
        chiImage.setPosition(GameApp.width/2-30, -GameApp.height/2+70, Align.right);
        soundButton.setPosition(menuButton.getX(Align.left)-10, menuButton.getY(Align.center), Align.right);
    }
}
