/*
 * Image view that runs the normal measurement and then forces its height to equal the measured
 * width, so a cell 300 pixels wide is measured as 300 by 300, whatever height spec it was given.
 */
package com.zalsavel.cutecat.hdwallpapers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);

	}

	public SquareImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

	}

	public SquareImageView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
