/*
 * First-run privacy screen, shown only while the boolean "first" in the "first" preferences file
 * is true, which is its default. The continue button stores false, so later launches go straight
 * to SplashActivity. The policy button opens the policy page in a WebView inside a dialog.
 */
package com.zalsavel.cutecat.hdwallpapers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class StartActPrivacy extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_act_privacy);

        SharedPreferences sharedPreferences = getSharedPreferences("first", MODE_PRIVATE);
        boolean first = sharedPreferences.getBoolean("first", true);
        // Returning users skip ahead; finish() does not end onCreate, so the listener setup below
        // still runs on the closing activity.
        if (!first) {
            startActivity(new Intent(StartActPrivacy.this, SplashActivity.class));
            finish();
        }

        findViewById(R.id.privacyPolicy).setOnClickListener(this);
        findViewById(R.id.button_continuetoapp).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_continuetoapp:
                SharedPreferences sharedPreferences = getSharedPreferences("first", MODE_PRIVATE);
                // apply() writes to disk in the background, but the stored value is visible to
                // later reads at once.
                sharedPreferences.edit().putBoolean("first", false).apply();
                startActivity(new Intent(StartActPrivacy.this, SplashActivity.class));
                finish();
                break;

            case R.id.privacyPolicy:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                WebView wv = new WebView(this);
                wv.loadUrl("https://policy.example/2018/07/privacypolicy.html");
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                alert.setView(wv);
                SpannableString spanColor = new SpannableString("Close");
                // The span from 0 to 5 covers all five letters of "Close".
                spanColor.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                alert.setNegativeButton(spanColor, (dialog, id) -> dialog.dismiss());
                alert.show();
                break;
            default:
                break;
        }
    }
}
