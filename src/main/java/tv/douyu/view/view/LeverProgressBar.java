/*
 * Progress bar that can draw a text label centered over the bar, using a paint that every
 * constructor sets up.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;

public class LeverProgressBar extends ProgressBar {
	String text;
	Paint paint;

	public LeverProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public LeverProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public LeverProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw the text centered on the bar
		if (!TextUtils.isEmpty(text)) {
			Rect rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);
			// Centers by the text bounds: their top is negative above the baseline, so subtracting
			// centerY moves the baseline down by half the text height. Example: height 40 with
			// bounds top -10 and bottom 0 gives centerY -5 and y 25.
			int x = (getWidth() / 2) - rect.centerX();
			int y = (getHeight() / 2) - rect.centerY();
			canvas.drawText(text, x, y, paint);
		}
	}

	/**
	 * set up the paint used for the text
	 */
	private void initPaint() {
		paint = new Paint();

		// Text size is DisPlayUtil.dip2px of 9 for this context, and the color comes from a
		// resource.
		paint.setTextSize(DisPlayUtil.dip2px(getContext(), 9f));
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.text_color_black_light));
	}

	/**
	 * set the text shown on the bar
	 * 
	 * @param text
	 */
	public void setText(String text) {
		// requestLayout runs after the text is stored; null or empty text draws no label.
		this.text = text;
		requestLayout();
	}

}
