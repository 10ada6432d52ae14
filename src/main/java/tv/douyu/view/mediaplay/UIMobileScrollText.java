/*
 * Styles the base scroll text for mobile: white text on a drawable background with 15dp horizontal
 * and 2dp vertical padding. It also widens the measured text width to cover that padding.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * 需要显示的文字
 */
public class UIMobileScrollText extends UIScrollText {
	public UIMobileScrollText(Context context) {
		super(context);
		this.setTextColor(Color.WHITE);
		// 对于背景的padding需要进行特殊处理
		int v = DisPlayUtil.dip2px(context, 2);
		int h = DisPlayUtil.dip2px(context,  15);
		setPadding(h, v, h, v);
		setBackgroundResource(R.drawable.mobile_scroll_txt_bg);
	}

	@Override
	protected void measureWidth(SpannableStringBuilder ssb) {
		int padding = 40;
		// The width is the drawn text width plus 40dp, which covers the 15dp padding on each side
		// with 10dp to spare.
		textWidth = (int) getPaint().measureText(ssb.toString()) + DisPlayUtil.dip2px(getContext(), padding);
	}
}
