/*
 * Keeps the game settings and twelve player scores in the libGDX preferences store named MauBinh,
 * and exposes the last constructed object through the static instance field. The constructor loads
 * the store, writes defaults when the Host key is absent, raises low scores and flushes.
 */
package com.jalnetor.maubinh.config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameSettings {

    public Preferences prefs;
    public static GameSettings instance;

    public GameSettings(){
        instance = this;
        prefs = Gdx.app.getPreferences("MauBinh");
        ensureDefaults();
        // This runs after ensureDefaults, so a fresh store already holds ScoreOfPlayer1 to
        // ScoreOfPlayer12 when they are parsed.
        randomizeScores();
        prefs.flush();
    }

    private void ensureDefaults(){
        if(!prefs.contains("Host"))
            resetDefaults();
    }

    void randomizeScores(){
        for(int i = 1; i < 13; i++){
            long v = Long.parseLong(prefs.getString("ScoreOfPlayer"+i));
            if(v < 500000){
                // Math.random()*20+10 lies in [10, 30) and the cast truncates it, so r is 10 to
                // 29. A score below 500000 therefore becomes 10,000,000 to 29,000,000. A stored
                // value that is not a number makes parseLong throw NumberFormatException.
                int r = (int) (Math.random()*20+10);
                prefs.putString("ScoreOfPlayer"+i, String.valueOf(r*1000000));
                prefs.flush();
            }
        }
    }

    public void resetDefaults(){
        prefs.clear();
        prefs.flush();

        prefs.putInteger("Host", 0);
        prefs.putString("HighScore", "1000000");
        prefs.putInteger("ScoreBet", 0);
        prefs.putInteger("NumberPlayer", 4);
        prefs.putBoolean("IsSound", true);
        prefs.putInteger("TypeCard", 0);
        prefs.putBoolean("IsAce", false);
        for(int i = 1; i < 13; i++){
            int r = (int) (Math.random()*20+10);
            prefs.putString("ScoreOfPlayer"+i, String.valueOf(r*1000000));
            prefs.flush();
        }
    }

}
