/*
 * Checks that the package's launcher intent targets the privacy consent screen. It also checks
 * that this screen, started with that intent, inflates both the policy link and the continue
 * button.
 */
package com.zalsavel.cutecat.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensPrivacyScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The launch intent is resolved from the manifest, so this fails if another activity
        // becomes the launcher.
        assertEquals(StartActPrivacy.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(StartActPrivacy.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.privacyPolicy));
        assertNotNull(activity.findViewById(R.id.button_continuetoapp));
    }
}
