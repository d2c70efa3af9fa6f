/*
 * Splash screen that moves on to HomeActivity either after an interstitial ad or after a fixed
 * wait. It starts an ad load right away. With a network present it waits for the ad listener,
 * which shows the ad once it loads and opens HomeActivity when the ad fails to load or is closed.
 * With no network it opens HomeActivity after two seconds. Each path calls finish(), so pressing
 * back does not return here.
 */
package com.zalsavel.cutecat.hdwallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {

    String AD_UNIT_ID_HM = "ca-app-pub-0000000000000000/0000000000";
    InterstitialAd mInterstitialAd;
    ProgressBar progressBar_load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBar_load = findViewById(R.id.progressBar_splash);



        // ACCESSED AD BY ID
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(AD_UNIT_ID_HM);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Without a network the ad callbacks are not waited on; the delayed post of 2 * 1000 =
        // 2000 ms opens HomeActivity instead.
        if (haveNetworkConnection(this)) {
            LoadMyAd();
        } else
            new Handler().postDelayed(() -> {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            }, 2 * 1000);
    }

    /**
     * Both flags are set together, so the result is true exactly when an active network exists and
     * is connected or connecting; no active network gives false.
     */
    public static boolean haveNetworkConnection(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            haveConnectedWifi = true;
            haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;

    }

    /**
     * Attaches the listener that drives navigation once the load started in onCreate reports back.
     */
    private void LoadMyAd() {
        mInterstitialAd.setAdListener(new AdListener() {
                                       @Override
                                       public void onAdLoaded() {
                                           super.onAdLoaded();
                                           // Hides the spinner before showing the ad; HomeActivity
                                           // then opens only from onAdClosed.
                                           progressBar_load.setVisibility(View.GONE);
                                           mInterstitialAd.show();
                                       }

                                       @Override
                                       public void onAdFailedToLoad(int error) {
                                           super.onAdFailedToLoad(error);
                                           startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                                           finish();
                                       }

                                       @Override
                                       public void onAdClosed() {
                                           super.onAdClosed();
                                           startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                                           finish();

                                       }
                                   }
        );
    }


}
