/*
 * Checks the services the launcher puts in GameApp.platform on a freshly started game: the
 * interstitial cooldown, level logging and handling of the sign-in result. It watches
 * Robolectric's logs and alert dialogs.
 */
package com.jalnetor.maubinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

/** The Android services as the launcher sets them up, through the stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {
    GameRun run;
    PlatformServices services;

    @Before
    public void start() throws Exception {
        run = new GameRun();
        services = (PlatformServices) GameApp.platform;
    }

    static boolean logged(String event) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals(event));
    }

    @Test
    public void fullscreenAdWaitsForTheDefaultCooldown() {
        // With no configured value the cooldown is the 120000 ms default, so an ad last shown 119
        // s ago is held back and one shown 121 s ago is shown.
        assertEquals(120000, services.getConfigInt("fullscreenTime", 120000));
        services.lastAdTime = System.currentTimeMillis() - 119000;
        services.showFullscreenAd();
        assertFalse(logged("fullscreenshow"));
        assertTrue(services.interstitialAd.isLoaded());

        services.lastAdTime = System.currentTimeMillis() - 121000;
        services.showFullscreenAd();
        assertTrue(logged("fullscreenshow"));
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(l -> l.msg.equals("show")));
        // Closing the ad loads the next one, and the cooldown starts again.
        assertTrue(services.interstitialAd.isLoaded());
        assertTrue(System.currentTimeMillis() - services.lastAdTime < 1000);
    }

    @Test
    public void levelCompletedIsLoggedByNumber() {
        services.logLevelCompleted(3);
        assertTrue(logged("level_completed_3"));
    }

    @Test
    public void signInResultRunsThePendingActionOnce() {
        AtomicInteger runs = new AtomicInteger();
        services.pendingSignInAction = runs::incrementAndGet;
        // Two successful results with request code 9001 run the pending action only once, so it is
        // dropped after running; the account is set and no error dialog appears.
        run.activity.onActivityResult(9001, Activity.RESULT_OK, new Intent());
        run.activity.onActivityResult(9001, Activity.RESULT_OK, new Intent());
        assertEquals(1, runs.get());
        assertNotNull(services.account);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedSignInShowsAnErrorAndKeepsThePendingAction() {
        services.pendingSignInAction = () -> { };
        // A result with another request code, here 1234, is ignored. A cancelled 9001 result shows
        // the error dialog, keeps the pending action and leaves the account unset.
        run.activity.onActivityResult(1234, Activity.RESULT_OK, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        run.activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals("Sign In Error", shadowMessage());
        assertNotNull(services.pendingSignInAction);
        assertNull(services.account);
    }

    static String shadowMessage() {
        // Reads the message text of the most recent alert dialog that Robolectric recorded.
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
