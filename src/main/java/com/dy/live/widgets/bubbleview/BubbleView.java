/*
 * ImageView used as a single bubble; setColorAndDrawables sets the bitmap only when one is given
 * and otherwise leaves the current image in place.
 */
package com.dy.live.widgets.bubbleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BubbleView extends ImageView {

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BubbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BubbleView(Context context) {
		super(context);
	}

	public void setColorAndDrawables(Bitmap bitmap) {
		if (bitmap != null) {
			this.setImageBitmap( bitmap );
		}
	}

}
