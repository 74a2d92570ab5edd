package com.jalnetor.maubinh.screen;

import com.badlogic.gdx.e.a.h;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.q;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.game.SoundManager;

public class MainGame extends q {
	public static MainGame instance;

	public h stage;
	k batch;
	boolean layoutApplied = false;
	int lastWidth = 0;
	int lastHeight = 0;

	public MainGame() {
		instance = this;
		batch = new k();

		j oCamera = new j();
		// The world is at least 1334 x 750. On other aspect ratios one axis grows, so the world
		// size read in resize can differ from these numbers.
		ExtendViewport viewport = new ExtendViewport(1334, 750, oCamera);
		stage = new h(viewport, batch);

		oCamera.a.a(0f,0f,0f);
		com.badlogic.gdx.j pro = new com.badlogic.gdx.j() {
			@Override
			public boolean b(int keycode) {
				// Enter (key code 66) switches a WebGL build to fullscreen
				if (keycode == 66)
					if (g.a.c() == com.badlogic.gdx.a_2.a_3.WebGL)
						if (!g.b.k()) {
							g.b.a(g.b.g()[0]);
						}

				return true;
			}
		};

		g.d.a(new com.badlogic.gdx.k(pro, stage));
		g.d.a(true);

		// Everything after the loading loop expects loaded assets.
		new Assets();
		Assets.loadAll();
		// Block until every asset has finished loading
		while (!Assets.manager.a()){
		}

		// Must stay after the loading loop, because the scene and screens built here use Assets.
		showTable();

		new SoundManager();
	}


	public void showTable() {
		new GameScene();
		stage.b(new com.jalnetor.maubinh.game.MainGame());
	}

	/**
	 * Rebuilds the UI screens; called on resize.
	 */
	public void refreshScreens(){
		com.jalnetor.maubinh.game.MainGame.instance.disposeScreens();
		GameScene.instance.initTable();
	}

	@Override
	public void a(float delta) {
		stage.b();
		stage.a();
	}

	@Override
	public void a(int width, int height) {
		stage.f().update(width, height);
		// The world size is cut to int and compared with the last size, so screens are rebuilt
		// only when it changes. The first call always rebuilds, because the stored size starts at
		// 0.
		int curWidth = (int) stage.f().getWorldWidth();
		int curHeight = (int) stage.f().getWorldHeight();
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
