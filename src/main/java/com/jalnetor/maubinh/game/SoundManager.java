/*
 * Plays one-shot sound effects from Assets.manager, each public method naming one file, all
 * passing through playSound, which does nothing while ColorTheme.instance.soundOn is false.
 */
package com.jalnetor.maubinh.game;

import com.badlogic.gdx.audio.Sound;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.theme.ColorTheme;

public class SoundManager {

    /**
     * Set by the constructor; GameScene calls it through this field.
     */
    public static SoundManager instance;

    public SoundManager() {
        instance=this;
    }

    public void playButtonClick() {
        this.playSound("Sounds/buttonClick.mp3");
    }

    public void playDownCards() {
        this.playSound("Sounds/downcards.mp3");
    }

    public void playEatCard() {
        this.playSound("Sounds/eatcard.wav");
    }

    public void playLose() {
        this.playSound("Sounds/lose.wav");
    }

    public void playPlayCard() {
        this.playSound("Sounds/playcard.wav");
    }

    public void playWin() {
        this.playSound("Sounds/win.mp3");
    }

    public void playCoin() {
        this.playSound("Sounds/coin.wav");
    }

    void playSound(final String s) {
        if (!ColorTheme.instance.soundOn) {
            return;
        }
        // AssetManager.get throws if the file has not finished loading, so every path here must
        // already be loaded as a Sound.
        Assets.manager.get(s, Sound.class).play();
    }
}
