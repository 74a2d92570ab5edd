/*
 * Loads one player's name and balance from preferences when constructed. Seat 0 uses the stored
 * high score and player name; every other seat uses its own score key and a name from
 * MoneyFormatter.
 */
package com.jalnetor.maubinh.table;

import com.jalnetor.maubinh.config.GameSettings;
import com.jalnetor.maubinh.util.MoneyFormatter;

public class ScoreRecord {
	
	public String playerName;
	public long balance;
	public int playerIndex;

	public ScoreRecord(int playerIndex) {
		this.playerIndex = playerIndex;
		loadScore();
	}

	public void loadScore() {
		if (playerIndex == 0) {
			// The balance is stored as text; parseLong throws NumberFormatException if that text
			// is not a number.
			balance = Long.parseLong(GameSettings.instance.prefs.getString("HighScore"));
			playerName = GameSettings.instance.prefs.getString("PlayerName");
		} else {
			// Example: playerIndex 2 reads the key "ScoreOfPlayer2".
			balance = Long.parseLong(GameSettings.instance.prefs.getString("ScoreOfPlayer" + playerIndex));
			playerName = MoneyFormatter.getPlayerName(playerIndex);
		}
	}
}
