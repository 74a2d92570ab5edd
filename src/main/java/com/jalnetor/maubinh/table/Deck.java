/*
 * Builds the 52 cards in a fixed order and exposes them through a static instance set in the
 * constructor.
 */
package com.jalnetor.maubinh.table;

import com.badlogic.gdx.utils.Array;

public class Deck {
	
	public static Deck instance;
	public Array<Card> cards;

	public Deck() {
		Deck.instance = this;
		buildDeck();
	}

	void buildDeck() {
		cards = new Array<Card>();
		int suitIndex = -1;
		// Rank goes from ACE=1 to KING=13.
		int rank = 1;
		// Suit cycles fastest: ace BICH, ace CHUON, ace RO, ace CO, then 2 BICH, ending with king
		// CO.
		for (int i = 0; i < 52; i++) {
			suitIndex++;
			if (suitIndex == 4) {
				rank++;
				suitIndex = 0;
			}
			cards.add(new Card(rank, Card.Suit.values()[suitIndex]));
		}
	}

	public int indexOf(Card card) {
		// Card does not override equals, so only the same instance matches; the result is -1 when
		// it is absent.
		return cards.indexOf(card, false);
	}
}
