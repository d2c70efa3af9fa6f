/*
 * Shows the home layout and, when its wallpapers button is tapped, starts the wallpaper grid
 * screen. It keeps no state of its own.
 */
package com.zalsavel.cutecat.hdwallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.button_wallpapers).setOnClickListener(view ->
                startActivity(new Intent(HomeActivity.this, Wallpapers_GridViewActivity.class)));
    }
}
