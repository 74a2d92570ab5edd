/*
 * Builds the player-count picker: a title, a row with a caption, a minus button, a count label and
 * a plus button, a start button below the row, and a close button. The plus and minus buttons pass
 * +1 or -1 to MainGame.changePlayerCount and, unlike the others, play no click sound. The start
 * button calls MainGame.showTable. The dialog is hidden when built and appears through show.
 */
package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.listener.FirstPointerListener;
import com.jalnetor.maubinh.util.ActorUtils;

public class PlayerCountDialog extends Group {

    Button exitButton;
    public Label countLabel;

    public PlayerCountDialog(){
        buildUi();
        ActorUtils.animateHide(this);
    }

    void buildUi(){
        // buildUi gives this button no position; positionExitButton places it against the screen
        // corner.
        exitButton = ActorUtils.createButton(Assets.getTexture("UI/btnExit.png"));

        Label title = ActorUtils.createLabel("CHỌN SỐ NGƯỜI CHƠI", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        ActorUtils.scaleSize(title, 2.0f);
        title.setPosition(0f, 230.0f, Align.top);

        Label countText = ActorUtils.createLabel("Số người chơi", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        countText.setAlignment(Align.left);
        ActorUtils.scaleSize(countText, 2.0f);
        // countText's vertical center, set by this call, is reused for the whole row.
        ActorUtils.centerOn(countText, -310f, -40f);

        Button minus = ActorUtils.createButton(Assets.getTexture("UI/btnSub.png"));
        ActorUtils.scaleSize(minus, 0.5f);
        // minus, countLabel and plus share one y value taken from countText, at x 100, 250 and 400.
        ActorUtils.centerOn(minus, 100, countText.getY(Align.center));

        // Shows 6 when built; nothing in this class changes it afterward.
        countLabel = ActorUtils.createLabel("6", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        ActorUtils.scaleSize(countLabel, 2.5f);
        ActorUtils.centerOn(countLabel, 250, countText.getY(Align.center));

        Button plus = ActorUtils.createButton(Assets.getTexture("UI/btnPlus.png"));
        ActorUtils.scaleSize(plus, 0.5f);
        ActorUtils.centerOn(plus, 400, countText.getY(Align.center));

        Button start = ActorUtils.createButton(Assets.getTexture("UI/btnVanMoi.png"));
        // The start button is centered on x 0, 150 units below the count row.
        ActorUtils.centerOn(start, 0f, countText.getY(Align.center)-150);

        addActor(exitButton);
        addActor(title);
        addActor(start);
        addActor(countText);
        addActor(plus);
        addActor(minus);
        addActor(countLabel);

        start.addListener(new FirstPointerListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                MainGame.instance.showTable();
            }
        });

        exitButton.addListener(new FirstPointerListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                dismiss();
            }
        });

        plus.addListener(new FirstPointerListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MainGame.instance.changePlayerCount(1);
            }
        });

        minus.addListener(new FirstPointerListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MainGame.instance.changePlayerCount(-1);
            }
        });
    }

    public void dismiss(){
        // Fades the overlay out as well as hiding the dialog; hide alone leaves the overlay in
        // place.
        Overlay.fadeOut();
        hide();
    }

    public void show(){
        // Fades the dialog in without touching the overlay.
        ActorUtils.animateFadeIn(this);
    }

    public void hide(){
        ActorUtils.animateOut(this);
    }

    public void positionExitButton(){
        // Coordinates are relative to the screen center. On a 1280 by 720 screen, the button's
        // top-right corner goes to (575, 295), 65 units in from the top-right corner of the
        // screen. Call this once the screen size is known and again whenever it changes.
        exitButton.setPosition(GameApp.width/2 -65, GameApp.height/2 - 65, Align.topRight);
    }

}
