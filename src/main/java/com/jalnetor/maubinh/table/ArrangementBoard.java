/*
 * Keeps one seat's cards in three rows, reports changes to registered listeners, and tracks this
 * board's score against every other active board. Cards arrive through addCard, which fills the
 * rows in order. applyArrangement then re-announces each row, rates it through
 * MauBinhTable.instance and flags rows that break the required order. Per-opponent totals live in
 * three IndexedMaps keyed by the other boards; resetMaps must run before addBonus, because
 * addBonus reads the existing entries. Scores move between boards by changing score or adjustment
 * on both sides, and applyResult stores the balance through Preferences.
 */
package com.jalnetor.maubinh.table;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.maubinh.config.GameSettings;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.table.MauBinhTable.HandType;
import com.jalnetor.maubinh.table.MauBinhTable.SpecialType;
import com.jalnetor.maubinh.util.IndexedMap;

import java.util.Map;

public class ArrangementBoard {

	/**
	 * Each single-slot listener below is checked for null before it is called; row and row-result
	 * listeners are kept in lists instead.
	 */
	ScoreListener scoreListener;

	PointsListener pointsListener;

	RowChangeListener rowChangeListener;

	ClearListener clearListener;

	RowStateListener rowStateListener;

	UpdateListener updateListener;

	IndexListener rowOpenListener;

	FinishListener finishListener;

	ArrangementListener arrangementListener;

	CompleteListener completeListener;

	TypeListener typeListener;

	VisibilityListener visibilityListener;

	/**
	 * Must be set before applyResult runs, which reads it without a check; clearBoard skips it
	 * when it is null.
	 */
	public ScoreRecord scoreRecord;

	/**
	 * The constructor creates exactly three rows; row 0 is compared against row 1, and row 1
	 * against row 2.
	 */
	Array<Array<Card>> rows = new Array<Array<Card>>();

	MauBinhTable table;

	/**
	 * Running sum of results per opponent; winners() picks entries equal to -3, and hasSweptAll
	 * needs every entry to be at least 3.
	 */
	IndexedMap<ArrangementBoard, Integer> scoreMap;

	/**
	 * Running sum of result * bonus per opponent, read by distributeScore and, through scoreOf, by
	 * awardPoints.
	 */
	IndexedMap<ArrangementBoard, Integer> bonusMap;

	/**
	 * Summed by applyDeltas into score.
	 */
	IndexedMap<ArrangementBoard, Integer> deltaMap;

	Array<RowListener> rowListeners = new Array<RowListener>();

	/**
	 * Gets one entry per addBonus call; isRowScored reads only its size.
	 */
	Array<Integer> history;

	/**
	 * Set by awardPoints when at least one winner exists; cleared by reset.
	 */
	public boolean swept;

	Array<RowResultListener> resultListeners = new Array<RowResultListener>();

	/**
	 * Held here until commitArrangement copies it into currentType.
	 */
	SpecialType pendingType;

	/**
	 * Seat 0 behaves differently: finish fires the finish event, markUnused acts, and
	 * setArrangementType can defer a type.
	 */
	public int seatIndex;

	/**
	 * Changed by awardPoints, settleAgainst and computeAceBonus, and kept apart from score;
	 * neither reset nor clearBoard sets it back.
	 */
	public int adjustment;

	public boolean ready;

	/**
	 * Running total for the round, read by applyResult; both reset and clearBoard set it to 0.
	 */
	public int score;

	public SpecialType currentType;

	public ArrangementBoard(MauBinhTable table) {
		for (int i = 0; i < 3; i++) {
			rows.add(new Array<Card>());
		}
		this.table = table;
		scoreMap = new IndexedMap<ArrangementBoard, Integer>();
		bonusMap = new IndexedMap<ArrangementBoard, Integer>();
		deltaMap = new IndexedMap<ArrangementBoard, Integer>();
		history = new Array<Integer>();
	}

