/*
 * Shows the wallpapers as a swipeable full-screen pager that opens at the index passed in the
 * "position" extra, and lets the user set the current page as the device wallpaper or share a
 * snapshot of it. The pager adapter and the wallpaper task both index the same IMAGES array with
 * the pager's current item, so the array order decides both what each page shows and what gets
 * applied. Tapping any page toggles the menu bar. Sharing first checks storage write permission
 * and, if it is missing, resumes through onRequestPermissionsResult.
 */
package com.zalsavel.cutecat.hdwallpapers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FullImageActivity extends Activity {

	/**
	 * Holds the media store URI of the image most recently inserted by share(); it is assigned
	 * inside the confirmation dialog's callback.
	 */
	Uri path;

	/**
	 * Request code sent with the storage permission request from the share button and matched
	 * again in onRequestPermissionsResult.
	 */
	private static final int REQUEST_WRITE_STORAGE = 112;
	private static final int REQUEST_WRITE_STORAGE1 = 113;

	LinearLayout linearLayoutmenu;
	RelativeLayout relativeLayout;
	LinearLayout setButton;
	LinearLayout share_btn;
	ViewPager viewPager;
	private ProgressDialog dialog;



	/**
	 * Drawable ids in page order, 40 entries; the pager position and the grid position both index
	 * straight into this list.
	 */
	int[] IMAGES = {
			R.drawable.cat_img_1, R.drawable.cat_img_2, R.drawable.cat_img_3, R.drawable.cat_img_4,R.drawable.cat_img_5,
			R.drawable.cat_img_6, R.drawable.cat_img_7, R.drawable.cat_img_8, R.drawable.cat_img_9, R.drawable.cat_img_10,
			R.drawable.cat_img_11, R.drawable.cat_img_12, R.drawable.cat_img_13, R.drawable.cat_img_14, R.drawable.cat_img_15,
			R.drawable.cat_img_16, R.drawable.cat_img_17, R.drawable.cat_img_18, R.drawable.cat_img_19, R.drawable.cat_img_20,
			R.drawable.cat_img_21, R.drawable.cat_img_22, R.drawable.cat_img_23, R.drawable.cat_img_24, R.drawable.cat_img_25,
			R.drawable.cat_img_26, R.drawable.cat_img_27, R.drawable.cat_img_28, R.drawable.cat_img_29, R.drawable.cat_img_30,
			R.drawable.cat_img_31, R.drawable.cat_img_32, R.drawable.cat_img_33, R.drawable.cat_img_34, R.drawable.cat_img_35,
			R.drawable.cat_img_36, R.drawable.cat_img_37, R.drawable.cat_img_38, R.drawable.cat_img_39, R.drawable.cat_img_40
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_full);

		Typeface.createFromAsset(getAssets(), "font/text.ttf");

		relativeLayout = findViewById(R.id.relativeLayout);
		linearLayoutmenu = findViewById(R.id.linearlayout_menu);
		setButton = findViewById(R.id.setFullButton);
		share_btn = findViewById(R.id.share_btn);

		// share() inserts the bitmap into the media store, so write access is checked first; if it
		// is missing, the request is made and share() runs later from the permission callback once
		// access is granted.
		share_btn.setOnClickListener(view -> {
			String[] permissionStorage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
			if (!hasPermissions(FullImageActivity.this, permissionStorage)) {
				ActivityCompat.requestPermissions(FullImageActivity.this, permissionStorage, REQUEST_WRITE_STORAGE);
			} else {
				share();
			}
		});


		// to get intent data
		Intent i = getIntent();

		// Selected image position
		int position = i.getIntExtra("position", 0);

		viewPager = findViewById(R.id.view_pager);
		ImageAdapter adapter = new ImageAdapter();
		viewPager.setAdapter(adapter);
		// displaying selected image first
		viewPager.setCurrentItem(position);

		// Each tap builds a new task, and its constructor replaces the activity's shared progress
		// dialog field.
		setButton.setOnClickListener(view -> new MyAsyncTask(FullImageActivity.this).execute());

	}

	/**
	 * Menu state flipped by every page tap; false means the menu is showing.
	 */
	boolean hideMenu = false;

	private void hideMenu(boolean hide) {
		if (hide) {

			linearLayoutmenu.setVisibility(View.GONE);

		} else {
			linearLayoutmenu.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Sets the wallpaper off the main thread, keeps the progress dialog up from onPreExecute until
	 * onPostExecute, then reports the outcome in a Snackbar.
	 */
	class MyAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Set only when setBitmap throws IOException; onPostExecute uses it to pick the error
		 * string instead of the success string.
		 */
		boolean failed;

		public MyAsyncTask(FullImageActivity fullImageActivity) {
			// Assigns the activity's dialog field, not a task field, so onPreExecute and
			// onPostExecute work on that shared dialog.
			dialog = new ProgressDialog(fullImageActivity);
		}

		@Override
		protected void onPreExecute() {
			dialog.setTitle("Please Wait!");
			dialog.setMessage("Loading Wallpaper...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... pass) {
			WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
			try {
				// Decodes the full resource for the page showing now; for example, page 4 decodes
				// IMAGES[4], which is cat_img_5.
				myWallpaperManager.setBitmap(BitmapFactory.decodeResource(getResources(),IMAGES[viewPager.getCurrentItem()]));
			} catch (IOException e)
			{
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The null and isShowing checks make sure dismiss only runs on a dialog that exists
			// and is still on screen.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			Snackbar snackbar = Snackbar.make(setButton,getResources().getString(failed ? R.string.snackbar_error : R.string.snackbar), Snackbar.LENGTH_LONG);
			View sbView = snackbar.getView();
			sbView.setBackgroundColor(getResources().getColor(R.color.green));
			snackbar.show();
		}
	}


	/**
	 * Builds one ImageView per page on demand and returns that view itself as the page's key
	 * object.
	 */
	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return IMAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the view as its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(getApplicationContext());
			// Every page toggles the single hideMenu field, so a tap on any page flips the same
			// menu.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideMenu = !hideMenu;
					hideMenu(hideMenu);
				}
			});
			// Picasso loads in the background, showing the loading drawable until it finishes and
			// the error drawable on failure; fit() scales the image to the ImageView's measured
			// size.
			Picasso.with(getApplicationContext()).load(IMAGES[position]).placeholder(R.drawable.loading).error(R.drawable.error).fit().into(imageView);
			container.addView(imageView, 0);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added, which the pager passes back as the
			// object.
			container.removeView((ImageView) object);
		}


	}

	/**
	 * Captures what relativeLayout currently draws and asks for confirmation; on yes it inserts
	 * the capture into the media store and opens a share chooser with the resulting URI.
	 */
	private void share() {
		relativeLayout.setDrawingCacheEnabled(true);
		// The copy is taken before the dialog opens, so the snapshot shows the screen without the
		// dialog; the false argument makes the copy immutable.
		final Bitmap bitmap_share =
				relativeLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
		new AlertDialog.Builder(FullImageActivity.this)
				.setMessage(getResources().getString(R.string.share_msg))

				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent share_app = new Intent(Intent.ACTION_SEND);
						share_app.setType("image/*");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();

						bitmap_share.compress(Bitmap.CompressFormat.JPEG,100,bytes);
						// insertImage returns the new item's URI as a string, which is parsed and
						// attached as EXTRA_STREAM for the receiving app.
						path = Uri.parse(MediaStore.Images.Media.insertImage(
								getContentResolver(),
								bitmap_share,
								"Title",
								null));
						Log.d("TAG",  "onClick: " + path);
						share_app.putExtra(Intent.EXTRA_STREAM,path);
						startActivity(Intent.createChooser(share_app,"Select"));
						dialog.dismiss();
						Log.d("TAG",  "onClick: ");
					}})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {}
				})
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only REQUEST_WRITE_STORAGE is handled; any other request code falls through with no
		// action.
		switch (requestCode) {
			case REQUEST_WRITE_STORAGE: {
				// An empty result array, as when the request is interrupted, is treated as a
				// denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					share();
				} else {
					// On denial it shows an alert with an icon and a single yes button that closes
					// it, and share() does not run.
					new androidx.appcompat.app.AlertDialog.Builder(FullImageActivity.this)
							.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int whichButton) {
											dialog.dismiss();
										}
									})
							.setIcon(android.R.drawable.ic_dialog_alert).show();
				}
			}
		}


	}

	/**
	 * Returns false as soon as one permission is not granted. Below API 23 the loop is skipped and
	 * the method returns true, since those versions grant permissions at install time; a null
	 * context or null array also returns true without any check.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {

					return false;
				}
			}
		}
		return true;
	}

}
