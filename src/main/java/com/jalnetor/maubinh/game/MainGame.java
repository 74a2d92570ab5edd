/*
 * Builds and owns the game's menu and popup screens as one scene2d Group, and publishes itself
 * through a static instance that its own methods and other code reach. Construction creates every
 * screen, adds the overlay, pops the main menu, then copies the stored player count and sound flag
 * from GameSettings preferences into the dialog label and the sound button. Each frame, act checks
 * the back key and routes it to the topmost visible screen before the normal actor update. Sound
 * and player-count changes are written to preferences, flushed, then read back so the UI matches
 * the stored value.
 */
package com.jalnetor.maubinh.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.config.GameSettings;
import com.jalnetor.maubinh.popup.ArrangeScreen;
import com.jalnetor.maubinh.popup.DealingPopup;
import com.jalnetor.maubinh.popup.MainMenuPanel;
import com.jalnetor.maubinh.popup.MainMenuScreen;
import com.jalnetor.maubinh.popup.Overlay;
import com.jalnetor.maubinh.popup.PauseDialog;
import com.jalnetor.maubinh.popup.PlayerCountDialog;
import com.jalnetor.maubinh.popup.QuitGameDialog;
import com.jalnetor.maubinh.theme.ColorTheme;
import com.jalnetor.maubinh.util.ActorUtils;
import com.jalnetor.maubinh.util.MoneyFormatter;

public class MainGame extends Group {
	
	public static MainGame instance;

	public MainMenuPanel menuPanel;
	public MainMenuScreen mainMenuScreen;
	public QuitGameDialog quitDialog;
	public PauseDialog pauseDialog;
	public Overlay overlay;
	public ArrangeScreen arrangeScreen;
	public DealingPopup dealingPopup;
	public PlayerCountDialog playerCountDialog;

	/**
	 * Order matters: the screens must exist before refreshPlayerCount and refreshSoundState write
	 * into playerCountDialog's label and menuPanel's sound button.
	 */
	public MainGame() {
		// Set before any screen is built, so anything reached during construction through
		// MainGame.instance already sees this object.
		instance = this;
		initScreens();
		initEntryScreens();
		refreshPlayerCount();
		refreshSoundState();
		MoneyFormatter.init();
	}

	private void initScreens() {
		overlay = new Overlay();
		menuPanel = new MainMenuPanel();
		mainMenuScreen = new MainMenuScreen();
		quitDialog = new QuitGameDialog();
		pauseDialog = new PauseDialog();
		arrangeScreen = new ArrangeScreen();
		dealingPopup = new DealingPopup();
		playerCountDialog = new PlayerCountDialog();
	}

	private void initEntryScreens() {
		// Only the overlay is added as a child here; the other screens are shown or hidden through
		// ActorUtils or their own methods.
		addActor(overlay);
		ActorUtils.animatePop(mainMenuScreen);
	}

	public void pauseGame() {
	}

	/**
	 * Flips the shared flag in ColorTheme, stores it under "IsSound" and flushes, then
	 * refreshSoundState reads the same key back and swaps the button image to match.
	 */
	public void toggleSound() {
		Preferences prefs = GameSettings.instance.prefs;
		ColorTheme.instance.soundOn = !ColorTheme.instance.soundOn;
		prefs.putBoolean("IsSound", ColorTheme.instance.soundOn);
		prefs.flush();
		refreshSoundState();
	}

	/**
	 * Returns a new list on each call: eight stakes in ascending order, from 5000 up to 1000000.
	 */
	public Array<Integer> getBetAmounts() {
		Array<Integer> amounts = new Array<Integer>();
		amounts.add(5000);
		amounts.add(10000);
		amounts.add(20000);
		amounts.add(50000);
		amounts.add(100000);
		amounts.add(200000);
		amounts.add(500000);
		amounts.add(1000000);
		return amounts;
	}

	void refreshSoundState() {
		Preferences prefs = GameSettings.instance.prefs;
		// Preferences.getBoolean returns false when the key has never been written, so sound
		// starts off on a fresh install.
		ColorTheme.instance.soundOn = prefs.getBoolean("IsSound");
		setSoundButtonImage(menuPanel.soundButton, ColorTheme.instance.soundOn);
	}

	void refreshPlayerCount() {
		// getInteger returns 0 for a missing key, so the label reads "0" until a count is stored.
		playerCountDialog.countLabel.setText("" + GameSettings.instance.prefs.getInteger("NumberPlayer"));
	}

	/**
	 * The current count comes from the label text, not from preferences, so the label must hold a
	 * plain integer or parseInt throws. Example: label "4" with delta 1 gives 5, which is rejected
	 * and nothing is saved; label "3" with delta -1 gives 2, which is stored and shown.
	 */
	public void changePlayerCount(int delta) {
		int count = Integer.parseInt(playerCountDialog.countLabel.getText().toString()) + delta;
		if (count < 2 || count > 4)
			return;
		GameSettings.instance.prefs.putInteger("NumberPlayer", count);
		GameSettings.instance.prefs.flush();
		refreshPlayerCount();
	}

	@Override
	public void act(float delta) {
		// isKeyJustPressed is true only in the frame the key goes down, so holding the key
		// triggers one back action.
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK))
			instance.handleBack();
		super.act(delta);
	}

	// Back key handling: acts on the topmost visible screen.
	public void handleBack() {
		// The first visible screen in this order wins. While arrangeScreen is visible the key does
		// nothing, and with none visible nothing happens.
		if (arrangeScreen.hasParent())
			return;
		if (pauseDialog.hasParent()) {
			pauseDialog.close();
			return;
		}
		if (quitDialog.hasParent()) {
			quitDialog.close();
			return;
		}
		if (menuPanel.hasParent()) {
			menuPanel.openMenu();
			return;
		}
		if (mainMenuScreen.hasParent()) {
			// Inside the main menu, an open player-count dialog is dismissed first; only without
			// it does back offer the quit dialog.
			if (playerCountDialog.hasParent()) {
				playerCountDialog.dismiss();
				return;
			}
			mainMenuScreen.openQuitDialog();
			return;
		}
	}

	public void showPlayerCountDialog() {
		Overlay.fadeIn();
		instance.playerCountDialog.show();
	}

	/**
	 * Leaves the menus for the table: the overlay and main menu go away, the in-game menu panel
	 * pops in, and only then does GameScene start a round.
	 */
	public void showTable() {
		Overlay.fadeOut();
		ActorUtils.animateHide(instance.mainMenuScreen);
		instance.playerCountDialog.hide();
		ActorUtils.animatePop(instance.menuPanel);
		GameScene.instance.startRound(false);
	}

	/**
	 * Picks the on or off texture from the flag and applies it as the button's background.
	 */
	public void setSoundButtonImage(Button button, boolean soundOn) {
		if (soundOn)
			ActorUtils.applyButtonBackground(button, Assets.getTexture("UI/btnSoundOn.png"));
		else
			ActorUtils.applyButtonBackground(button, Assets.getTexture("UI/btnSoundOff.png"));
	}

	public void showArrangeScreen() {
		arrangeScreen.rebuild();
	}

	/**
	 * Re-runs each screen's own layout step, including the overlay's resize, so all of them match
	 * the current size together.
	 */
	public void layoutScreens() {
		mainMenuScreen.layoutButtons();
		menuPanel.layoutButtons();
		playerCountDialog.positionExitButton();
		overlay.resize();
		arrangeScreen.relayout();
	}
}
