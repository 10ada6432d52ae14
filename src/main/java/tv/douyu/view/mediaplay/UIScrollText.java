/*
 * Single-line marquee for one broadcast, moved by a linear translationX animation from the right
 * screen edge until it is fully off the left. bindInfo sets the text, measures its width and asks
 * the BroadcastInfo to load pictures into the view. startScroll then runs the animation and
 * schedules two callbacks on the owning UIBroadcastWidget: the first asks it to show the next
 * broadcast, and the second removes this view and reports a queue change if nothing followed. The
 * click handler and the show report read the BroadcastInfo from the view's tag, which the caller
 * must set.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.BroadcastInfo;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.RadioGiftEvent;

/**
 * scrollSpeed is in pixels per second; every duration below multiplies a width by 1000 and divides
 * by it to get milliseconds.
 */
public class UIScrollText extends TextView implements View.OnClickListener { protected int textWidth; private UIBroadcastWidget broadcastWidget; private boolean keepInQueue; private int scrollSpeed = 150;
	/**
	 * Both delayed callbacks use this handler so they can be dropped together when the view
	 * detaches.
	 */
	private Handler handler = new Handler() {};
	private Context ctx;
	private int quarterScreenWidth;

	public UIScrollText(Context context) {
		super(context);
		ctx = context;
		// Multiplying before dividing keeps the integer rounding to one step; a 1080 px screen
		// gives 270.
		quarterScreenWidth = DisPlayUtil.getScreenWidth(context) * 1 / 4;
		setLines(1);
		setTextSize(12);
		setTextColor(Color.parseColor("#81511c"));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		setLayoutParams(params);
		setOnClickListener(this);
	}

	protected void measureWidth(SpannableStringBuilder text) {

		// The text width plus 20dp of slack; it is used both as the off-screen end position and in
		// the timing.
		textWidth = (int) getPaint().measureText(text.toString())
				+ DisPlayUtil.dip2px(getContext(), 20);
	}

	public void bindInfo(BroadcastInfo broadcastInfo,
			UIBroadcastWidget broadcastWidget) {

		this.broadcastWidget = broadcastWidget;



		// A null broadcastInfo leaves the text and width unchanged, but broadcastWidget is still
		// stored for startScroll and removeSelf.
		if (broadcastInfo != null) {
			SpannableStringBuilder text = broadcastInfo.getText();
			setText(text);
			measureWidth(text);
			broadcastInfo.loadPictures(ctx, this);
		}
	}

	private void removeSelf() {

		broadcastWidget.removeView(this);
	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
		// Drops pending next and remove callbacks so they do not run against a detached view.
		handler.removeCallbacksAndMessages(null);
	}

