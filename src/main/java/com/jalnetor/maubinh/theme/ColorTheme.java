/*
 * Holds shared visual settings and flags, reached through a static instance set in the
 * constructor. That includes the sound flag that MainGame reads from and writes to preferences, a
 * rules flag, a three-entry grey palette, a nine-entry colour palette and the card back texture.
 */
package com.jalnetor.maubinh.theme;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.util.ActorUtils;

public class ColorTheme {
	
	public static ColorTheme instance;

	public boolean specialRules;
	public boolean soundOn;
	public Texture cardBackTexture;
	public Color[] colors;
	public Color[] suitColors;

	public ColorTheme() {
		ColorTheme.instance = this;

		// Index 0 is white and 1 and 2 are grey tones of decreasing brightness, given as 0–255
		// channel values.
		colors = new Color[3];
		colors[0] = Color.WHITE;
		colors[1] = ActorUtils.rgbColor(143f, 143f, 143f, 255f);
		colors[2] = ActorUtils.rgbColor(56f, 56f, 56f, 255f);

		// Entries 4 and 5 use the same hex value.
		suitColors = new Color[9];
		suitColors[0] = ActorUtils.colorFromHex("FFED00");
		suitColors[1] = ActorUtils.colorFromHex("FF1E1E");
		suitColors[2] = ActorUtils.colorFromHex("FF6F2F");
		suitColors[3] = ActorUtils.colorFromHex("409AFF");
		suitColors[4] = ActorUtils.colorFromHex("4BE8FF");
		suitColors[5] = ActorUtils.colorFromHex("4BE8FF");
		suitColors[6] = ActorUtils.colorFromHex("4FFF4B");
		suitColors[7] = ActorUtils.colorFromHex("F169FF");
		suitColors[8] = ActorUtils.colorFromHex("909090");

		// The card back starts at index 0 of the backs Assets can provide.
		cardBackTexture = Assets.getTexture(Assets.cardBackPath(0));
	}
}
