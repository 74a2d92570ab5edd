/*
 * Android side of the game bridge: it hosts the game view and shows interstitial ads with a
 * minimum gap set by remote config. It also logs events to Firebase Analytics and a Google
 * Analytics tracker, reads integer settings from Firebase Remote Config, and processes Google
 * sign-in results. setupView creates the ad, analytics and config handles; until then logging is
 * skipped and config reads return their defaults. UI work is posted to the activity's UI thread,
 * and lastAdTime is shared between the ad loader and the show check.
 */
package com.jalnetor.maubinh;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.fox.maubinh.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class PlatformServices implements PlatformBridge {

    FrameLayout layout;
    boolean adsEnabled = false;
    private PlatformBridge.Listener callback = null;
    boolean signInEnabled = true;
    private AndroidLauncher activity;
    private FirebaseAnalytics analytics;
    private FirebaseRemoteConfig remoteConfig;
    InterstitialAd interstitialAd;
    /**
     * Time in milliseconds of the last ad shown, or of the load started in loadInterstitial, which
     * delays the first show by the full gap.
     */
    long lastAdTime;
    private static GoogleAnalytics analyticsInstance;
    private static Tracker tracker;

    /**
     * Action to run once after the next successful sign-in; handleSignInResult clears it only on
     * success.
     */
    Runnable pendingSignInAction;
    boolean signInInProgress=false;
    GoogleSignInAccount account=null;

    public PlatformServices(AndroidLauncher activity) {
        this.activity=activity;
    }
    /**
     * Wraps the game view in a FrameLayout that becomes the content view, then sets up ads, the
     * Google Analytics tracker and Firebase, in that order. The Firebase step is what gives
     * logEvent and getConfigInt live handles.
     */
    public void setupView(View v) {
        layout=new FrameLayout(activity);
        layout.addView(v);
        activity.setContentView(layout);
        initAds();
        initAnalytics();
        initFirebase();

    }

    @Override
    public void showFullscreenAd() {
        // Minimum gap in milliseconds between ads, read on the calling thread; with no remote
        // value it is 120000, two minutes.
        final long delay=getConfigInt("fullscreenTime", 120000);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Shows only when more than the gap has passed and an ad is loaded. With the
                // default, a call 90000 ms after the last ad does nothing, and a call with no
                // loaded ad leaves lastAdTime unchanged so a later call can try again.
                if (System.currentTimeMillis()-lastAdTime>delay) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        lastAdTime=System.currentTimeMillis();
                        logEvent("fullscreenshow");
                    }
                }
            }
        });
    }

    @Override
    public void logLevelCompleted(int level) {
        // The event name embeds the level, so level 3 logs as level_completed_3 with an empty
        // parameter bundle; any failure, including a missing analytics handle, is dropped.
        try {
            Bundle bundle = new Bundle();
            analytics.logEvent("level_completed_" + level, bundle);
        }
        catch (Exception e) {

        }
    }

    public void logEvent(String eventName) {
        try {
            Bundle bundle = new Bundle();
            analytics.logEvent(eventName, bundle);
        }
        catch (Exception e) {

        }
    }

    /**
     * Returns def when the remote string is empty, when it does not parse as an int, or when
     * reading fails, for example before initFirebase has set remoteConfig; the string 90000 gives
     * 90000.
     */
    public int getConfigInt(String key,int def) {
        try {
            String str = remoteConfig.getString(key);
            if(str.equals("")){
                return def;
            }
            int value = Integer.parseInt(str);
            Log.i("test",key+"="+value+" str:"+str);
            return value;
        }
        catch (Exception e) { return def;}
    }

    private void onSignedIn(GoogleSignInAccount signedInAccount) {
        Log.d("AndroidLauncher", "onConnected(): connected to Google APIs");
        if(account!=signedInAccount){
            this.account=signedInAccount;
        }
    }

    public void initAds() {
        MobileAds.initialize(activity,"ca-app-pub-0000000000000000~0000000000");

        // The interstitial itself is created on the UI thread, and failures there are caught so
        // startup continues.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadInterstitial();
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Creates the single interstitial, starts its first load, and stamps lastAdTime so
     * showFullscreenAd waits a full gap after startup.
     */
    void loadInterstitial() {

        interstitialAd= new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        lastAdTime=System.currentTimeMillis();
        // After the ad is closed, or the user leaves the app through it, a new load starts so a
        // later show has an ad ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    void initAnalytics() {
        analyticsInstance = GoogleAnalytics.getInstance(activity);
        // This local variable shadows the static field but gets the same object from getTracker.
        Tracker tracker = getTracker();
        tracker.setScreenName("MAUBINHLIB");

        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Lazily creates one static tracker shared by all instances; it is synchronized so that
     * concurrent first calls create it once. initAnalytics must have set analyticsInstance first.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = analyticsInstance.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    void initFirebase() {
        try {
            analytics = FirebaseAnalytics.getInstance(activity);
            remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // the instance id result is not used
                }
            });
        }
        catch (Exception e) {

        }
    }

    public void handleSignInResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 9001 are handled; all others are ignored here.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed, which sends control to the
                // dialog below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onSignedIn(account);
                Log.d("SignIn","SignIn");
                // The pending action runs once and is then cleared, so a later sign-in does not
                // repeat it.
                if(pendingSignInAction!=null){
                    pendingSignInAction.run();
                }
                pendingSignInAction=null;
            } catch (ApiException e) {

                // On failure the pending action is kept, and the user sees the exception message,
                // or a fixed fallback when it is null or empty.
                String message = e.getMessage();
                if (message == null || message.isEmpty()) {
                    message = "Sign In Error";
                }

                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        }
    }
}
