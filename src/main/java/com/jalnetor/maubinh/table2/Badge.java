/*
 * Builds a group with one hidden image from UI/img_maubinh.png; reset and setImageVisible only
 * change whether that image is shown.
 */
package com.jalnetor.maubinh.table2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.maubinh.asset.Assets;

public class Badge extends Group {
    public Image icon;

    public Badge(String name, int money, int seatIndex) {
        buildImage(name, money, seatIndex);
    }

    void buildImage(String name, int money, int seatIndex) {
        icon = new Image(Assets.getTexture("UI/img_maubinh.png"));

        // Align.bottom makes (0,-130) the icon's bottom-centre point, so the image hangs 130 below
        // the badge's origin.
        icon.setPosition(0,-130,Align.bottom);
        icon.setVisible(false);

        addActor(icon);
    }

    public void reset() {
        setImageVisible(false);
    }

    public void setImageVisible(boolean visible) {
        icon.setVisible(visible);
    }
}
