package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.e.a.b.a_2;
import com.badlogic.gdx.e.a.b.d;
import com.badlogic.gdx.e.a.b.e;
import com.badlogic.gdx.e.a.f;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.listener.FirstPointerListener;
import com.jalnetor.maubinh.util.ActorUtils;

public class QuitGameDialog extends com.badlogic.gdx.e.a.e {

    /**
     * Unlike PauseDialog, it is not hidden at construction.
     */
    public QuitGameDialog(){
        buildUi();
    }

    void buildUi(){
        d box = new d(Assets.getTexture("UI/imgBox.png"));
        box.a(0f,0f,1);

        a_2 exit = ActorUtils.createScreen(Assets.getTexture("UI/btnExit.png"));
        ActorUtils.centerOn(exit, box.j() + box.l() - 20, box.k() + box.m() - 20);

        e title = ActorUtils.createLabel("THOÁT GAME", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        ActorUtils.scaleSize(title, 2.0f);
        title.a(0f, box.b(2) - 60, 1);

        e content = ActorUtils.createLabel("Bạn có muốn thoát game không?", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        ActorUtils.scaleSize(content, 2.0f);
        content.c(box.l() - 30);
        content.c(true);
        content.e(2);
        content.a(0f,box.b(2)-150,2);

        a_2 quit = ActorUtils.createScreen(Assets.getTexture("UI/btnThoat.png"));
        // Button positions match PauseDialog: x -260 and 260, y -160.
        ActorUtils.centerOn(quit, -260f, -160f);

        a_2 cancel = ActorUtils.createScreen(Assets.getTexture("UI/btnTiepTuc.png"));
        ActorUtils.centerOn(cancel, 260f, -160f);

        b(box);
        b(exit);
        b(title);
        b(content);
        b(quit);
        b(cancel);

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

        // Only this button leaves the game; exit and cancel just close the dialog.
        quit.a(new FirstPointerListener(){
            @Override
            public void b(f event, float x, float y) {
                SoundManager.instance.playButtonClick();
                com.badlogic.gdx.g.a.d();
            }
        });
    }

    /**
     * close also fades out the shared overlay, so the screen below is uncovered again.
     */
    public void close(){
        Overlay.fadeOut();
        ActorUtils.animateSlideOut(this);
    }
}
