/*
 * Builds horizontal banners that scroll across a player screen for three kinds of message: queued
 * super-danmu text, global gift notices and serial gift combos. Each banner is inflated and given
 * a linear translationX animation from the right screen edge to past the left edge at
 * pixelsPerSecond. When the animation ends, the view is handed to messageHandler as message 2.
 * Super-danmu beans pass through messageQueue, and a second timer per banner advances that queue,
 * so each new banner starts from the head. Gift views are returned for the caller to attach.
 * Clicks on any banner go through bannerClickListener, which reads the bean stored as the clicked
 * view's tag.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.facebook.datasource.DataSource;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.RadioGiftEvent;

/**
 * The Context given to the constructor must be a PlayerActivity for super-danmu clicks to work,
 * because bannerClickListener casts it to one.
 */
public class GiftLiveView {

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Beans waiting to scroll, in arrival order. Index 0 is the banner on screen, and it is
	 * removed by the advance timer in showSuperDanmu rather than when it is shown.
	 */
	private List<SuperDanmuBean> messageQueue;
	/**
	 * Widths in pixels of the fallback rocket and plane icons. They are read once in the
	 * constructor and used by loadGiftIcon to offset the text when no remote bitmap arrives.
	 */
	private int rocketIconWidth;
	private int planeIconWidth;
	/**
	 * Five dp in pixels, used as spacing around the gift icon and its text.
	 */
	private int iconPadding;

	/**
	 * Digit images indexed by digit value, so comboDrawables[7] shows a 7 in showComboNumber.
	 */
	private final int[] comboDrawables = { R.drawable.live_combo_0, R.drawable.live_combo_1, R.drawable.live_combo_2, R.drawable.live_combo_3, R.drawable.live_combo_4, R.drawable.live_combo_5, R.drawable.live_combo_6, R.drawable.live_combo_7, R.drawable.live_combo_8, R.drawable.live_combo_9 };

	/**
	 * Receives message 2 carrying each finished banner view, and also runs the queue-advance
	 * timers.
	 */
	private Handler messageHandler;

	/**
	 * Scroll speed in pixels per second. It sets every banner's animation duration and the
	 * queue-advance delay.
	 */
	private int pixelsPerSecond = 330;

	/**
	 * Appended to global gift text when getGb() is "0". buildGlobalGiftText colours all of it but
	 * its first character.
	 */
	public static final String suffixTextA = "！快来围观吧~";

	/**
	 * Appended to global gift text when getGb() is "1", and coloured the same way as suffixTextA.
	 */
	public static final String suffixTextB = "！点击进入房间开启鱼丸宝箱~";

	Handler mainHandler = new Handler();

	/**
	 * Decodes both fallback icons only to record their widths, then recycles the bitmaps at once
	 * so they are not kept in memory. The widths stay usable because they were copied into fields
	 * before recycling.
	 */
	public GiftLiveView(Context context, Handler messageHandler) {
		this.messageHandler = messageHandler;
		this.context = context;
		inflater = LayoutInflater.from(context);
		iconPadding = (int) Util.dip2px(context, 5);
		Bitmap rocketFrontImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.rocket_icon);
		rocketIconWidth = rocketFrontImage.getWidth();

