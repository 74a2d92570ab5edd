package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.e.a.b.e;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.util.ActorUtils;

public class DealingPopup extends com.badlogic.gdx.e.a.e {

    public DealingPopup(){
        // A fixed-text popup whose only content is this label, scaled by 2.
        e label = ActorUtils.createLabel("Máy đang xếp bài...", Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        label.a(0f,0f, 1);
        ActorUtils.scaleSize(label, 2.0f);
        label.e(1);
        b(label);
    }
}
