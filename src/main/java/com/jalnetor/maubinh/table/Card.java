/*
 * Models a card as a rank from 1 to 13 plus one of four suits, and adds comparators, suit names in
 * two languages, and several optional callback slots. compareRank treats the ace as low and
 * compareRankAceHigh counts it as 14; both break rank ties by suit declaration order. Each notify
 * method forwards to its single listener when one is set and otherwise does nothing; notifyValues
 * calls every listener added so far.
 */
package com.jalnetor.maubinh.table;

import com.badlogic.gdx.utils.Array;

public class Card {

	/**
	 * Declaration order sets the ordinals 0 to 3 that the comparators use to break ties and that
	 * Deck uses to cycle suits.
	 */
	public enum Suit {
		BICH, CHUON, RO, CO
	}

	public Suit suit;
	public int rank;

	/**
	 * Each slot holds at most one listener; a setter replaces the previous one, and null leaves
	 * its notify call doing nothing.
	 */
	PositionListener positionListener;
	FlagListener flagListener;
	IntListener intListener;
	SelectListener selectListener;
	/**
	 * Unlike the single slots, any number of value listeners can be added, and nothing here
	 * removes them.
	 */
	Array<ValueListener> valueListeners = new Array<Card.ValueListener>();
	ActionListener actionListener;
	HoverListener hoverListener;
	ClickListener clickListener;

	public Card(int rank, Suit suit) {
		this.rank = rank;
		this.suit = suit;
	}

	/**
	 * Example: an ace returns 14; ranks 2 to 13 are returned unchanged.
	 */
	public int getAceHighRank() {
		if (rank == 1)
			return 14;
		return rank;
	}

	/**
	 * Returns only -1, 0 or 1, and 0 only for equal rank and suit. Example: ace CO against 2 BICH
	 * compares 1 with 2 and gives -1; 7 BICH against 7 RO compares ordinals 0 and 2 and gives -1.
	 */
	public static int compareRank(Card a, Card b) {
		if (a.rank == b.rank) {
			if (a.suit.ordinal() < b.suit.ordinal())
				return -1;
			if (a.suit.ordinal() > b.suit.ordinal())
				return 1;
			return 0;
		}
		return a.rank > b.rank ? 1 : -1;
	}

	/**
	 * Same as compareRank except that aces rank above kings. Example: ace CO against king BICH
	 * compares 14 with 13 and gives 1.
	 */
	public static int compareRankAceHigh(Card a, Card b) {
		if (a.getAceHighRank() == b.getAceHighRank()) {
			if (a.suit.ordinal() < b.suit.ordinal())
				return -1;
			if (a.suit.ordinal() > b.suit.ordinal())
				return 1;
			return 0;
		}
		return a.getAceHighRank() > b.getAceHighRank() ? 1 : -1;
	}

	public static String getVietnameseSuitName(Suit suit) {
		switch (suit) {
		case BICH:
			return "BÍCH";
		case CHUON:
			return "CHUỒN";
		case RO:
			return "RÔ";
		case CO:
			return "CƠ";
		default:
			return "";
		}
	}

	public static String getSuitEnglishName(Suit suit) {
		switch (suit) {
		case BICH:
			return "SPADE";
		case CHUON:
			return "CLUB";
		case RO:
			return "DIAMOND";
		case CO:
			return "HEART";
		default:
			return "";
		}
	}

	@Override
	public String toString() {
		// Prints the raw rank, so the queen of CO prints as "12 CƠ" and an ace prints with 1.
		return rank + " " + getVietnameseSuitName(suit);
	}

	public void notifyPosition(int seatIndex, int row) {
		if (positionListener != null)
			positionListener.onPosition(seatIndex, row);
	}

	public interface PositionListener {
		void onPosition(int seatIndex, int row);
	}

	public void setPositionListener(PositionListener positionListener) {
		this.positionListener = positionListener;
	}

	public void notifyFlag(boolean flag) {
		if (flagListener != null)
			flagListener.onFlag(flag);
	}

	public interface FlagListener {
		void onFlag(boolean flag);
	}

	public void setFlagListener(FlagListener flagListener) {
		this.flagListener = flagListener;
	}

	public void notifyIntValue(int intValue) {
		if (intListener != null)
			intListener.onInt(intValue);
	}

	public interface IntListener {
		void onInt(int intValue);
	}

	public void setIntListener(IntListener intListener) {
		this.intListener = intListener;
	}

	public void notifySelect(boolean select) {
		if (selectListener != null)
			selectListener.onSelect(select);
	}

	public interface SelectListener {
		void onSelect(boolean select);
	}

	public void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Listeners are called in the order they were added.
	 */
	public void notifyValues(int value) {
		for (ValueListener valueListener : valueListeners)
			valueListener.onValue(value);
	}

	public interface ValueListener {
		void onValue(int value);
	}

	public void addValueListener(ValueListener valueListener) {
		valueListeners.add(valueListener);
	}

	public void notifyAction() {
		if (actionListener != null)
			actionListener.onAction();
	}

	public interface ActionListener {
		void onAction();
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void notifyHover(boolean hovering) {
		if (hoverListener != null)
			hoverListener.onHover(hovering);
	}

	public interface HoverListener {
		void onHover(boolean hovering);
	}

	public void setHoverListener(HoverListener hoverListener) {
		this.hoverListener = hoverListener;
	}

	public void notifyClick(boolean clicking) {
		if (clickListener != null)
			clickListener.onClick(clicking);
	}

	public interface ClickListener {
		void onClick(boolean clicking);
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
