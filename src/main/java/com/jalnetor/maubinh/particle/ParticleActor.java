/*
 * Wraps a libGDX ParticleEffect in a scene2d actor so the stage drives it. Each act step moves the
 * effect to the actor's position and advances it, and each draw renders it with the stage batch.
 */
package com.jalnetor.maubinh.particle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class ParticleActor extends Actor {

    ParticleEffect effect;

    public ParticleActor(ParticleEffect effect){
        this.effect = effect;
    }

    @Override
    public void draw(Batch batch, float parentAlpha){
        effect.draw(batch);
    }

    @Override
    public void act(float delta){
        super.act(delta);
        // The position is set before update so that particles emitted in this step start at the
        // actor's current spot.
        effect.setPosition(getX(), getY());
        effect.update(delta);
    }

    public void setSprite(Texture texture, int index){
        Array<Sprite> sprites = new Array<>();
        sprites.add(new Sprite(texture));
        // An index at or past the end of effect.getEmitters() leaves the effect unchanged, and the sprite
        // array built above is dropped.
        if(effect.getEmitters().size <= index)
            return;

        // Replaces that emitter's sprite list with a single sprite made from the texture.
        effect.getEmitters().get(index).setSprites(sprites);
    }

    public ParticleEffect getEffect(){
        return effect;
    }

}
