/*
 * Builds the game once through its Android launcher and checks the first state it reaches. The
 * libGDX view sits first in a FrameLayout that is the content's first child, and an interstitial
 * ad has loaded. The first Tracker log starts with the expected prefix, all assets are loaded, and
 * the main menu is on screen with four children.
 */
package com.jalnetor.maubinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.game.MainGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {
    @Test
    public void startsOnTheMainMenuInsideTheFrameLayout() throws Exception {
        GameRun run = new GameRun();
        ViewGroup content = run.activity.findViewById(android.R.id.content);
        FrameLayout layout = (FrameLayout) content.getChildAt(0);
        assertSame(run.graphics.getView(), layout.getChildAt(0));
        assertTrue(((PlatformServices) GameApp.platform).interstitialAd.isLoaded());
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.startsWith("MAUBINHLIB"));
        assertTrue(Assets.manager.isFinished());
        assertTrue(MainGame.instance.mainMenuScreen.hasParent());
        assertEquals(4, MainGame.instance.mainMenuScreen.getChildren().size);
    }
}
