package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.e.a.b.a_2;
import com.badlogic.gdx.e.a.b.d;
import com.badlogic.gdx.e.a.b.e;
import com.badlogic.gdx.e.a.f;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.listener.FirstPointerListener;
import com.jalnetor.maubinh.table.MauBinhTable;
import com.jalnetor.maubinh.util.ActorUtils;

public class PauseDialog extends com.badlogic.gdx.e.a.e {

    /**
     * Built hidden, like PlayerCountDialog.
     */
    public PauseDialog(){
        buildUi();
        ActorUtils.animateHide(this);
    }

    private void buildUi(){
        d box = new d(Assets.getTexture("UI/imgBox.png"));
        box.a(0f,0f,1);

        a_2 exit = ActorUtils.createScreen(Assets.getTexture("UI/btnExit.png"));
        ActorUtils.centerOn(exit, box.j() + box.l() - 20, box.k() + box.m() - 20);

        e title = ActorUtils.createLabel("TẠM DỪNG", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        ActorUtils.scaleSize(title, 2.0f);
        title.a(0f, box.b(2) - 60, 1);

        e content = ActorUtils.createLabel("Bạn có muốn thoát ra menu không?", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        ActorUtils.scaleSize(content, 2.0f);
        content.c(box.l() - 30);
        content.c(true);
        content.e(2);
        content.a(0f,box.b(2)-150,2);

        a_2 startNewGame = ActorUtils.createScreen(Assets.getTexture("UI/btnThoat.png"));
        ActorUtils.centerOn(startNewGame, -260f, -160f);

        a_2 cancel = ActorUtils.createScreen(Assets.getTexture("UI/btnTiepTuc.png"));
        ActorUtils.centerOn(cancel, 260f, -160f);

        b(box);
        b(exit);
        b(title);
        b(content);
        b(startNewGame);
        b(cancel);

        // This button ends the current round. It clears timers, stops the table, hides the game
        // screen and overlay, and shows the table screen.
        startNewGame.a(new FirstPointerListener(){
            @Override
            public void b(f event, float x, float y) {
                SoundManager.instance.playButtonClick();
                // Timer.instance() is libGDX's shared timer, so clear() cancels every scheduled
                // task in the app, not only tasks from this dialog.
                Timer.instance().clear();
                MauBinhTable.instance.markStopped();
                ActorUtils.animateSlideOut(PauseDialog.this);
                ActorUtils.animateHide(MainGame.instance.gameScreen);
                Overlay.fadeOut();
                // running is set false directly, in addition to markStopped.
                MauBinhTable.instance.running = false;
                MainGame.instance.tableScreen.show();
                GameScene.instance.setActive(false);
            }
        });

        exit.a(new FirstPointerListener(){
            @Override
            public void b(f event, float x, float y) {
                SoundManager.instance.playButtonClick();
                close();
            }
        });

        cancel.a(new FirstPointerListener(){
            @Override
            public void b(f event, float x, float y) {
                SoundManager.instance.playButtonClick();
                close();
            }
        });

    }

    /**
     * exit and cancel both end up here. Closing only hides the dialog and the overlay, and the
     * round is left as it was.
     */
    public void close(){
        Overlay.fadeOut();
        ActorUtils.animateSlideOut(PauseDialog.this);
    }
}
