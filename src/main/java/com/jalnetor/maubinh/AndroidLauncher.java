/*
 * Android entry activity: it builds PlatformServices first so the libGDX game receives it as its
 * bridge. It then hands the game's view to the services to host, and forwards activity results to
 * them for sign-in handling.
 */
package com.jalnetor.maubinh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {
	private PlatformServices services;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		services=new PlatformServices(this);
		View v=initializeForView(new GameApp(services), config);
		services.setupView(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		services.handleSignInResult(requestCode, resultCode, data);
	}
}
