/*
 * Builds the pause confirmation dialog that MainMenuPanel.openMenu shows above the overlay. The
 * dialog is hidden on construction. The close and continue buttons both just fade the overlay and
 * slide the dialog out. The quit button also stops the running round and returns to the main menu.
 */
package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.listener.FirstPointerListener;
import com.jalnetor.maubinh.table.MauBinhTable;
import com.jalnetor.maubinh.util.ActorUtils;

public class PauseDialog extends Group {

    public PauseDialog(){
        buildUi();
        ActorUtils.animateHide(this);
    }

    private void buildUi(){
        Image box = new Image(Assets.getTexture("UI/imgBox.png"));
        box.setPosition(0f,0f,Align.center);

        Button exit = ActorUtils.createButton(Assets.getTexture("UI/btnExit.png"));
        // Children are placed around the box, which is centered on the group origin. For a 600 by
        // 400 box, the close button is centered at (280, 180), 20 units in from the box's
        // top-right corner.
        ActorUtils.centerOn(exit, box.getX() + box.getWidth() - 20, box.getY() + box.getHeight() - 20);

        Label title = ActorUtils.createLabel("TẠM DỪNG", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        ActorUtils.scaleSize(title, 2.0f);
        title.setPosition(0f, box.getY(Align.top) - 60, Align.center);

        Label content = ActorUtils.createLabel("Bạn có muốn thoát ra menu không?", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        ActorUtils.scaleSize(content, 2.0f);
        content.setWidth(box.getWidth() - 30);
        content.setWrap(true);
        content.setAlignment(Align.top);
        // The message wraps to the box width minus 30 and hangs from 150 units below the box top,
        // under the title at 60 below.
        content.setPosition(0f,box.getY(Align.top)-150,Align.top);

        Button quitToMenu = ActorUtils.createButton(Assets.getTexture("UI/btnThoat.png"));
        // The quit and continue buttons sit symmetrically at x -260 and 260, both at y -160.
        ActorUtils.centerOn(quitToMenu, -260f, -160f);

        Button cancel = ActorUtils.createButton(Assets.getTexture("UI/btnTiepTuc.png"));
        ActorUtils.centerOn(cancel, 260f, -160f);

        addActor(box);
        addActor(exit);
        addActor(title);
        addActor(content);
        addActor(quitToMenu);
        addActor(cancel);

        // This button ends the current round. It clears timers, stops the table, hides the menu
        // panel and overlay, and shows the main menu screen.
        quitToMenu.addListener(new FirstPointerListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                // Clearing the global libGDX Timer first cancels every scheduled task, so no
                // pending timed step of the round runs after the table is stopped.
                Timer.instance().clear();
                MauBinhTable.instance.markStopped();
                ActorUtils.animateSlideOut(PauseDialog.this);
                ActorUtils.animateHide(MainGame.instance.menuPanel);
                Overlay.fadeOut();
                MauBinhTable.instance.running = false;
                MainGame.instance.mainMenuScreen.show();
                GameScene.instance.setActive(false);
            }
        });

        exit.addListener(new FirstPointerListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                close();
            }
        });

        cancel.addListener(new FirstPointerListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                close();
            }
        });

    }

    public void close(){
        Overlay.fadeOut();
        // Touches no table state, so closing the dialog leaves the round as it was.
        ActorUtils.animateSlideOut(PauseDialog.this);
    }
}
