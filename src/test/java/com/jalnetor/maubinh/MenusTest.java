/*
 * Tests the running game through GameRun, one fresh game per test. Taps and key presses go through
 * the Android view, and assertions read the game's actors, saved preferences and Robolectric's
 * logs and sound pool. Some tests build a second GameRun within the same test, and the preferences
 * saved by the first are read back by the second.
 */
package com.jalnetor.maubinh;

import static com.jalnetor.maubinh.GameRun.button;
import static com.jalnetor.maubinh.GameRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.config.GameSettings;
import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.popup.Overlay;
import com.jalnetor.maubinh.table.MauBinhTable;
import com.jalnetor.maubinh.theme.ColorTheme;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The menus, dialogs, sound, back key, layout and settings of the running game. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    GameRun run;
    MainGame game;

    @Before
    public void start() throws Exception {
        run = new GameRun();
        game = MainGame.instance;
    }

    static Image overlay() {
        // The overlay image is a private static field of Overlay, so it is read by reflection.
        return ReflectionHelpers.getStaticField(Overlay.class, "background");
    }

    void startRoundAndFinishArranging() throws Exception {
        // Picks classic mode, keeps the default count and presses the start button. It waits up to
        // five seconds for the arrange screen, with half-second pauses before and after tapping
        // finish.
        run.tap(field(game.mainMenuScreen, "classicButton"));
        run.tap(button(game.playerCountDialog, "UI/btnVanMoi.png"));
        assertTrue(run.waitFor(game.arrangeScreen::hasParent, 5));
        run.frames(0.5f);
        run.tap(game.arrangeScreen.finishButton);
        run.frames(0.5f);
    }

    @Test
    public void modeButtonsSetTheRulesAndOpenTheCountDialog() throws Exception {
        run.tap(field(game.mainMenuScreen, "specialButton"));
        assertTrue(ColorTheme.instance.specialRules);
        assertTrue(game.playerCountDialog.hasParent());
        run.frames(0.4f);
        // After 0.4 s of frames the dimming has reached 0.8 alpha and the overlay takes touches.
        assertEquals(0.8f, overlay().getColor().a, 0.01f);
        assertEquals(Touchable.enabled, overlay().getTouchable());
        run.tap(button(game.playerCountDialog, "UI/btnVanMoi.png"));
        assertTrue((Boolean) field(MauBinhTable.instance, "specialRules"));

        // A second game in the same test checks that the classic button clears the rule flag that
        // the special button set in the first game.
        run = new GameRun();
        game = MainGame.instance;
        run.tap(field(game.mainMenuScreen, "classicButton"));
        assertFalse(ColorTheme.instance.specialRules);
        assertTrue(game.playerCountDialog.hasParent());
    }

    @Test
    public void playerCountStaysWithinTwoToFourAndIsSaved() throws Exception {
        run.tap(field(game.mainMenuScreen, "classicButton"));
        Button plus = button(game.playerCountDialog, "UI/btnPlus.png");
        Button minus = button(game.playerCountDialog, "UI/btnSub.png");
        Preferences prefs = GameSettings.instance.prefs;
        // The count starts at 4 on a first run. A plus tap at 4 leaves it at 4, and three minus
        // taps go 3, 2, 2, so 2 is the floor and 4 the ceiling.
        assertEquals("4", game.playerCountDialog.countLabel.getText().toString());
        run.tap(plus);
        assertEquals("4", game.playerCountDialog.countLabel.getText().toString());
        run.tap(minus);
        run.tap(minus);
        run.tap(minus);
        assertEquals("2", game.playerCountDialog.countLabel.getText().toString());
        // Each change is saved at once, without closing the dialog: 2 after the minus taps, then 3
        // after the next plus.
        assertEquals(2, prefs.getInteger("NumberPlayer"));
        run.tap(plus);
        assertEquals(3, prefs.getInteger("NumberPlayer"));

        run.tap(field(game.playerCountDialog, "exitButton"));
        run.frames(0.5f);
        assertFalse(game.playerCountDialog.hasParent());
        // Closing the dialog also makes the overlay stop taking touches.
        assertEquals(Touchable.disabled, overlay().getTouchable());
    }

    @Test
    public void pauseDialogContinuesOrQuitsToTheMainMenu() throws Exception {
        startRoundAndFinishArranging();
        Button menu = field(game.menuPanel, "menuButton");
        // Opens the pause dialog and waits 0.6 s before tapping its buttons; continue puts the
        // round back to running with the scene still shown.
        run.tap(menu);
        assertTrue(game.pauseDialog.hasParent());
        run.frames(0.6f);
        run.tap(button(game.pauseDialog, "UI/btnTiepTuc.png"));
        run.frames(0.7f);
        assertFalse(game.pauseDialog.hasParent());
        assertTrue(GameScene.instance.hasParent());
        assertTrue(MauBinhTable.instance.running);

        run.tap(menu);
        run.frames(0.6f);
        // The exit button stops the round and returns to the main menu. Three more seconds of
        // frames check that the stopped round does not still reach TINHTIENXONG, and a new round
        // can start afterwards.
        run.tap(button(game.pauseDialog, "UI/btnThoat.png"));
        run.frames(0.7f);
        assertFalse(MauBinhTable.instance.running);
        assertFalse(GameScene.instance.hasParent());
        assertFalse(game.menuPanel.hasParent());
        assertTrue(game.mainMenuScreen.hasParent());
        run.frames(3);
        assertNotEquals(MauBinhTable.TurnPhase.TINHTIENXONG, MauBinhTable.instance.phase);

        startRoundAndFinishArranging();
        assertTrue(GameScene.instance.hasParent());
    }

    static int soundsPlayed() {
        // Reaches Robolectric's shadow of the Android SoundPool behind Gdx.audio and counts the
        // sounds it recorded as played.
        Object pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
        List<?> played = ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(pool), "playedSounds");
        return played.size();
    }

    static boolean buttonShows(Button button, String path) {
        return ((TextureRegionDrawable) button.getStyle().up).getRegion().getTexture() == Assets.getTexture(path);
    }

    @Test
    public void soundButtonTurnsSoundOffAndOn() throws Exception {
        startRoundAndFinishArranging();
        Button sound = game.menuPanel.soundButton;
        run.tap(sound);
        assertFalse(GameSettings.instance.prefs.getBoolean("IsSound"));
        assertTrue(buttonShows(sound, "UI/btnSoundOff.png"));
        // With sound off, tapping a button adds nothing to the played count; after sound is turned
        // back on, the same tap does.
        int played = soundsPlayed();
        run.tap(field(game.menuPanel, "menuButton"));
        assertEquals(played, soundsPlayed());

        run.frames(0.6f);
        run.tap(button(game.pauseDialog, "UI/btnTiepTuc.png"));
        run.tap(sound);
        assertTrue(GameSettings.instance.prefs.getBoolean("IsSound"));
        assertTrue(buttonShows(sound, "UI/btnSoundOn.png"));
        run.tap(field(game.menuPanel, "menuButton"));
        assertTrue(soundsPlayed() > played);
    }

    @Test
    public void backKeyActsOnTheTopmostScreen() throws Exception {
        PlatformServices services = (PlatformServices) GameApp.platform;
        // A lastAdTime of 0 lies far outside the cooldown, so the back key that opens the quit
        // dialog also shows a full-screen ad.
        services.lastAdTime = 0;
        run.back();
        assertTrue(game.quitDialog.hasParent());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("fullscreenshow")));
        run.back();
        run.frames(0.7f);
        assertFalse(game.quitDialog.hasParent());

        run.tap(field(game.mainMenuScreen, "classicButton"));
        // The count dialog closes both on the back key and on a tap on the overlay.
        run.back();
        run.frames(0.5f);
        assertFalse(game.playerCountDialog.hasParent());
        run.tap(field(game.mainMenuScreen, "classicButton"));
        run.tap(overlay());
        run.frames(0.5f);
        assertFalse(game.playerCountDialog.hasParent());

        run.tap(field(game.mainMenuScreen, "classicButton"));
        run.tap(button(game.playerCountDialog, "UI/btnVanMoi.png"));
        assertTrue(run.waitFor(game.arrangeScreen::hasParent, 5));
        // While cards are being arranged, back opens no pause dialog; once arranging is finished
        // it does, and a second back closes it.
        run.back();
        assertFalse(game.pauseDialog.hasParent());
        run.frames(0.5f);
        run.tap(game.arrangeScreen.finishButton);
        run.frames(0.5f);
        run.back();
        assertTrue(game.pauseDialog.hasParent());
        run.back();
        run.frames(0.7f);
        assertFalse(game.pauseDialog.hasParent());
    }

    @Test
    public void quitDialogExitsTheApp() throws Exception {
        run.back();
        run.frames(0.6f);
        run.tap(button(game.quitDialog, "UI/btnThoat.png"));
        // The main looper is drained first, so a finish posted to it has happened before
        // isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(run.activity.isFinishing());
    }

    @Test
    public void layoutFollowsTheWindowSize() throws Exception {
        // A 1600x750 surface is wider than 1334:750, so the world widens to 1600 while staying 750
        // high. With the origin at the screen centre, the menu button's right edge sits at 800 -
        // 30 = 770.
        run.graphics.onSurfaceChanged(run.gl10, 1600, 750);
        assertEquals(1600, GameApp.width);
        assertEquals(1600, overlay().getWidth(), 0);
        Button menu = field(game.menuPanel, "menuButton");
        assertEquals(1600 / 2 - 30, menu.getX(Align.right), 0.5f);
        Image background = field(GameScene.instance, "background");
        assertEquals(1600, background.getWidth(), 0);
    }

    @Test
    public void firstRunWritesDefaultsAndLaterRunsRefreshLowScores() throws Exception {
        Preferences prefs = GameSettings.instance.prefs;
        // A first run writes these defaults, and each of the twelve saved balances is a whole
        // number of millions from 10,000,000 to 29,000,000.
        assertEquals(0, prefs.getInteger("Host"));
        assertEquals("1000000", prefs.getString("HighScore"));
        assertEquals(0, prefs.getInteger("ScoreBet"));
        assertEquals(4, prefs.getInteger("NumberPlayer"));
        assertTrue(prefs.getBoolean("IsSound"));
        for (int i = 1; i <= 12; i++) {
            long score = Long.parseLong(prefs.getString("ScoreOfPlayer" + i));
            assertTrue(score >= 10000000L && score <= 29000000L && score % 1000000 == 0);
        }

        // These values are rewritten before a second start. A balance of 100 is raised back to at
        // least 10,000,000, while a balance of 600,000, a high score of 5 and a count of 3 are
        // kept, and the count label shows the saved 3.
        prefs.putString("ScoreOfPlayer3", "100");
        prefs.putString("ScoreOfPlayer4", "600000");
        prefs.putString("HighScore", "5");
        prefs.putInteger("NumberPlayer", 3);
        prefs.flush();
        run = new GameRun();
        prefs = GameSettings.instance.prefs;
        assertTrue(Long.parseLong(prefs.getString("ScoreOfPlayer3")) >= 10000000L);
        assertEquals("600000", prefs.getString("ScoreOfPlayer4"));
        assertEquals("5", prefs.getString("HighScore"));
        assertEquals("3", MainGame.instance.playerCountDialog.countLabel.getText().toString());
    }
}
