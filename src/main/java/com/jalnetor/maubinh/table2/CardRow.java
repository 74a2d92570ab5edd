package com.jalnetor.maubinh.table2;

import com.badlogic.gdx.e.a.e;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.util.ActorUtils;

public class CardRow extends e {
    public PlayerSeat seat;
    e container;
    public float scale;
    public float cardWidth, cardHeight;
    public com.badlogic.gdx.utils.Array<CardDeck> cards;
    public com.badlogic.gdx.e.a.b.e label;

    /**
     * Card size is the size of card 0's texture times scale. For example, 100 wide at 0.6 gives
     * 60.
     */
    public CardRow(float scale,PlayerSeat seat) {
        this.seat=seat;
        this.scale = scale;
        CardDeck template = new CardDeck();
        template.setCardTexture(Assets.getTexture(Assets.cardPath(0)));

        cardWidth = Assets.getTexture(Assets.cardPath(0)).a() * scale;
        cardHeight = Assets.getTexture(Assets.cardPath(0)).b() * scale;

        cards = new Array<CardDeck>();

        template.cardImage.c(cardWidth, cardHeight);

        template.cardImage.a(
                j() - cardWidth / 2,
                k() - cardHeight / 2);

        container = new e();

        b(container);

        label = ActorUtils.createLabel("Report",Assets.getFont("Fonts/Saira_ExtraBold.fnt"));
        ActorUtils.applyScale(label,0.5f);
        label.c(0f);
        label.e(1);
    }

    /**
     * Order in cards sets each card's slot in layoutCards.
     */
    public void addCard(CardDeck card) {
        cards.add(card);
        card.setRow(this);
        container.b(card);
    }

    /**
     * Slot i is offset by (i-2) card widths, so with five cards slot 2 is centred and slot 0 sits
     * at -2×cardWidth×scale.
     */
    public void layoutCards(float scale) {
        int middle = cards.size / 2;
        int alignment=(cards.size+1)%2;
        for (CardDeck card : cards) {
            card.animateMoveTo(cardWidth, cardHeight);
            int i=cards.indexOf(card,false);
            card.d(i);

            float offset = (i - 2) * cardWidth * scale + 0 * scale * cardWidth / 2f;
            float selectedY=0;

            // A selected card facing UP keeps its current height. Every other card returns to the
            // row's centre line.
            if(card.direction== CardDeck.Direction.UP && card.selected==true){
                selectedY=card.cardImage.k();
            }else{
                selectedY=k() - cardHeight / 2;
            }

            card.queueMove(
                    j() - cardWidth / 2 + offset,
                    selectedY);
        }
    }

    /**
     * Moves every card onto one spot centred on the other row, which stacks them.
     */
    public void alignTo(CardRow row){
        for(CardDeck card:cards){
            card.animateMoveTo(cardWidth,cardHeight);
            card.queueMove(row.j() - cardWidth / 2,
                    row.k() - cardHeight / 2);
        }
    }

    public void updatePosition() {
        l pos = a(new l(0, 0));
        container.a(pos.d, pos.e);
    }

    /**
     * The container and the list are cleared together so that cards and children stay in step.
     */
    public void clearCards() {
        container.C();
        cards.clear();
        label.a(false);
    }
}
