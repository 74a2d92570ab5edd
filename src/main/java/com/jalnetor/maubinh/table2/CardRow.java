/*
 * A group holding one row of cards for a PlayerSeat. Cards join through addCard, which also sets
 * their row and puts them in an inner container. layoutCards spreads them centred on the row's
 * position, alignTo stacks them on another row, and clearCards empties both the list and the
 * container. Card size is the cardPath(0) texture size times the constructor's scale.
 */
package com.jalnetor.maubinh.table2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.util.ActorUtils;

public class CardRow extends Group {
    public PlayerSeat seat;
    Group container;
    public float scale;
    public float cardWidth, cardHeight;
    public Array<CardDeck> cards;
    public Label label;

    public CardRow(float scale,PlayerSeat seat) {
        this.seat=seat;
        this.scale = scale;
        CardDeck template = new CardDeck();
        template.setCardTexture(Assets.getTexture(Assets.cardPath(0)));

        cardWidth = Assets.getTexture(Assets.cardPath(0)).getWidth() * scale;
        cardHeight = Assets.getTexture(Assets.cardPath(0)).getHeight() * scale;

        cards = new Array<CardDeck>();

        template.cardImage.setSize(cardWidth, cardHeight);

        template.cardImage.setPosition(
                getX() - cardWidth / 2,
                getY() - cardHeight / 2);

        container = new Group();

        addActor(container);

        label = ActorUtils.createLabel("Report",Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        ActorUtils.applyScale(label,0.5f);
        label.setWidth(0f);
        label.setAlignment(Align.center);
    }

    public void addCard(CardDeck card) {
        cards.add(card);
        card.setRow(this);
        container.addActor(card);
    }

    /**
     * Slot i is offset by (i-middle) card widths, plus half a card for an even count, so the row is
     * centred: with five cards slot 2 is centred and slot 0 sits at -2×cardWidth×scale.
     */
    public void layoutCards(float scale) {
        int middle = cards.size / 2;
        int alignment=(cards.size+1)%2;
        for (CardDeck card : cards) {
            card.animateSizeTo(cardWidth, cardHeight);
            // indexOf with identity false compares with equals; the list position gives both the
            // slot and the z-index, so later cards draw over earlier ones.
            int i=cards.indexOf(card,false);
            card.setZIndex(i);

            // The layout scale affects only spacing, since card size is fixed by the constructor:
            // at 0.5, neighbouring cards overlap by half a card.
            float offset = (i - middle) * cardWidth * scale + alignment * scale * cardWidth / 2f;
            float selectedY=0;

            // A card that is both UP and selected keeps its current y, so a raised selection stays
            // raised; every other card drops to the row's centre line.
            if(card.direction== CardDeck.Direction.UP && card.selected){
                selectedY=card.cardImage.getY();
            }else{
                selectedY=getY() - cardHeight / 2;
            }

            card.queueMove(
                    getX() - cardWidth / 2 + offset,
                    selectedY);
        }
    }

    public void alignTo(CardRow row){
        for(CardDeck card:cards){
            card.animateSizeTo(cardWidth,cardHeight);
            card.queueMove(row.getX() - cardWidth / 2,
                    row.getY() - cardHeight / 2);
        }
    }

    /**
     * Moves the container to where stage (0,0) falls in this row, so card positions inside it act
     * as stage coordinates while the row is unrotated and unscaled; call again after the row or a
     * parent moves.
     */
    public void updatePosition() {
        Vector2 pos = stageToLocalCoordinates(new Vector2(0, 0));
        container.setPosition(pos.x, pos.y);
    }

    public void clearCards() {
        container.clearChildren();
        cards.clear();
        label.setVisible(false);
    }
}