		Bitmap planeFrontImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.plane_icon);
		planeIconWidth = planeFrontImage.getWidth();

		messageQueue = new ArrayList<SuperDanmuBean>();

		if (rocketFrontImage != null && !rocketFrontImage.isRecycled()) {
			rocketFrontImage.recycle();
		}
		if (planeFrontImage != null && !planeFrontImage.isRecycled()) {
			planeFrontImage.recycle();
		}

		System.gc();
	}

	/**
	 * Dispatches on the type of the clicked view's tag. A SuperDanmuBean with getJmptp() "0" opens
	 * getUrl() as a web page, "1" switches to room getTrid(), and any other value does nothing. A
	 * GiftGlobalBean with a non-empty getDrid() posts a RadioGiftEvent and records a click dot.
	 */
	private View.OnClickListener bannerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof SuperDanmuBean) {
				SuperDanmuBean bean = (SuperDanmuBean) v.getTag();

				String type = bean.getJmptp();
				if (TextUtils.equals(type, "0"))// wap
				{
					((PlayerActivity) context).openWebPage(bean.getUrl());
				} else if (TextUtils.equals(type, "1"))// 房间
				{
					((PlayerActivity) context).switchToRoom(bean.getTrid());
				}
			} else if (v.getTag() instanceof GiftGlobalBean) {
				GiftGlobalBean bean = (GiftGlobalBean) v.getTag();
				if (!TextUtils.isEmpty(bean.getDrid())) {
					EventBus.getDefault().post(new RadioGiftEvent(bean.getDrid()));

					// 统计数据
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("sid", bean.getSn());
					maps.put("srid", bean.getDrid());
					maps.put("stid", "");
					maps.put("gfid", bean.getGfid());
					maps.put("rocc", bean.getBgl());
					maps.put("rocid", "");
					maps.put("st", System.currentTimeMillis() + "");
					// The dot key is giftbox when getGb() is "1" and giftwatch otherwise, matching
					// the show dot in reportGiftGlobalShow.
					if ("1".equals(bean.getGb())) {
						PointManager.getInstance().dot("click_box_outside_giftbox|page_studio_l", DotUtil.buildDotParams(maps));
					} else {
						PointManager.getInstance().dot("click_box_outside_giftwatch|page_studio_l", DotUtil.buildDotParams(maps));
					}

				}
			}
		}
	};

	/**
	 * Null beans are dropped. A bean is started straight away when the layout or the queue is
	 * empty, otherwise it waits in the queue. The queue head is the entry currently on screen and stays
	 * in the queue until its timer removes it.
	 */
	public void addSuperDanmu(SuperDanmuBean bean, FrameLayout giftGatherLayout) {
		if (bean != null) {
			messageQueue.add(bean);

			// The layout check also restarts the queue head when the banner views were removed
			// while entries were still queued. Otherwise a running timer starts the new bean
			// later.
			if (messageQueue.size() == 1 || giftGatherLayout.getChildCount() < 1) {
				showSuperDanmu(messageQueue.get(0), giftGatherLayout);
			}
		}
	}

	/**
	 * 清空聚合的礼物
	 * 
	 * @param giftGatherLayout
	 */
	public void clearGatherViews(FrameLayout giftGatherLayout) {
		// Because the queue is emptied too, an advance timer still pending finds nothing to remove
		// or show, as long as no bean was added in between.
		giftGatherLayout.removeAllViews();
		giftGatherLayout.clearAnimation();
		giftGatherLayout.invalidate();

		if (messageQueue != null) {
			messageQueue.clear();
		}
	}

	/**
	 * The banner travels from x = screenWidth to x = -(textWidth + 100dp), so the distance is
	 * screenWidth + viewWidth. Example: screenWidth 1080, text 400 px and 100dp = 300 px give
	 * viewWidth 700, offsetWidth 1780, and a duration of 1000 * 1780 / 330 = 5393 ms after integer
	 * division.
	 */
	private void showSuperDanmu(SuperDanmuBean bean, final FrameLayout giftGatherLayout) {
		String content = bean.getContent();
		final View view = createSuperDanmuView(bean);
		int screenWidth = DisPlayUtil.getScreenWidth(context);
		int viewWidth = measureTextWidth(content) + DisPlayUtil.dip2px(context, 100);
		int offsetWidth = screenWidth + viewWidth;
		ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "translationX", new float[] { screenWidth, -measureTextWidth(content) - DisPlayUtil.dip2px(context, 100) });
		translationXAnim.setInterpolator(new LinearInterpolator());
		int duration = 1000 * offsetWidth / pixelsPerSecond;
		translationXAnim.setDuration(duration);
		translationXAnim.start();

		// When the scroll finishes, the view goes to messageHandler as message 2 in obj. This
		// method does not remove the view from giftGatherLayout itself.
		messageHandler.postDelayed(new Runnable() {
			public void run() {
				Message msg = messageHandler.obtainMessage();
				msg.what = 2;
				msg.obj = view;
				msg.sendToTarget();
			}
		}, translationXAnim.getDuration());

		// 当前条目移出四分之一屏宽后展示队列中的下一条
		messageHandler.postDelayed(new Runnable() {
			public void run() {

				// The delay is the time needed to travel viewWidth + screenWidth / 4. With the
				// numbers above, (300 + 400 + 270) * 1000 / 330 = 2939 ms, when the banner's right
				// edge sits at 810, a quarter screen in from the right. Removing index 0 drops the
				// bean just shown, so the next head can start.
				if (messageQueue.size() > 0) {
					messageQueue.remove(0);
					if (messageQueue.size() > 0) {
						showSuperDanmu(messageQueue.get(0), giftGatherLayout);
					}
				}
			}
		}, (DisPlayUtil.dip2px(context, 100) + measureTextWidth(content) + screenWidth / 4) * 1000 / pixelsPerSecond);

		// The view was inflated without a parent, so it takes the FrameLayout's default layout
		// params here.
		giftGatherLayout.addView(view);
	}

	/**
	 * Clears the gift image and shows the horn icon to the left of the text. The bean is stored as
	 * the text view's tag so bannerClickListener can route the click.
	 */
	public View createSuperDanmuView(final SuperDanmuBean bean) {
		View view = inflater.inflate(R.layout.rocket_plane_view, null);
		final GifImageView mIvGift = (GifImageView) view.findViewById(R.id.title_imageview);
		mIvGift.setImageDrawable(null);
		TextView contentText = (TextView) view.findViewById(R.id.content_textview);

		int p_1 = DisPlayUtil.dip2px(context, 2);
		int p_2 = DisPlayUtil.dip2px(context, 15);
		Drawable hornDrawable = context.getResources().getDrawable(R.drawable.horn_icon);
		// setCompoundDrawables needs bounds already set, so the horn is given its minimum size;
		// without bounds it would not be drawn.
		hornDrawable.setBounds(0, 0, hornDrawable.getMinimumWidth(), hornDrawable.getMinimumHeight());

		contentText.setText(bean.getContent());
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		contentText.setCompoundDrawables(hornDrawable, null, null, null);
		contentText.setPadding(p_2, p_1, p_2, p_1);
		contentText.setBackgroundResource(R.drawable.mobile_scroll_txt_bg);
		contentText.setTag(bean);
		contentText.setOnClickListener(bannerClickListener);
		return view;
	}

	/**
	 * getEs() "1" picks the rocket as the fallback icon and any other value picks the plane; the
	 * text is the same either way. getGb() "0" or "1" appends a suffix and colours it, while any
	 * other value adds neither. Each call records a show dot, starts the scroll and schedules
	 * message 2, but the caller must attach the returned view.
	 */
	public View createGiftGlobalView(final GiftGlobalBean bean) {
		final View view = inflater.inflate(R.layout.rocket_plane_view, null);

		TextView mIvContentTv = (TextView) view.findViewById(R.id.content_textview);
		final GifImageView mIvGift = (GifImageView) view.findViewById(R.id.title_imageview);
		String contentString = "";
		if (bean.getEs().equals("1")) {
			loadGiftIcon(bean.getGiftUrl(), mIvGift, mIvContentTv, R.drawable.rocket_icon);

			contentString = bean.getSn() + "赠送给" + bean.getDn() + "一个" + bean.getGn();
		} else {
			loadGiftIcon(bean.getGiftUrl(), mIvGift, mIvContentTv, R.drawable.plane_icon);

			contentString = bean.getSn() + "赠送给" + bean.getDn() + "一个" + bean.getGn();
		}

		if (TextUtils.equals(bean.getGb(), "0")) {
			contentString += suffixTextA;

			mIvContentTv.setText(buildGlobalGiftText(bean.getSn(), bean.getDn(), contentString, suffixTextA));
		} else if (TextUtils.equals(bean.getGb(), "1")) {
			contentString += suffixTextB;

			mIvContentTv.setText(buildGlobalGiftText(bean.getSn(), bean.getDn(), contentString, suffixTextB));
		} else {
			mIvContentTv.setText(buildGlobalGiftText(bean.getSn(), bean.getDn(), contentString, ""));
		}

		reportGiftGlobalShow(bean);

		int screenWidth = DisPlayUtil.getScreenWidth(context);
		// Width and duration are taken from contentString including any suffix, using the same
		// formula as showSuperDanmu.
		int viewWidth = measureTextWidth(contentString) + DisPlayUtil.dip2px(context, 100);
		int offsetWidth = screenWidth + viewWidth;
		ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "translationX", new float[] { screenWidth, -measureTextWidth(contentString) - DisPlayUtil.dip2px(context, 100) });
		translationXAnim.setInterpolator(new LinearInterpolator());
		int duration = 1000 * offsetWidth / pixelsPerSecond;
		translationXAnim.setDuration(duration);
		translationXAnim.start();

		messageHandler.postDelayed(new Runnable() {
			public void run() {
				Message msg = messageHandler.obtainMessage();
				msg.what = 2;
				msg.obj = view;
				msg.sendToTarget();
			}
		}, translationXAnim.getDuration());

		mIvContentTv.setTag(bean);
		mIvContentTv.setOnClickListener(bannerClickListener);

		return view;
	}

	private void reportGiftGlobalShow(GiftGlobalBean bean) {
		if (bean != null) {
			// 统计数据
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("sid", bean.getSn());
			maps.put("srid", bean.getDrid());
			maps.put("stid", "");
			maps.put("gfid", bean.getGfid());
			maps.put("rocc", bean.getBgl());
			maps.put("rocid", "");
			maps.put("st", System.currentTimeMillis() + "");
			if ("1".equals(bean.getGb())) {
				PointManager.getInstance().dot("show_box_outside_giftbox|page_studio_l", DotUtil.buildDotParams(maps));
			} else {
				PointManager.getInstance().dot("show_box_outside_giftwatch|page_studio_l", DotUtil.buildDotParams(maps));
			}
		}
	}

	/**
	 * Adds six hidden ImageViews to hit_layout as digit slots, so getHc() can show at most six
	 * digits. The icon falls back to the rocket image. Unlike global gifts, this view gets no
	 * click listener and no dot.
	 */
	public View createSerialGiftView(RbceSerialBean bean) {
		final View view = inflater.inflate(R.layout.gift_serial_view, null);
		TextView mIvContentTv = (TextView) view.findViewById(R.id.content_textview);
		GifImageView mIvGift = (GifImageView) view.findViewById(R.id.title_imageview);
		LinearLayout hitLayout = (LinearLayout) view.findViewById(R.id.hit_layout);
		for (int i = 0; i < 6; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setVisibility(View.GONE);
			hitLayout.addView(imageView);
		}

		showComboNumber(hitLayout, bean.getHc());
		loadSerialGiftIcon(bean.getGiftUrl(), mIvGift, mIvContentTv, R.drawable.rocket_icon);
		String contentString = "";

		contentString = bean.getSn() + "送给" + bean.getDn() + "一个" + bean.getGn();
		mIvContentTv.setText(buildSerialGiftText(bean.getSn(), bean.getDn(), contentString));

		int screenWidth = DisPlayUtil.getScreenWidth(context);
		int viewWidth = measureTextWidth(contentString) + DisPlayUtil.dip2px(context, 100);
		int offsetWidth = screenWidth + viewWidth;
		ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "translationX", new float[] { screenWidth, -measureTextWidth(contentString) - DisPlayUtil.dip2px(context, 100) });
		translationXAnim.setInterpolator(new LinearInterpolator());
		int duration = 1000 * offsetWidth / pixelsPerSecond;
		translationXAnim.setDuration(duration);
		translationXAnim.start();

		messageHandler.postDelayed(new Runnable() {
			public void run() {
				Message msg = messageHandler.obtainMessage();
				msg.what = 2;
				msg.obj = view;
				msg.sendToTarget();
			}
		}, translationXAnim.getDuration());

		return view;
	}

	/**
	 * Places the icon so that half of it overhangs the text. The text gets left padding of half
	 * the icon width plus iconPadding, and the icon gets a negative right margin of half its
	 * width. Example: a 60 px bitmap with iconPadding 15 gives padding 45 and margin -30. A null
	 * bitmap uses the fallback resource with its width measured in the constructor; onFailure
	 * changes nothing.
	 */
	private void loadGiftIcon(String giftUrl, final GifImageView mIvGift, final TextView mIvContentTv, final int iconResId) {
		ImageLoader.getInstance().loadBitmap(giftUrl, new ImageLoader.ResultBitmap() {

			@Override
			public void onSuccess(Bitmap bitmap) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (bitmap == null) {
					if (iconResId == R.drawable.rocket_icon) {
						mIvContentTv.setPadding(rocketIconWidth / 2 + iconPadding, iconPadding, iconPadding, iconPadding);
						layoutParams.setMargins(0, 0, -rocketIconWidth / 2, 0);
						mIvGift.setLayoutParams(layoutParams);
					} else {
						mIvContentTv.setPadding(planeIconWidth / 2 + iconPadding, iconPadding, iconPadding, iconPadding);
						layoutParams.setMargins(0, 0, -planeIconWidth / 2, 0);
						mIvGift.setLayoutParams(layoutParams);
					}
					mIvGift.setImageResource(iconResId);
				} else {
					mIvContentTv.setPadding(bitmap.getWidth() / 2 + iconPadding, iconPadding, iconPadding, iconPadding);
					layoutParams.setMargins(0, 0, -bitmap.getWidth() / 2, 0);
					mIvGift.setLayoutParams(layoutParams);

					mIvGift.setImageBitmap(bitmap);
				}
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onFailure(DataSource dataSource) {

			}
		});
	}

	/**
	 * Sets only the image, with no padding or margin changes, and uses iconResId when the bitmap
	 * is null. mIvContentTv is not read.
	 */
	private void loadSerialGiftIcon(String giftUrl, final GifImageView mIvGift, TextView mIvContentTv, final int iconResId) {
		ImageLoader.getInstance().loadBitmap(giftUrl, new ImageLoader.ResultBitmap() {

			@Override
			public void onSuccess(Bitmap bitmap) {
				if (bitmap == null) {
					mIvGift.setImageResource(iconResId);
				} else {
					mIvGift.setImageBitmap(bitmap);
				}
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onFailure(DataSource dataSource) {

			}
		});
	}

	/**
	 * Span offsets assume contentString starts with sn, then the verb, then dn. Example: sn "ab"
	 * and dn "xyz" colour [0,2) and [5,8). The suffix span starts one character after the suffix
	 * begins, so that first character stays uncoloured.
	 */
	private SpannableStringBuilder buildGlobalGiftText(String sn, String dn, String contentString, String suffixText) {
		if (TextUtils.isEmpty(contentString)) {
			contentString = "";
		}

		if (TextUtils.isEmpty(sn)) {
			sn = "";
		}

		if (TextUtils.isEmpty(dn)) {
			dn = "";
		}

		SpannableStringBuilder style = new SpannableStringBuilder(contentString);
		int snLength = sn.length();
		int dnLength = dn.length();

		// 高亮送礼人与收礼人昵称，3 为“赠送给”的长度
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#Fa7d3c")), 0, snLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#Fa7d3c")), sn.length() + 3, dnLength + sn.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (!TextUtils.isEmpty(suffixText)) {
			// indexOf returns the first match, so the suffix is coloured where it first appears in
			// the text.
			int firstIndex = contentString.indexOf(suffixText);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#Fa7d3c")), firstIndex + 1, firstIndex + suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}

	/**
	 * Same layout as buildGlobalGiftText but with a shorter verb and no suffix. Example: sn "ab"
	 * and dn "xyz" colour [0,2) and [4,7).
	 */
	private SpannableStringBuilder buildSerialGiftText(String sn, String dn, String contentString) {
		if (TextUtils.isEmpty(contentString)) {
			contentString = "";
		}

		if (TextUtils.isEmpty(sn)) {
			sn = "";
		}

		if (TextUtils.isEmpty(dn)) {
			dn = "";
		}

		SpannableStringBuilder style = new SpannableStringBuilder(contentString);
		int snLength = sn.length();
		int dnLength = dn.length();

		// 高亮送礼人与收礼人昵称，2 为“送给”的长度
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#Fa7d3c")), 0, snLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#Fa7d3c")), sn.length() + 2, dnLength + sn.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	/**
	 * Hides the layout and every slot, then shows one slot per character of text from left to
	 * right. For example, "12" shows slots 0 and 1 with the digits 1 and 2. text must be digits
	 * only and no longer than the slot count. The digit is cached as the ImageView's tag, so an
	 * unchanged digit is not set again.
	 */
	private void showComboNumber(LinearLayout hitLayout, String text) {
		hitLayout.setVisibility(View.GONE);
		int childern = hitLayout.getChildCount();

		for (int i = 0; i < childern; i++) {
			hitLayout.getChildAt(i).setVisibility(View.GONE);
		}

		int len = text.length();

		int num = 0;
		for (int i = 0; i < len; i++) {
			num = Integer.parseInt(text.charAt(i) + "");
			ImageView hitImage = (ImageView) hitLayout.getChildAt(i);
			hitImage.setVisibility(View.VISIBLE);
			if (hitImage.getTag() == null || ((Integer) hitImage.getTag()) != num) {
				hitImage.setImageResource(comboDrawables[num]);
				hitImage.setTag(num);
			}
		}

		hitLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the pixel width of text drawn at 16sp with a new Paint. This width sets the scroll
	 * distance, the duration and the queue-advance delay above.
	 */
	private int measureTextWidth(String text) {
		Paint textPaint = new Paint();

		textPaint.setTextSize(DisPlayUtil.sp2px(context, 16));

		return (int) textPaint.measureText(text);
	}

}
