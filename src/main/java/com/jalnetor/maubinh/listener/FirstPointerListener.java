package com.jalnetor.maubinh.listener;

import com.badlogic.gdx.e.a.c.c;
import com.badlogic.gdx.e.a.f;

// Click listener that ignores every pointer except the first one.
public class FirstPointerListener extends c{

    @Override
    public boolean a(f event, float x, float y, int pointer, int button) {
        // Any pointer after the first gets false here and never reaches the parent handler, so a
        // second finger cannot trigger the listener.
        if(pointer > 0)
            return false;
        return super.a(event, x, y, pointer, button);
    }
}
