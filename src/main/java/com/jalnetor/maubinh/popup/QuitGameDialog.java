/*
 * Builds the quit-game confirmation dialog, laid out like the pause dialog around a box centered
 * on the group origin. The quit button ends the application through Gdx.app.exit. The close and
 * continue buttons just fade the overlay and slide the dialog out. Unlike PauseDialog and
 * PlayerCountDialog, its constructor does not hide it.
 */
package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.listener.FirstPointerListener;
import com.jalnetor.maubinh.util.ActorUtils;

public class QuitGameDialog extends Group {

    public QuitGameDialog(){
        buildUi();
    }

    void buildUi(){
        Image box = new Image(Assets.getTexture("UI/imgBox.png"));
        box.setPosition(0f,0f,Align.center);

        Button exit = ActorUtils.createButton(Assets.getTexture("UI/btnExit.png"));
        // Centered 20 units inside the box's top-right corner. A 600 by 400 box spans (-300, -200)
        // to (300, 200), which gives (280, 180).
        ActorUtils.centerOn(exit, box.getX() + box.getWidth() - 20, box.getY() + box.getHeight() - 20);

        Label title = ActorUtils.createLabel("THOÁT GAME", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        ActorUtils.scaleSize(title, 2.0f);
        title.setPosition(0f, box.getY(Align.top) - 60, Align.center);

        Label content = ActorUtils.createLabel("Bạn có muốn thoát game không?", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        ActorUtils.scaleSize(content, 2.0f);
        content.setWidth(box.getWidth() - 30);
        content.setWrap(true);
        content.setAlignment(Align.top);
        // The message wraps within the box width minus 30 and starts 150 below the box top,
        // leaving room for the title 60 below it.
        content.setPosition(0f,box.getY(Align.top)-150,Align.top);

        Button quit = ActorUtils.createButton(Assets.getTexture("UI/btnThoat.png"));
        ActorUtils.centerOn(quit, -260f, -160f);

        Button cancel = ActorUtils.createButton(Assets.getTexture("UI/btnTiepTuc.png"));
        ActorUtils.centerOn(cancel, 260f, -160f);

        addActor(box);
        addActor(exit);
        addActor(title);
        addActor(content);
        addActor(quit);
        addActor(cancel);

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

        quit.addListener(new FirstPointerListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                // Gdx.app.exit asks the libGDX application to shut down.
                Gdx.app.exit();
            }
        });
    }

    public void close(){
        // Both dismissal buttons come here, so the overlay fades out together with the dialog.
        Overlay.fadeOut();
        ActorUtils.animateSlideOut(this);
    }
}
