/*
 * Exercises the wallpaper grid and the full-screen pager. It covers the grid's item count and
 * square cells, passing on the tapped position, toggling the menu, setting the wallpaper, and the
 * share flow with its storage permission. Image loads and the wallpaper job run off the main
 * thread, so idleUntil polls a condition while stepping the main looper. idleUntilLoaded uses it
 * to wait until every child image view holds a bitmap as wide as itself. openFullImage builds
 * FullImageActivity with a position extra and waits for the pager's pages to load.
 */
package com.zalsavel.cutecat.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {

    /** Runs the main looper frame by frame while Picasso or an AsyncTask works on its own threads. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus 16 ms of looper time, about five seconds of
        // real waiting, before the final check.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        // The condition is checked again after the loop, so a timeout fails the test instead of
        // returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** Waits until Picasso has put a picture of its view's width into every image view, so none of its work outlives the test. */
    private static void idleUntilLoaded(ViewGroup group) throws InterruptedException {
        idleUntil(() -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView view = (ImageView) group.getChildAt(i);
                // A placeholder drawable, or a bitmap whose width differs from the view's, keeps
                // the wait going; a group with no children passes at once.
                if (!(view.getDrawable() instanceof BitmapDrawable)
                        || ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() != view.getWidth()) return false;
            }
            return true;
        });
    }

    private static FullImageActivity openFullImage(int position) throws InterruptedException {
        // The "position" extra chooses the page the pager opens on, checked below as the current
        // item.
        Intent intent = new Intent().putExtra("position", position);
        FullImageActivity activity = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
        idleUntilLoaded(activity.findViewById(R.id.view_pager));
        return activity;
    }

    @Test
    public void gridShowsFortySquareCellsAndOpensTappedImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Wallpapers_GridViewActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView1);
        // The grid adapter holds 40 items, and the full view's pager must report the same count.
        assertEquals(40, grid.getAdapter().getCount());
        SquareImageView cell = (SquareImageView) grid.getChildAt(0);
        // SquareImageView must measure its height equal to its width.
        assertEquals(cell.getWidth(), cell.getHeight());
        idleUntilLoaded(grid);

        // Clicks child 7 as position 7 with id 7; the started intent must carry 7, and since 0 is
        // the read default, a missing extra would show up as 0.
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("position", 0));
    }

    @Test
    public void fullViewOpensAtPositionAndTapTogglesMenu() throws Exception {
        FullImageActivity activity = openFullImage(12);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(40, pager.getAdapter().getCount());
        assertEquals(12, pager.getCurrentItem());

        View menu = activity.findViewById(R.id.linearlayout_menu);
        // Each tap on a page flips the menu, from visible to gone and back again.
        pager.getChildAt(0).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        pager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void setWallpaperUsesCurrentImageAndReportsDone() throws Exception {
        FullImageActivity activity = openFullImage(5);
        activity.findViewById(R.id.setFullButton).performClick();
        // The progress dialog must already be showing right after the click, before any background
        // work is idled.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // The job counts as finished once it dismisses its progress dialog.
        idleUntil(() -> !progress.isShowing());
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // The bitmap is read back from the system wallpaper slot, and its width must match the
        // image at position 5.
        assertEquals(6, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.snackbar), message.getText().toString());
    }

    @Test
    public void shareAsksPermissionAndSendsStoredPicture() throws Exception {
        FullImageActivity activity = openFullImage(0);
        activity.findViewById(R.id.share_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The click also records the permission request as a started activity, so that start is
        // popped here and later checks see only the share chooser.
        shadowOf(activity).getNextStartedActivity(); // the permission request
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(storage[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // nothing is shared before the grant

        // Calls the result handler directly with request code 112 and a grant, as the system would
        // after the user allows storage.
        activity.onRequestPermissionsResult(112, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.share_msg), shadowOf(dialog).getMessage().toString());
        // Exactly one dialog has been shown so far, so the grant opens a single share prompt.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stored = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must point into the MediaStore external images collection, so the
        // picture is inserted there before sending.
        assertTrue(stored.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // With the permission already held, a tap skips the request and opens a new share prompt
        // straight away.
        shadowOf(activity.getApplication()).grantPermissions(storage);
        activity.findViewById(R.id.share_btn).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertEquals(activity.getString(R.string.share_msg), shadowOf(again).getMessage().toString());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Declining the prompt must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A denied result must show an androidx AlertDialog, which the instanceof check tells
        // apart from the framework dialogs used above.
        activity.onRequestPermissionsResult(112, storage, new int[] {PackageManager.PERMISSION_DENIED});
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof androidx.appcompat.app.AlertDialog && alert.isShowing());
    }
}
