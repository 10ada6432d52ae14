/*
 * Fixed-size slot, 2000dp wide and 50dp tall, that holds one scrolling danmu layout at a time; its
 * index orders the free-slot pool of UIDanmuBroadcastWidget.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * 类描述：包装滚动弹幕
 */
public class UIDanmuBroadcastItem extends FrameLayout {

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Set at creation from 0 to 4; releaseItem sorts the pool by it.
	 */
	private int index;

	public UIDanmuBroadcastItem(Context context) {
		super(context);
		int w = DisPlayUtil.dip2px(context, 2000);
		int h = DisPlayUtil.dip2px(context, 50);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		setLayoutParams(lp);

	}
}