	/**
	 * Re-announces each row and its card positions, rates the rows without saving, sets every card
	 * value to 0, and then for seat 0 marks cards that getKickers did not return. resetCards must
	 * come before markUnused, or the marks would be wiped.
	 */
	public void applyArrangement() {
		for (int i = 0; i < 3; i++) {
			fireRowChange(i);
			for (Card card : rows.get(i)) {
				card.notifyPosition(seatIndex, i);
			}
			notifyRows(i);
		}
		finishArrangement(false);
		resetCards();
		markUnused();
	}

	/**
	 * Only seat 0 fires the finish event; every seat then shows its cards, sets ready, hides the
	 * board and calls tryFinishArranging on the shared table.
	 */
	public void finish() {
		if (seatIndex == 0) {
			fireFinished();
		}
		setAllCardsDisplay(true);
		ready = true;
		notifyVisibility(false);
		MauBinhTable.instance.tryFinishArranging();
	}

	public interface FinishListener {
		public void onFinish();
	}

	public interface VisibilityListener {
		public void onVisibility(boolean visibility);
	}

	public void setFinishListener(FinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public void fireFinished() {
		if (finishListener != null) {
			finishListener.onFinish();
		}
	}

	public void fireRowOpen(int index) {
		if (rowOpenListener != null) {
			rowOpenListener.onIndex(index);
		}
	}

	public void setRowOpenListener(IndexListener rowOpenListener) {
		this.rowOpenListener = rowOpenListener;
	}

	public void setRowState(int index, int state) {
		for (Card card : rows.get(index)) {
			card.notifyValues(state);
		}
	}

	public void setAllRowsFaceUp(boolean faceUp) {
		for (int i = 0; i < 3; i++) {
			setRowFaceUp(i, faceUp);
		}
	}

	public interface ArrangementListener {

		public void onArrangement(SpecialType type);

	}

	public void setArrangementListener(ArrangementListener arrangementListener) {
		this.arrangementListener = arrangementListener;
	}

	/**
	 * seatedPlayers is shared by all boards, so each board that calls reset rewrites it to the
	 * same copy of activePlayers.
	 */
	public void reset() {
		swept = false;
		history.clear();
		score = 0;
		resetMaps();
		MauBinhTable.instance.seatedPlayers.clear();
		MauBinhTable.instance.seatedPlayers.addAll(MauBinhTable.instance.activePlayers);
	}

	/**
	 * Skips this board, so when each board appears once among n active boards, each map holds n -
	 * 1 zero entries.
	 */
	public void resetMaps() {
		scoreMap.clear();
		bonusMap.clear();
		deltaMap.clear();
		for (ArrangementBoard player : MauBinhTable.instance.activePlayers) {
			if (player == this) {
				continue;
			}
			scoreMap.put(player, 0);
			bonusMap.put(player, 0);
			deltaMap.put(player, 0);
		}
	}

	public void applyResult() {
		// The score goes to the listener before the stopped check, so the listener hears it even
		// when the balance is not changed.
		if (scoreListener != null) {
			scoreListener.onScore(score);
		}
		// The balance changes only while the game is not stopped, and it is saved under the key
		// loadScore reads.
		if (!MauBinhTable.instance.gameStopped) {
			scoreRecord.balance += score;
			Preferences preferences = GameSettings.instance.prefs;
			// playerIndex 0 is stored as HighScore and any other index as ScoreOfPlayer plus that
			// index, for example ScoreOfPlayer2; the balance is written as a string.
			String key = scoreRecord.playerIndex == 0 ? "HighScore" : "ScoreOfPlayer" + scoreRecord.playerIndex;
			preferences.putString(key, String.valueOf(scoreRecord.balance));
			preferences.flush();
			fireUpdate();
		}
	}

	public void resetRowStates(int index) {
		for (int i = 0; i < rows.size; i++) {
			Array<Card> row = rows.get(i);
			for (int r = 0; r < row.size; r++) {
				row.get(r).notifyValues(0);
			}
		}
	}

	public void setRowFaceUp(int index, boolean faceUp) {
		for (Card card : rows.get(index)) {
			card.notifyFlag(faceUp);
		}
	}

	/**
	 * Tells each card its position within the row, from 0 to size - 1.
	 */
	public void revealRow(int index) {
		Array<Card> row = rows.get(index);
		for (int r = 0; r < row.size; r++) {
			Card card = row.get(r);
			card.notifyIntValue(r);
		}
	}

	public void setRowCardsFlag(int index, boolean flagged) {
		for (int i = 0; i < rows.get(index).size; i++) {
			rows.get(index).get(i).notifyHover(flagged);
		}
	}

	/**
	 * Counts addBonus calls as one result per opponent per row. With 4 players, row 0 counts as
	 * scored after 3 calls, row 1 after 6 and row 2 after 9.
	 */
	public boolean isRowScored(int index) {
		return history.size >= (index + 1) * (MauBinhTable.instance.getPlayers().size - 1);
	}

	public void fireClear() {
		if (clearListener != null) {
			clearListener.onClear();
		}
	}

	public void setClearListener(ClearListener clearListener) {
		this.clearListener = clearListener;
	}

	/**
	 * For each opponent, the bonus total is multiplied by the active player count before dividing
	 * by 2. With 4 players and a bonus of 3, the opponent loses 6 and this board gains 6; with 3
	 * players, 9 / 2 moves 4. Keys come from scoreMap and values from bonusMap by position, so
	 * both maps must list the same boards in the same order.
	 */
	public void distributeScore() {
		resetCards();
		int sum = 0;
		for (int key = 0; key < scoreMap.size(); key++) {
			int winnings = bonusMap.getValueAt(key) * MauBinhTable.instance.activePlayers.size / 2;
			scoreMap.getEntryAt(key).getKey().addScore(-winnings);
			sum += winnings;
		}
		addScore(sum);
		SoundManager.instance.playCoin();
	}

	/**
	 * Walks the rows from last to first; each rank-1 card gets value 0 and hover on.
	 */
	public void markAces(boolean on) {
		for (int i = 2; i >= 0; i--) {
			for (Card card : rows.get(i)) {
				if (card.rank == 1) {
					card.notifyValues(0);
					card.notifyHover(true);
				}
			}
		}
	}

	/**
	 * Outside seat 0 the type is applied directly, and no arrangement event fires.
	 */
	public void setArrangementType(SpecialType type) {
		if (seatIndex == 0) {
			// These special hands take effect at once; any other type waits for commitArrangement()
			if (type == SpecialType.RONGLOC || type == SpecialType.SANHRONG || type == SpecialType.CUNGMAU13 || type == SpecialType.CUNGMAU12) {
				currentType = type;
				setAllCardsDisplay(true);
			} else {
				pendingType = type;
			}

			// Seat 0 fires this event for every type, including the deferred ones.
			fireArrangement(type);
		} else {
			currentType = type;
		}
	}

	public interface TypeListener {
		public void onType(SpecialType type);
	}

	void fireTypeChanged(SpecialType type) {
		if (typeListener != null) {
			typeListener.onType(type);
		}
	}

	public void setTypeListener(TypeListener typeListener) {
		this.typeListener = typeListener;
	}

	public void setPointsListener(PointsListener pointsListener) {
		this.pointsListener = pointsListener;
	}

	public interface PointsListener {
		public void onScore(int points);
	}

	/**
	 * The flag is inverted: show true calls notifySelect(false) on every card.
	 */
	public void setAllCardsDisplay(boolean show) {
		for (Array<Card> row : rows) {
			for (Card card : row) {
				card.notifySelect(!show);
			}
		}
	}

	/**
	 * Moves each matched opponent's bonus total from their adjustment to this one. swept stays
	 * false when nothing matches.
	 */
	public void awardPoints() {
		for (ArrangementBoard winner : winners()) {
			// With a bonus total of 4, this board gains 4 and the winner loses 4; a negative total
			// moves points the other way.
			int points = scoreOf(winner);
			addPoints(points);
			winner.addPoints(-points);
			swept = true;
		}
	}

	int scoreOf(ArrangementBoard player) {
		// Reads bonusMap, not scoreMap.
		return bonusMap.get(player);
	}

	public void addPoints(int points) {
		adjustment += points;
	}

	public Array<ArrangementBoard> winners() {
		Array<ArrangementBoard> winners = new Array<ArrangementBoard>();
		for (int key = 0; key < scoreMap.size(); key++) {
			Map.Entry<ArrangementBoard, Integer> entry = scoreMap.getEntryAt(key);
			// An opponent is listed only when this board's summed result against it is exactly -3.
			if (entry.getValue() == -3) {
				winners.addAll(entry.getKey());
			}
		}
		return winners;
	}

	public void firePoints() {
		if (pointsListener != null) {
			pointsListener.onScore(score);
		}
	}

	public void setScoreListener(ScoreListener scoreListener) {
		this.scoreListener = scoreListener;
	}

	/**
	 * Also returns true when scoreMap is empty.
	 */
	public boolean hasSweptAll() {
		for (int i = 0; i < scoreMap.size(); i++) {
			int val = scoreMap.getValueAt(i);
			if (val < 3) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Card values are cleared first. Then for each given player and row, twice getScore of that
	 * player's row leaves this adjustment and goes to theirs, so a getScore of 2 moves 4. complete
	 * fires before the rows turn face up.
	 */
	public void settleAgainst(Array<ArrangementBoard> players) {
		for (int i = 0; i < 3; i++) {
			resetRowStates(i);
		}
		for (ArrangementBoard player : players) {
			for (int i = 0; i < 3; i++) {
				int result = MauBinhTable.instance.getScore(player.rows.get(i), i) * 2;
				adjustment -= result;
				player.adjustment += result;
			}
		}
		fireComplete();
		setAllRowsFaceUp(true);
	}

	public interface CompleteListener {
		public void onComplete();
	}

	void fireComplete() {
		if (completeListener != null) {
			completeListener.onComplete();
		}
	}

	public void setCompleteListener(CompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	public void clearAllStates() {
		for (Array<Card> row : rows) {
			for (Card card : row) {
				card.notifyValues(0);
			}
		}
	}

	public void computeAceBonus() {
		int specialCount = 0;
		for (Array<Card> row : rows) {
			for (Card card : row) {
				if (card.rank == 1) {
					specialCount++;
				}
			}
		}
		// With 4 active players, 2 rank-1 cards here, countAces() returning 4 and a baseBet of 10,
		// the change is (8 - 4) * 10 = 40.
		adjustment += (specialCount * MauBinhTable.instance.activePlayers.size - MauBinhTable.instance.countAces()) * MauBinhTable.instance.baseBet;
	}

	public void resetCards() {
		for (Array<Card> row : rows) {
			for (Card card : row) {
				card.notifyValues(0);
			}
		}
	}

	public void addCard(Card card) {
		int index = 0;

		// Fill the first row up to five cards, then the second, the rest go to the third
		if (rows.get(index).size >= 5) {
			if (rows.get(1).size < 5) {
				index = 1;
			} else {
				index = 2;
			}
		}

		rows.get(index).add(card);
		fireRowChange(index);

		// Every card in the target row is told its seat and row again, not only the new card.
		for (Card c : rows.get(index)) {
			c.notifyPosition(seatIndex, index);
		}
	}

	/**
	 * Only acts for seat 0. Cards returned by getKickers for any row keep their value; every
	 * other card gets value 1. The check uses equals, not identity.
	 */
	void markUnused() {
		if (seatIndex != 0) {
			return;
		}
		Array<Card> leftovers = new Array<Card>();
		Array<Array<Card>> handsArray = new Array<Array<Card>>();
		// getKickers gets separate arrays holding the same cards, so anything it does to those
		// arrays leaves rows unchanged.
		while (handsArray.size < 3) {
			handsArray.add(new Array<Card>());
		}
		for (int i = 0; i < 3; i++) {
			handsArray.get(i).addAll(rows.get(i));
		}
		for (Array<Card> hand : handsArray) {
			leftovers.addAll(MauBinhTable.instance.getKickers(hand));
		}
		for (Array<Card> row : rows) {
			for (Card card : row) {
				if (!leftovers.contains(card, false)) {
					card.notifyValues(1);
				}
			}
		}
	}

	/**
	 * scoreMap and bonusMap add to their running totals, but deltaMap keeps only the latest result
	 * * bonus. player is expected to be a key that resetMaps() entered.
	 */
	public void addBonus(ArrangementBoard player, int result, int bonus) {
		scoreMap.put(player, scoreMap.get(player) + result);
		bonusMap.put(player, bonusMap.get(player) + result * bonus);
		deltaMap.put(player, result * bonus);
		// The stored 0 is never read; isRowScored only counts entries.
		history.add(0);
	}

	public void fireUpdate() {
		if (updateListener != null) {
			updateListener.onUpdate();
		}
	}

	public void turnRowFaceUp(int index) {
		for (Card card : rows.get(index)) {
			card.notifyFlag(true);
		}
	}

	public void turnAllRowsFaceUp() {
		for (int i = 0; i < 3; i++) {
			turnRowFaceUp(i);
		}
	}

	public interface UpdateListener {
		public void onUpdate();
	}

	public void setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	/**
	 * Empties the rows and reloads the stored balance when a record exists; adjustment, history
	 * and the three maps are left as they are.
	 */
	public void clearBoard() {
		for (Array<Card> row : rows) {
			row.clear();
		}
		if (scoreRecord != null) {
			scoreRecord.loadScore();
		}
		ready = false;
		pendingType = SpecialType.KHONGANTRANG;
		currentType = SpecialType.KHONGANTRANG;
		score = 0;
	}

	public interface ScoreListener {
		public void onScore(int points);
	}

	public void applyDeltas(int row) {
		int total = 0;
		// With deltas 2, -1 and 3, score rises by 4 and the score listener receives 4.
		for (int key = 0; key < deltaMap.size(); key++) {
			total += deltaMap.getValueAt(key);
		}
		addScore(total);
	}

	public void fireScore() {
		if (scoreListener != null) {
			scoreListener.onScore(score);
		}
	}

	/**
	 * The listener gets the change, not the new total; fireScore and applyResult pass the whole
	 * score instead.
	 */
	public void addScore(int points) {
		score += points;
		if (scoreListener != null) {
			scoreListener.onScore(points);
		}
	}

	/**
	 * Each opponent loses getSpecialBonus(currentType), and this board gains it times (players -
	 * 1). A score of 6 with 4 players gives +18 here and -6 for each opponent. This only balances
	 * if this board is in activePlayers.
	 */
	public void settle() {
		// This local hides the score field and is set again on each pass, so with no opponents it
		// stays 0 and nothing moves.
		int score = 0;
		for (int i = 0; i < 3; i++) {
			resetRowStates(i);
		}
		for (ArrangementBoard op : MauBinhTable.instance.activePlayers) {
			if (op == this) {
				continue;
			}
			score = MauBinhTable.instance.getSpecialBonus(currentType);
			op.score -= score;
		}
		this.score += score * (MauBinhTable.instance.activePlayers.size - 1);
		fireTypeChanged(currentType);
		setAllRowsFaceUp(true);
	}

	public Array<Card> allCards() {
		Array<Card> cards = new Array<Card>();
		for (Array<Card> row : rows) {
			cards.addAll(row);
		}
		return cards;
	}

	public void addRowListener(RowListener rowListener) {
		rowListeners.add(rowListener);
	}

	public void notifyRows(int rowIndex) {
		if (rowListeners != null) {
			for (RowListener listener : rowListeners) {
				listener.onRow(rowIndex);
			}
		}
	}

	public interface RowListener {
		public void onRow(int row);
	}

	void fireArrangement(SpecialType type) {
		if (arrangementListener != null) {
			arrangementListener.onArrangement(type);
		}
	}

	public interface ClearListener {
		public void onClear();
	}

	public interface IndexListener {
		public void onIndex(int index);
	}

	/**
	 * Sends each row's type, the save flag and the rank of the row's first card to every result
	 * listener. It then marks row order, hides the arrange screen's mauBinhButton and asks the
	 * table to classify special hands. Each row needs at least one card, since the first card is
	 * read.
	 */
	public void finishArrangement(boolean save) {
		for (int i = 0; i < rows.size; i++) {
			fireRowResult(i, MauBinhTable.instance.getHandType(rows.get(i)), save);
		}
		updateRowMarks();
		MainGame.instance.arrangeScreen.mauBinhButton.setVisible(false);
		MauBinhTable.instance.classifySpecial(this);
	}

	void fireRowResult(int rowIndex, HandType rowType, boolean save) {
		for (RowResultListener listener : resultListeners) {
			listener.onRowResult(rowIndex, rowType, save, rows.get(rowIndex).get(0).rank);
		}
	}

	public void addResultListener(RowResultListener rowChangeListener) {
		resultListeners.add(rowChangeListener);
	}

	void fireRowChange(int index) {
		if (rowChangeListener != null) {
			rowChangeListener.onRowChange(index);
		}
	}

	public interface RowResultListener {
		public void onRowResult(int index, HandType type, boolean save, int leadRank);
	}

	public void setRowChangeListener(RowChangeListener rowChangeListener) {
		this.rowChangeListener = rowChangeListener;
	}

	public interface RowChangeListener {
		public void onRowChange(int index);
	}

	public interface RowStateListener {
		public void onRowState(int index, boolean valid);
	}

	void fireRowState(int index, boolean valid) {
		if (rowStateListener != null) {
			rowStateListener.onRowState(index, valid);
		}
	}

	public void setRowStateListener(RowStateListener rowStateListener) {
		this.rowStateListener = rowStateListener;
	}

	/**
	 * Every row gets exactly one state call: false for rows marked -1 and true for the rest.
	 */
	void updateRowMarks() {
		Array<Integer> flags = computeRowMarks();

		for (int i = 0; i < 3; i++) {
			if (flags.get(i) == -1) {
				fireRowState(i, false);
				continue;
			}
			fireRowState(i, true);
		}
	}

	// A pair of neighbouring rows where the first does not beat the second is marked -1
	Array<Integer> computeRowMarks() {
		Array<Integer> flags = new Array<Integer>();
		while (flags.size < 3) {
			flags.add(1);
		}
		if (MauBinhTable.instance.compareHands(rows.get(0), rows.get(1)) < 1) {
			flags.set(0, -1);
			flags.set(1, -1);
		}
		// Row 1 is in both pairs, so a failure of either check marks it; if only rows 1 and 2
		// fail, row 0 stays 1.
		if (MauBinhTable.instance.compareHands(rows.get(1), rows.get(2)) < 1) {
			flags.set(1, -1);
			flags.set(2, -1);
		}
		return flags;
	}

	/**
	 * Applies the type that setArrangementType stored for seat 0.
	 */
	public void commitArrangement() {
		currentType = pendingType;
		setAllCardsDisplay(true);
	}

	public void notifyVisibility(boolean visibility) {
		if (visibilityListener != null) {
			visibilityListener.onVisibility(visibility);
		}
	}

	/**
	 * Positions count across the rows in order, row 0 first. Refilling through addCard puts
	 * positions 0 to 4 in row 0, 5 to 9 in row 1 and the rest in row 2, and applyArrangement then
	 * rates everything again.
	 */
	public void swapCards(int j, int i) {
		Array<Card> cards = allCards();
		cards.swap(j, i);
		clearRows();
		for (int index = 0; index < cards.size; index++) {
			addCard(cards.get(index));
		}
		applyArrangement();
	}

	void clearRows() {
		for (Array<Card> array : rows) {
			array.clear();
		}
	}

	/**
	 * Each row is sorted through the table before applyArrangement rates them again.
	 */
	public void sortRows() {
		for (int i = 0; i < rows.size; i++) {
			MauBinhTable.instance.sortHand(rows.get(i));
		}
		reapply();
	}

	public void reapply() {
		applyArrangement();
	}

	/**
	 * Makes the same announcements as the start of applyArrangement, without rating rows or
	 * resetting card values.
	 */
	public void refreshRows() {
		for (int i = 0; i < 3; i++) {
			fireRowChange(i);
			for (Card card : rows.get(i)) {
				card.notifyPosition(seatIndex, i);
			}
			notifyRows(i);
		}
	}
}
