package com.jalnetor.maubinh.particle;

import com.badlogic.gdx.e.a.b_2;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.f;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.utils.Array;

/**
 * Actor that hands drawing and per-frame updates to the wrapped effect. It holds the reference it
 * was given, and getEffect returns that same object.
 */
public class ParticleActor extends b_2 {

    f effect;

    public ParticleActor(f effect){
        this.effect = effect;
    }

    @Override
    public void a(a_2 batch, float delta){
        effect.a(batch);
    }

    @Override
    public void a(float delta){
        super.a(delta);
        // The effect is updated from this actor before it advances by delta, so the effect follows
        // the actor while it moves.
        effect.a(j(), k());
        effect.a(delta);
    }

    public void setSprite(m region, int index){
        Array<j> sprites = new Array<>();
        sprites.add(new j(region));
        // An index at or past the end of effect.a() leaves the effect unchanged, and the sprite
        // array built above is dropped.
        if(effect.a().size <= index)
            return;

        ((g) effect.a().get(index)).a(sprites);
    }

    public f getEffect(){
        return effect;
    }

}
