/*
 * Builds the start screen: a full-size background, a logo and two mode buttons. Each button sets
 * ColorTheme.instance.specialRules (off for classic, on for special), then asks MainGame to show
 * the player-count dialog, so the flag is set before that dialog appears. layoutButtons positions
 * everything from the current GameApp size and can be called again later.
 */
package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.theme.ColorTheme;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.listener.FirstPointerListener;
import com.jalnetor.maubinh.util.ActorUtils;

public class MainMenuScreen extends Group {

    Button classicButton;
    Button specialButton;

    Image background;

    Image logo;

    public MainMenuScreen() {
        super();
        buildUi();
        layoutButtons();
    }

    void buildUi() {
        background = new Image(Assets.getTexture("UI/backgroundStart.jpg"));
        background.setSize(GameApp.width, GameApp.height);
        // The group's origin is the screen centre, so the background is centred on (0, 0).
        ActorUtils.centerOn(background, 0, 0);

        logo = new Image(Assets.getTexture("UI/logo.png"));
        // The logo is centred 100 above the screen centre.
        logo.setPosition(0, 100, Align.center);

        classicButton = ActorUtils.createButton(Assets.getTexture("UI/btnTruyenThong.png"));
        specialButton = ActorUtils.createButton(Assets.getTexture("UI/btnTinhAt.png"));

        addActor(background);
        addActor(logo);
        addActor(classicButton);
        addActor(specialButton);

        classicButton.addListener(new FirstPointerListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                // The rules flag is set before showPlayerCountDialog is called. Classic mode turns it
                // off.
                ColorTheme.instance.specialRules = false;
                MainGame.instance.showPlayerCountDialog();
            }
        });
        specialButton.addListener(new FirstPointerListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                // Special mode turns the rules flag on before showPlayerCountDialog is called.
                ColorTheme.instance.specialRules = true;
                MainGame.instance.showPlayerCountDialog();
            }
        });

        // The constructor also calls this. It only sets positions, so the repeat changes nothing.
        layoutButtons();
    }

    /**
     * Fades in the overlay, requests a fullscreen ad, and then animates the quit dialog in.
     */
    public void openQuitDialog() {
        Overlay.fadeIn();
        GameApp.platform.showFullscreenAd();
        ActorUtils.animateIn(MainGame.instance.quitDialog);
    }

    public void show() {
        ActorUtils.animateFadeIn(this);
    }

    public void layoutButtons() {
        background.setSize(GameApp.width, GameApp.height);
        background.setPosition(0, 0, Align.center);
        // Classic is centred at x = -200, 130 above the bottom edge.
        classicButton.setPosition(-200,-GameApp.height/2+130,Align.center);
        // Negating the classic button's centre x mirrors it to x = +200 at the same height.
        specialButton.setPosition(-classicButton.getX(Align.center),classicButton.getY(Align.center),Align.center);
    }
}
