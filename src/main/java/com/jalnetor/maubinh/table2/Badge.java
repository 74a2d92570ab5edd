package com.jalnetor.maubinh.table2;

import com.badlogic.gdx.e.a.b.d;
import com.badlogic.gdx.e.a.e;
import com.jalnetor.maubinh.asset.Assets;

public class Badge extends e {
    public d icon;

    /**
     * Only the icon is created. The arguments do not change how it looks.
     */
    public Badge(String name, int money, int seatIndex) {
        buildImage(name, money, seatIndex);
    }

    /**
     * icon is created here, and reset and setImageVisible depend on it, so this must run in the
     * constructor.
     */
    void buildImage(String name, int money, int seatIndex) {
        icon = new d(Assets.getTexture("UI/img_maubinh.png"));

        icon.a(0,-130,4);
        icon.a(false);

        b(icon);
    }

    public void reset() {
        setImageVisible(false);
    }

    public void setImageVisible(boolean visible) {
        icon.a(visible);
    }
}
