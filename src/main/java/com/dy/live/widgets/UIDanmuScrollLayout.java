/*
 * One scrolling danmu row: a nickname line, a content line and an avatar inside a main layout
 * sized to fit the longer text. bind has to come before startScroll, because it sets the host
 * slot, the parent widget and totalWidth that the scroll uses. startScroll moves the row from the
 * right screen edge until it is fully off the left at 150 px/s. When it is done, the row removes
 * itself from its slot, returns the slot to the parent and asks the parent to start a waiting
 * entry.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.live.bean.DanmuBroadcastInfo;
import tv.douyu.misc.util.DisPlayUtil;

import douyu.domain.extension.ImageLoader;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CustomImageView;

public class UIDanmuScrollLayout extends RelativeLayout{
	private TextView contentText;
	private CustomImageView avatarImage;
	private TextView userInfoText;
	private RelativeLayout mainLayout;
	private UIDanmuBroadcastItem hostItem;
	private DanmuBroadcastInfo info;
	/**
	 * Main layout width set in bind and used for the scroll distance and duration.
	 */
	private int totalWidth;
	/**
	 * Scroll speed in pixels per second, the same as UIScrollText.
	 */
	private int speed = 150;
	private Context context;
	private UIDanmuBroadcastWidget parentWidget;


	public UIDanmuScrollLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}



	private void initView(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_danmu_scroll_layout2, this);
		mainLayout = (RelativeLayout)view.findViewById(R.id.main_layout);
		userInfoText = (TextView) view.findViewById(R.id.user_info_txt);
		contentText = (TextView) view.findViewById(R.id.content_txt);
		avatarImage = (CustomImageView) view.findViewById(R.id.avatar_img);
		setBackgroundColor(getResources().getColor(R.color.transparent));
		ViewGroup.LayoutParams flp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(flp);
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	public void bind(DanmuBroadcastInfo info, UIDanmuBroadcastItem hostItem,UIDanmuBroadcastWidget parentWidget) {
		this.hostItem = hostItem;
		this.parentWidget = parentWidget;
		this.info = info;
		SpannableStringBuilder sb_userInfoText = info.getTxt_nickNameBar();
		userInfoText.setText(sb_userInfoText);
		// Each text width is its plain-text measure plus padding: 20dp for the nickname and 15dp
		// for the content.
		int userInfoWidth = (int) userInfoText.getPaint().measureText(sb_userInfoText.toString()) + DisPlayUtil.dip2px(getContext(), 20);
		SpannableStringBuilder sb_contentText = info.getTxt_content();
		contentText.setText(sb_contentText);
		int contentWidth = (int) contentText.getPaint().measureText(sb_contentText.toString()) + DisPlayUtil.dip2px(getContext(), 15);
		// The wider text plus 100dp fixes the main layout width; at 3x density a 300 px nickname
		// and a 500 px content give max(360, 545) + 300 = 845 px.
		totalWidth = (contentWidth > userInfoWidth ? contentWidth : userInfoWidth) + DisPlayUtil.dip2px(getContext(), 100);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(totalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(rlp);
		loadAvatar(info.getAvatar_url());
	}
	private void loadAvatar(String ic) {
		ImageLoader.getInstance().loadImage(avatarImage,ic);
	}
	/**
	 * Runs once per scroll: it frees the slot and lowers the parent's running count.
	 */
	private void recycle() {
		hostItem.removeView(this);
		parentWidget.releaseItem(hostItem);
	}

	public void startScroll() {
		int screenWidth = DisPlayUtil.getScreenWidth(context);
		// Pixel offsets from the slot's left edge: the row starts one screen width to the right
		// and ends totalWidth to the left, so it enters from off screen and leaves completely.
		Animation ta = new TranslateAnimation(screenWidth, -totalWidth, 0, 0);
		// Travel distance over speed; screen 1080 and width 845 give 1000*1925/150 = 12833 ms.
		int duration = 1000 * (screenWidth + totalWidth) / speed;
		ta.setDuration(duration);
		ta.setInterpolator(new LinearInterpolator());
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Recycling is posted to the main looper, so it runs after this callback returns.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						recycle();
						// The slot is back in the pool and the count lowered before the next entry
						// asks for one.
						parentWidget.startPendingScroll();
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		startAnimation(ta);
	}
}
