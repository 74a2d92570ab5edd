/*
 * Builds the single game screen: a stage on an extend viewport, a key handler in front of the
 * stage, every asset loaded synchronously, then the game scene and the main game actor. After
 * that, render advances and draws the stage each frame. resize recomputes the world size,
 * publishes it in GameApp.width and GameApp.height, and rebuilds the screen layouts only when that
 * size has changed. The constructor stores itself in the static instance, through which the stage
 * is reached from elsewhere.
 */
package com.jalnetor.maubinh.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.game.SoundManager;

public class PlayScreen extends ScreenAdapter {
	public static PlayScreen instance;

	public Stage stage;
	SpriteBatch batch;
	boolean layoutApplied = false;
	int lastWidth = 0;
	int lastHeight = 0;

	public PlayScreen() {
		instance = this;
		batch = new SpriteBatch();

		OrthographicCamera camera = new OrthographicCamera();
		// The world is at least 1334 x 750. On other aspect ratios one axis grows, so the world
		// size read in resize can differ from these numbers.
		ExtendViewport viewport = new ExtendViewport(1334, 750, camera);
		stage = new Stage(viewport, batch);

		// Viewport.update(width, height) in resize does not recentre the camera, so it stays at
		// (0,0) and world (0,0) is the middle of the screen; with a 1600-wide world, x runs from
		// -800 to 800.
		camera.position.set(0f,0f,0f);
		InputAdapter keyProcessor = new InputAdapter() {
			@Override
			public boolean keyUp(int keycode) {
				// Enter switches a WebGL build to fullscreen
				if (keycode == Input.Keys.ENTER)
					if (Gdx.app.getType() == Application.ApplicationType.WebGL)
						if (!Gdx.graphics.isFullscreen()) {
							Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayModes()[0]);
						}

				// Every key-up is reported as handled, so the stage behind this processor in the
				// multiplexer never receives key-up events; key-down and touch events, which
				// InputAdapter leaves unhandled, still reach it.
				return true;
			}
		};

		Gdx.input.setInputProcessor(new InputMultiplexer(keyProcessor, stage));
		// Catching BACK stops Android from acting on the back key itself, so the key reaches the
		// game's input processors instead.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);

		// Everything after the loading loop expects loaded assets.
		new Assets();
		Assets.loadAll();
		// Block until every asset has finished loading
		while (!Assets.manager.update()){
		}

		// Must stay after the loading loop, because the scene and screens built here use Assets.
		createGame();

		new SoundManager();
	}


	/**
	 * Constructs a GameScene without adding it to the stage, and adds a MainGame, which is the
	 * stage's first actor.
	 */
	public void createGame() {
		new GameScene();
		stage.addActor(new MainGame());
	}

	/**
	 * Rebuilds the UI screens; called on resize.
	 */
	public void refreshScreens(){
		// Both calls go through static instances, so this needs createGame to have run first.
		MainGame.instance.layoutScreens();
		GameScene.instance.layoutTable();
	}

	@Override
	public void render(float delta) {
		// act() takes the frame time from Gdx.graphics, capped at 1/30 s, rather than the delta
		// parameter, so a long frame slows actions instead of skipping them.
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// With the minimum world 1334x750, a 1600x750 window is wider in proportion, so the height
		// stays 750 and the world widens to 1600; a 1334x1000 window keeps the width at 1334 and
		// the world grows to 1000 high.
		stage.getViewport().update(width, height);
		// The world size is cut to int and compared with the last size, so screens are rebuilt
		// only when it changes. The first call always rebuilds, because the stored size starts at
		// 0.
		int curWidth = (int) stage.getViewport().getWorldWidth();
		int curHeight = (int) stage.getViewport().getWorldHeight();
        if(lastWidth != curWidth || lastHeight != curHeight){
            layoutApplied = false;
            lastWidth = curWidth;
            lastHeight = curHeight;
        }
		// GameApp.width and height are set before refreshScreens, so the rebuilt screens read the
		// new size.
		GameApp.height = curHeight;
		GameApp.width = curWidth;
		if (!layoutApplied) {
			layoutApplied = true;
			refreshScreens();
		}
	}

}
