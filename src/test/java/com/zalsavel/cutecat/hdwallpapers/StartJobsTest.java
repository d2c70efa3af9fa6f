/*
 * Drives the start-up chain with Robolectric, from the privacy screen through the splash screen to
 * the home screen and on to the wallpaper grid. Tests build real activities and read from their
 * shadows which activity they start next. assertOpened also requires the starting activity to be
 * finishing. Ads go through InterstitialAd, whose loadAd posts onAdLoaded to the main looper and
 * whose show calls onAdClosed at once.
 */
package com.zalsavel.cutecat.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Each call pops one started intent from the shadow, so checking the same start twice finds
     * null and fails on getComponent.
     */
    private static void assertOpened(Activity from, Class<?> opened) {
        assertEquals(opened.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void consentIsAskedOnceThenSplashOpensDirectly() {
        Activity first = Robolectric.buildActivity(StartActPrivacy.class).setup().get();
        assertFalse(first.isFinishing());
        first.findViewById(R.id.button_continuetoapp).performClick();
        assertOpened(first, SplashActivity.class);
        // The "first" flag reads true when absent, so it must have been written as false by the
        // click; that stored false lets the next privacy screen skip itself.
        assertFalse(first.getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("first", true));

        // A fresh privacy screen now finishes and opens the splash during setup alone, with no
        // click.
        assertOpened(Robolectric.buildActivity(StartActPrivacy.class).setup().get(), SplashActivity.class);
    }

    @Test
    public void privacyPolicyShowsInDialogAndCloses() {
        Activity activity = Robolectric.buildActivity(StartActPrivacy.class).setup().get();
        activity.findViewById(R.id.privacyPolicy).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WebView webView = (WebView) shadowOf(dialog).getView();
        assertEquals("https://policy.example/2018/07/privacypolicy.html", shadowOf(webView).getLastLoadedUrl());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button's dismissal is queued on the main looper, so it must run before isShowing
        // turns false.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void splashOpensHomeAfterAdOrFailureOrOfflineDelay() throws Exception {
        Activity online = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a network, by the end of setup() the posted onAdLoaded has been delivered, so the
        // progress bar is hidden and home is already started.
        assertEquals(View.GONE, online.findViewById(R.id.progressBar_splash).getVisibility());
        assertOpened(online, HomeActivity.class);

        ActivityController<SplashActivity> failing = Robolectric.buildActivity(SplashActivity.class);
        failing.create();
        assertEquals(View.VISIBLE, failing.get().findViewById(R.id.progressBar_splash).getVisibility());
        // The listener that SplashActivity registered sits in InterstitialAd's private adListener
        // field and is read by reflection, so its failure callback can be called directly;
        // renaming that field breaks this test.
        Field listener = InterstitialAd.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(failing.get().mInterstitialAd)).onAdFailedToLoad(3);
        assertOpened(failing.get(), HomeActivity.class);
        // Runs whatever is still queued, and the next line discards any start that a queued
        // callback adds so it cannot leak into later checks.
        ShadowLooper.idleMainLooper();
        shadowOf(failing.get()).getNextStartedActivity();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network sends the splash down its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(SplashActivity.class).create().get();
        // No start after 1999 ms and one after a further 1 ms pins the offline delay to exactly
        // 2000 ms from create.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(offline).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertOpened(offline, HomeActivity.class);
    }

    @Test
    public void homeOpensWallpaperGrid() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.button_wallpapers).performClick();
        assertEquals(Wallpapers_GridViewActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
