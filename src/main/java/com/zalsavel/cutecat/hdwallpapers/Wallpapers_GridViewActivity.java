/*
 * Grid of wallpaper thumbnails; tapping one opens FullImageActivity with the tapped index as the
 * "position" extra. Its IMAGES array lists the same forty drawables in the same order as
 * FullImageActivity's, so the index selects the same picture in the pager.
 */
package com.zalsavel.cutecat.hdwallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Wallpapers_GridViewActivity extends Activity {

    GridView gridView;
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
        setContentView(R.layout.activity_gridview);

        gridView = findViewById(R.id.gridView1);
        gridView.setAdapter(new ImageAdapter());
        gridView.setOnItemClickListener((parent, v, position, id) -> {
            Intent i = new Intent(getApplicationContext(), FullImageActivity.class);
            i.putExtra("position", position);
            startActivity(i);
        });
    }

    /**
     * Adapter over the IMAGES positions; each position serves as both its item and its id.
     */
    public class ImageAdapter extends BaseAdapter {

        /**
         * Overwritten on every getView call, so it only ever refers to the cell bound last.
         */
        ImageView imageView;

        public int getCount() {
            return IMAGES.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled cells are reused as they are and only their image is reloaded; inflating
            // with attachToRoot false leaves adding the view to the GridView.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.imageview, parent, false);

            imageView = convertView.findViewById(R.id.imageViewCustom);

            // centerCrop after fit fills the whole cell and trims any overflow, whereas the
            // full-screen pager only fits.
            Picasso.with(getApplicationContext()).load(IMAGES[position]).placeholder(R.drawable.loading).error(R.drawable.error).fit().centerCrop().into(imageView);

            return convertView;
        }

    }
}
