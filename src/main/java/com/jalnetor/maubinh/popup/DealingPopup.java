/*
 * Builds a group holding one label, centered on the group's origin, that reads "the machine is
 * arranging cards..." in Vietnamese in the Saira ExtraBold font.
 */
package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.util.ActorUtils;

public class DealingPopup extends Group {

    public DealingPopup(){
        Label label = ActorUtils.createLabel("Máy đang xếp bài...", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        label.setPosition(0f,0f, Align.center);
        ActorUtils.scaleSize(label, 2.0f);
        label.setAlignment(Align.center);
        addActor(label);
    }
}
