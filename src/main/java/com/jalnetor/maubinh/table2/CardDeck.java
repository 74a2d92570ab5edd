package com.jalnetor.maubinh.table2;

import com.badlogic.gdx.e.a.a.a_2;
import com.badlogic.gdx.e.a.b.d;
import com.badlogic.gdx.e.a.c.j;
import com.badlogic.gdx.e.a.e;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.theme.ColorTheme;
import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.table.Card;
import com.jalnetor.maubinh.table.Deck;
import com.jalnetor.maubinh.util.ActorUtils;

/**
 * One card on the table. animating blocks a second reveal until reset() clears it.
 */
public class CardDeck extends e {
    public enum Direction{UP,DOWN}

    public CardRow row;
    public d cardImage;
    public boolean animating;
    public Direction direction;
    boolean selected;
    com.badlogic.gdx.e.a.a_2 currentAction;
    /**
     * reset() runs after cardImage is added, so the back texture and size apply to the attached
     * image.
     */
    public CardDeck() {
        cardImage = new d(Assets.getTexture(Assets.cardPath(0)));
        cardImage.c(1);
        b(cardImage);
        reset();
    }

    public void setCardTexture(m texture) {
        j drawable = new j(
                new com.badlogic.gdx.graphics.g2d.m(texture));

        cardImage.a(drawable);
    }

    public void setRow(CardRow row) {
        this.row = row;
    }

    public void setSelected(boolean isSelected){
        selected=isSelected;
    }

    public void showCard(boolean showImage, Card cardData) {
        // Showing the face also sets animating, so a later scheduleReveal does nothing.
        animating = showImage;
        j drawable = showImage ?
            new j(
                new com.badlogic.gdx.graphics.g2d.m(
                    Assets.getTexture(Assets.cardPath(Deck.instance.indexOf(cardData))))) :
            new j(
                new com.badlogic.gdx.graphics.g2d.m(
                    ColorTheme.instance.backgroundTexture));

        cardImage.a(drawable);
    }


    /**
     * Cards are staggered by 0.1 s per index, so index 3 starts at 0.3 s. animating stays true
     * afterwards, including when card is null.
     */
    public void scheduleReveal(final Card card, int index) {
        if (animating) return;

        animating = true;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (card == null) return;

                // Flip: squash the card horizontally, then restore it and swap in the face texture
                cardImage.a(a_2.a(a_2.d(0, 1, 0.2f), a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        cardImage.a(a_2.b(a_2.d(1, 1, 0.2f), a_2.a(new Runnable() {
                            @Override
                            public void run() {
                                // When the table is not ready, the flip still plays but the face
                                // texture is never set.
                                if(!GameScene.instance.table.ready) return;

                                j drawable = new j(
                                    new com.badlogic.gdx.graphics.g2d.m(
                                        Assets.getTexture(Assets.cardPath(Deck.instance.indexOf(card)))));

                                cardImage.a(drawable);
                            }
                        })));
                    }
                })));
            }
        }, 0.1f * index);
    }

    public void animateMoveTo(float x, float y) {
        if (cardImage == null) return;
        cardImage.a(a_2.c(x, y, 0.4f));
        cardImage.c(1);
    }

    public void queueMove(float x,float y){
        currentAction = a_2.a(x, y, 0.4f);
        cardImage.a(currentAction);
    }

    /**
     * textureIndex must be a valid index into ColorTheme.instance.colors.
     */
    public void showTextureAt(int textureIndex) {
        cardImage.a(ColorTheme.instance.colors[textureIndex]);
    }

    /**
     * Restores the back, the selection and the DOWN direction. Without a background texture the
     * size is left unchanged.
     */
    public void reset() {
        cardImage.b();
        if (ColorTheme.instance.backgroundTexture != null) {
            cardImage.a(new j(
                    new com.badlogic.gdx.graphics.g2d.m(
                            ColorTheme.instance.backgroundTexture)));

            cardImage.c(
                    ColorTheme.instance.backgroundTexture.a(),
                    ColorTheme.instance.backgroundTexture.b());

            // The texture size is scaled to 70%, so a 100×140 texture becomes 70×98.
            ActorUtils.scaleSize(cardImage, 0.7f);
        }
        showTextureAt(0);
        animating = false;
        selected=false;
        direction = Direction.DOWN;
    }

    /**
     * Needs row to be set, as addCard does, because the target is the seat's middle row.
     */
    public void animateDeal() {
        w();
        CardRow target = row.seat.rows[1];
        // Math.random()*40-20 lies in [-20, 20), so cards scatter up to 20 units on each axis.
        l targetPos = new l(target.j() + (float) (Math.random() * 40 + -20), target.k() + (float) (Math.random() * 40 + -20));
        cardImage.a(a_2.b(a_2.b((float)(Math.random()*360 + 0), 0.5f), a_2.a(targetPos.d, targetPos.e, 1, 0.5f)));
    }
}