	public void startScroll() {

		int width = DisPlayUtil.getScreenWidth(ctx);
		// With a 1080 px screen and a textWidth of 300, the view moves from 1080 to -300, which is
		// 1380 px, over 1380*1000/150 = 9200 ms.
		final int totalWidth = textWidth + width;
		ObjectAnimator anim = ObjectAnimator
				.ofFloat(this, "translationX", new float[]{width, -textWidth});
		anim.setDuration(totalWidth * 1000 / scrollSpeed);
		anim.start();
		anim.setInterpolator(new LinearInterpolator());
		// The next broadcast is requested after (300 + 270)*1000/150 = 3800 ms in that example. By
		// then the text is at 510 and its tail at 810, leaving a quarter-screen gap before the
		// right edge.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// The return value is kept so the removal callback knows whether the queue moved
				// on.
				keepInQueue = broadcastWidget.showNextBroadcast();
			}
		}, (textWidth + quarterScreenWidth) * 1000 / scrollSpeed);
		// Fires at the full duration, when the text has left the screen.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				removeSelf();
				if (!keepInQueue) {
					broadcastWidget.onQueueChanged();
				}
			}
		}, totalWidth * 1000 / scrollSpeed);
		anim.start();

		reportShowEvent();
	}

	@Override
	public void onClick(View v) {

		// The tag must hold a BroadcastInfo. Priority 1 posts a room event and a gift click dot,
		// and priorities 2 and 3 send the hosting activity to a room or a web page.
		BroadcastInfo broadcastInfo = (BroadcastInfo) getTag();
		switch (broadcastInfo.getPriority()) {
		case 1:

			if (broadcastInfo != null
					&& !TextUtils.isEmpty(broadcastInfo.getRoomName())) {

				GiftGlobalBean gift = broadcastInfo.getGift();
				if (gift != null) {

					EventBus.getDefault().post(
							new RadioGiftEvent(broadcastInfo.getRoomName()));

					Map<String, String> map = new HashMap<String, String>();
					map.put("sid", gift.getSn());
					map.put("srid", gift.getDrid());
					map.put("stid", "");
					map.put("gfid", gift.getGfid());
					map.put("rocc", gift.getBgl());
					map.put("rocid", "");
					map.put("st",
							System.currentTimeMillis() + "");

					// A nickname of "1" selects the giftbox dot name and anything else the
					// giftwatch one; reportShowEvent uses the same split.
					if ("1".equals(broadcastInfo.getNickname())) {
						PointManager
								.getInstance()
								.dot("click_box_outside_giftbox|page_studio_l",
										DotUtil.mapToJson(map));
					} else {
						PointManager
								.getInstance()
								.dot("click_box_outside_giftwatch|page_studio_l",
										DotUtil.mapToJson(map));
					}
				}
			}

			break;
		case 2:

			// With a room name the host switches to or enters that room; without one, the content
			// string is opened as a web page. Hosts of any other type ignore the click.
			if (ctx instanceof PlayerActivity) {
				if (!TextUtils.isEmpty(broadcastInfo.getRoomName())) {

					((PlayerActivity) ctx).switchToRoom(broadcastInfo
							.getRoomName());
				} else {
					((PlayerActivity) ctx).openWebPage(broadcastInfo
							.getContent());
				}
			} else if (ctx instanceof MobilePlayerActivity) {
				if (!TextUtils.isEmpty(broadcastInfo.getRoomName())) {
					((MobilePlayerActivity) ctx).enterRoom(broadcastInfo
							.getRoomName());
				} else {
					((MobilePlayerActivity) ctx).openWebPage(broadcastInfo
							.getContent());
				}
			}
			break;
		case 3:

			if (ctx instanceof PlayerActivity) {

				if (!TextUtils.isEmpty(broadcastInfo.getRoomName())) {
					((PlayerActivity) ctx).switchToRoom(broadcastInfo
							.getRoomName());
				} else {

					((PlayerActivity) ctx).openWebPage(broadcastInfo
							.getContent());
				}
			} else if (ctx instanceof MobilePlayerActivity) {
				if (!TextUtils.isEmpty(broadcastInfo.getRoomName())) {
					((MobilePlayerActivity) ctx).enterRoom(broadcastInfo
							.getRoomName());
				} else {
					((MobilePlayerActivity) ctx).openWebPage(broadcastInfo
							.getContent());
				}
			}
			break;
		}
	}

	private void reportShowEvent() {

		// Called once per startScroll. Only broadcasts with a room name and a gift are reported,
		// with empty stid and rocid and the current time in milliseconds as st.
		BroadcastInfo broadcastInfo = (BroadcastInfo) getTag();

		if (broadcastInfo != null
				&& !TextUtils.isEmpty(broadcastInfo.getRoomName())) {
			GiftGlobalBean gift = broadcastInfo.getGift();

			if (gift != null) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sid", gift.getSn());
				map.put("srid", gift.getDrid());
				map.put("stid", "");
				map.put("gfid", gift.getGfid());
				map.put("rocc", gift.getBgl());
				map.put("rocid", "");
				map.put("st",
						System.currentTimeMillis() + "");
				if ("1".equals((broadcastInfo.getNickname()))) {
					PointManager
							.getInstance()
							.dot("show_box_outside_giftbox|page_studio_l",
									DotUtil.mapToJson(map));
				} else {
					PointManager
							.getInstance()
							.dot("show_box_outside_giftwatch|page_studio_l",
									DotUtil.mapToJson(map));
				}
			}
		}
	}
}
