package com.jalnetor.maubinh.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// Click listener that ignores every pointer except the first one.
public class FirstPointerListener extends ClickListener{

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Any pointer after the first gets false here and never reaches the parent handler, so a
        // second finger cannot trigger the listener.
        if(pointer > 0)
            return false;
        return super.touchDown(event, x, y, pointer, button);
    }
}
