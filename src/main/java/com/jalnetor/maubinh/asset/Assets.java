/*
 * Central asset access: a static libGDX AssetManager for fonts and sounds, a texture cache keyed
 * by path, and helpers that build image paths from ids. The constructor must run before loadAll or
 * getFont, since it creates the shared manager. loadAll only queues files, and getFont needs them
 * to have finished loading in the manager.
 */
package com.jalnetor.maubinh.asset;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.jalnetor.maubinh.table.Card;
import com.jalnetor.maubinh.table.Deck;
import com.jalnetor.maubinh.util.ActorUtils;
import com.jalnetor.maubinh.util.IndexedMap;

public class Assets {
    public static AssetManager manager;
    static IndexedMap<String,Texture> textureCache=new IndexedMap<String,Texture>();

    public Assets() {
        manager = new AssetManager();

    }

    /**
     * Maps a card id through Deck.instance to a file name. Ranks 3 to 13 become 0 to 10 and any
     * other rank adds 10, so rank 5 gives 2 and rank 1 gives 11, followed by the suit's English
     * name.
     */
    public static final String cardPath(int id) {
        Card c = Deck.instance.cards.get(id);
        String str="";
        if(c.rank>=3&&c.rank<=13){
            str="CardsImage/"+(c.rank-3)+"_"+Card.getSuitEnglishName(c.suit)+".png";
        }
        else {
            str="CardsImage/"+(c.rank+10)+"_"+Card.getSuitEnglishName(c.suit)+".png";

        }
        return str;
    }

    public static final String chiImagePath(int id) {
        return "UI/img_chi"+id+".png";
    }

    public static final String cardBackPath(int id)
    {
        return "CardsImage/back_"+id+".png";
    }

    public static void loadAll() {
        queueFont("Fonts/font_blue.fnt");
        queueFont("Fonts/font_gold.fnt");
        queueFont("Fonts/font_purple.fnt");
        queueFont("Fonts/font_silver.fnt");
        queueFont("Fonts/font_yellow.fnt");
        queueFont("Fonts/Saira_ExtraBold.fnt");

        queueSound("Sounds/buttonClick.mp3");
        queueSound("Sounds/downcards.mp3");
        queueSound("Sounds/eatcard.wav");
        queueSound("Sounds/lose.wav");
        queueSound("Sounds/playcard.wav");
        queueSound("Sounds/win.mp3");
        queueSound("Sounds/coin.wav");
    }

    static void queueSound(String path) {
        manager.load(path, Sound.class);
    }

    /**
     * Each path is loaded once through ActorUtils, and every later call returns the cached
     * texture.
     */
    public static Texture getTexture(String path) {
        if (textureCache.containsKey(path)) {
            return textureCache.get(path);
        } else {
            Texture t = ActorUtils.loadTexture(path);
            textureCache.put(path, t);
            return textureCache.get(path);
        }
    }

    static void queueFont(String path) {
        manager.load(path, BitmapFont.class);
    }

    public static BitmapFont getFont(String path) {
        // manager.get throws if the font has not finished loading; the linear filter is reapplied
        // to the font's texture on every call.
        BitmapFont font = manager.get(path, BitmapFont.class);
        Texture texture = font.getRegion().getTexture();
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }
}
