package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.e.a.b.a_2;
import com.badlogic.gdx.e.a.b.d;
import com.badlogic.gdx.e.a.f;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.l;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.listener.FirstPointerListener;
import com.jalnetor.maubinh.particle.ParticleActor;
import com.jalnetor.maubinh.table.MauBinhTable;
import com.jalnetor.maubinh.util.ActorUtils;

public class MainMenuPanel extends com.badlogic.gdx.e.a.e {

    public a_2 newGameButton;
    a_2 menuButton;
    public d chipImage;
    public a_2 soundButton;
    public ParticleActor victoryEffect;

    /**
     * layoutButtons runs last because it places the buttons created and added above. Its positions
     * come from the GameApp size at that moment.
     */
    public MainMenuPanel(){
        createButtons();
        addButtons();
        bindListeners();
        createVictoryEffect();
        layoutButtons();
    }

    void createVictoryEffect(){
        com.badlogic.gdx.graphics.g2d.f effect = new com.badlogic.gdx.graphics.g2d.f();
        effect.a(com.badlogic.gdx.g.e.b("Particle/victory/victory.p"), com.badlogic.gdx.g.e.b("Particle/victory"));
        victoryEffect = new ParticleActor(effect);
        victoryEffect.b(40.0f);
        effect.b(3.0f);
    }

    public void showVictory(){
        b(victoryEffect);
        victoryEffect.getEffect().a(false);
    }

    void createButtons(){
        newGameButton = ActorUtils.createScreen(Assets.getTexture("UI/btnVanMoi.png"));
        newGameButton.e(1.0f);
        ActorUtils.centerOn(newGameButton, 0f, 0f);

        menuButton = ActorUtils.createScreen(Assets.getTexture("UI/btnMenu.png"));
        menuButton.a(845f, 440f, 1);

        chipImage = new d(Assets.getTexture("UI/img_chi1.png"));
        chipImage.a(false);

        soundButton = ActorUtils.createScreen(Assets.getTexture("UI/btnSoundOn.png"));
    }

    void addButtons(){
        b(newGameButton);
        b(menuButton);
        b(chipImage);
        b(soundButton);
    }

    public void placeChip(m chip){
        // Coordinates are read before the texture and size change and written back after them, so
        // these steps must keep this order.
        l oldSize = new l(chipImage.a(16), chipImage.b(1));
        ActorUtils.applyBackground(chipImage, chip);
        chipImage.c(chip.a(), chip.b());
        chipImage.a(oldSize.d, oldSize.e, 16);
        chipImage.a(true);
        chipImage.c(1);
        chipImage.a(com.badlogic.gdx.e.a.a.a_2.a(
                com.badlogic.gdx.e.a.a.a_2.a(0.0f,0.0f),
                com.badlogic.gdx.e.a.a.a_2.d(1.0f, 1.0f, 0.5f, com.badlogic.gdx.math.e.M)
        ));
    }

    /**
     * The argument is not used.
     */
    public void setChipVisible(boolean bVisible){
        chipImage.a(false);
    }

    void bindListeners(){
        newGameButton.a(new FirstPointerListener() {
            @Override
            public void b(f event, float x, float y) {
                SoundManager.instance.playButtonClick();
                GameScene.instance.startRound(false);
            }
        });

        menuButton.a(new FirstPointerListener(){
            @Override
            public void b(f event, float x, float y) {
                SoundManager.instance.playButtonClick();
                openMenu();
            }
        });

        soundButton.a(new FirstPointerListener(){
            @Override
            public void b(f event, float x, float y) {
                SoundManager.instance.playButtonClick();
                MainGame.instance.toggleSound();
            }
        });
    }

    public void onNewGameTouched(){
        // Does nothing while the main player is locked.
        if(MauBinhTable.instance.getMainPlayer().locked)
            return;
        MainGame.instance.showRules();
    }

    public void openMenu(){
        // Opening the menu also fades in the shared overlay; closing it has to fade the overlay
        // out again.
        Overlay.fadeIn();
        ActorUtils.animateIn(MainGame.instance.rankScreen);
    }

    public void logWaitingCount(){
        int count = GameScene.instance.table.waitingPlayers.size;
        if(count > 0){
            String s = ""+count;
        }
    }

    /**
     * Places the menu, chip and sound buttons at the edges of the screen.
     */
    public void layoutButtons(){
        // Placed from the current GameApp size; call again after the size changes.
        menuButton.a(GameApp.width/2-30, GameApp.height/2-20, 18);
        chipImage.a(GameApp.width/2-30, -GameApp.height/2+70, 16);
        // The sound button is placed relative to menuButton, so menuButton must be positioned
        // first.
        soundButton.a(menuButton.a(8)-10, menuButton.b(1), 16);
    }
}
