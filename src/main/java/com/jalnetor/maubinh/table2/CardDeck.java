/*
 * A group wrapping one card image that shows either a face texture or the theme's card back, and
 * animates its size, moves, a flip reveal and a deal throw. CardRow sets row through addCard and
 * drives layout through animateSizeTo and queueMove. The animating flag keeps scheduleReveal from
 * starting a second flip, and only reset clears it. reset reads ColorTheme.instance, so the theme
 * must exist before any CardDeck is built.
 */
package com.jalnetor.maubinh.table2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.theme.ColorTheme;
import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.table.Card;
import com.jalnetor.maubinh.table.Deck;
import com.jalnetor.maubinh.util.ActorUtils;

public class CardDeck extends Group {
    public enum Direction{UP,DOWN}

    public CardRow row;
    public Image cardImage;
    public boolean animating;
    public Direction direction;
    boolean selected;
    Action currentAction;
    /**
     * reset runs last, so a new card starts face down, unselected, DOWN and tinted with colour 0;
     * the cardPath(0) texture stays visible only if the theme has no card back.
     */
    public CardDeck() {
        cardImage = new Image(Assets.getTexture(Assets.cardPath(0)));
        cardImage.setOrigin(Align.center);
        addActor(cardImage);
        reset();
    }

    public void setCardTexture(Texture texture) {
        TextureRegionDrawable drawable = new TextureRegionDrawable(
                new TextureRegion(texture));

        cardImage.setDrawable(drawable);
    }

    public void setRow(CardRow row) {
        this.row = row;
    }

    public void setSelected(boolean isSelected){
        selected=isSelected;
    }

    /**
     * With showImage true, the face is found by the card's position in Deck.instance. animating
     * takes the same value, so a card shown face up also blocks a later scheduleReveal until
     * reset.
     */
    public void showCard(boolean showImage, Card cardData) {
        animating = showImage;
        TextureRegionDrawable drawable = showImage ?
            new TextureRegionDrawable(
                new TextureRegion(
                    Assets.getTexture(Assets.cardPath(Deck.instance.indexOf(cardData))))) :
            new TextureRegionDrawable(
                new TextureRegion(
                    ColorTheme.instance.cardBackTexture));

        cardImage.setDrawable(drawable);
    }


    /**
     * Flips are staggered by 0.1 seconds per index, so index 3 starts after 0.3 seconds. animating
     * is set before the timer fires, so a second call during the delay returns at once; with a
     * null card the task does nothing, but animating stays true.
     */
    public void scheduleReveal(final Card card, int index) {
        if (animating) return;

        animating = true;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (card == null) return;

                // Flip: squash the card horizontally, then restore it and swap in the face texture
                cardImage.addAction(Actions.sequence(Actions.scaleTo(0, 1, 0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The widening scaleTo and the face swap run in parallel, so the texture
                        // changes as the 0.2-second widening starts rather than after it.
                        cardImage.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.2f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // When the table is not running, the flip still plays but the face
                                // texture is never set.
                                if(!GameScene.instance.table.running) return;

                                TextureRegionDrawable drawable = new TextureRegionDrawable(
                                    new TextureRegion(
                                        Assets.getTexture(Assets.cardPath(Deck.instance.indexOf(card)))));

                                cardImage.setDrawable(drawable);
                            }
                        })));
                    }
                })));
            }
        }, 0.1f * index);
    }

    /**
     * The origin is recentred from the current size, not the target size, because the size action
     * has only been queued.
     */
    public void animateSizeTo(float width, float height) {
        if (cardImage == null) return;
        cardImage.addAction(Actions.sizeTo(width, height, 0.4f));
        cardImage.setOrigin(Align.center);
    }

    /**
     * currentAction holds only the latest move; earlier moves still on cardImage keep running
     * alongside it, since nothing clears them here.
     */
    public void queueMove(float x,float y){
        currentAction = Actions.moveTo(x, y, 0.4f);
        cardImage.addAction(currentAction);
    }

    /**
     * colorIndex must be a valid index into ColorTheme.instance.colors.
     */
    public void setTint(int colorIndex) {
        cardImage.setColor(ColorTheme.instance.colors[colorIndex]);
    }

    public void reset() {
        // Clearing actions stops any move, resize or flip still queued, so a reused card does not
        // finish an old animation over its new state.
        cardImage.clearActions();
        if (ColorTheme.instance.cardBackTexture != null) {
            cardImage.setDrawable(new TextureRegionDrawable(
                    new TextureRegion(
                            ColorTheme.instance.cardBackTexture)));

            cardImage.setSize(
                    ColorTheme.instance.cardBackTexture.getWidth(),
                    ColorTheme.instance.cardBackTexture.getHeight());

            ActorUtils.scaleSize(cardImage, 0.7f);
        }
        setTint(0);
        animating = false;
        selected=false;
        direction = Direction.DOWN;
    }

    /**
     * Throws the card toward row 1 of its own seat, landing its centre within ±20 of that row's
     * position at a random angle in [0,360), both over 0.5 seconds. row must already be set
     * through CardRow.addCard.
     */
    public void animateDeal() {
        toFront();
        CardRow target = row.seat.rows[1];
        Vector2 targetPos = new Vector2(target.getX() + (float) (Math.random() * 40 - 20), target.getY() + (float) (Math.random() * 40 - 20));
        cardImage.addAction(Actions.parallel(Actions.rotateTo((float) (Math.random() * 360), 0.5f), Actions.moveToAligned(targetPos.x, targetPos.y, Align.center, 0.5f)));
    }
}
