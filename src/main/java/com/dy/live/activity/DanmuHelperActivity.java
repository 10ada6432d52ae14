/*
 * Runs the live-room helper screen: a chat (danmu) list, a gift list and a short floating list of
 * larger gifts, plus a show-duration clock and an online count. The base class delivers incoming
 * messages through the show* hooks. Chat messages are filtered against the thresholds in
 * AppConfigManager, turned into styled text and appended through runnables posted to handler.
 * Gifts go to the gift list, and qualifying ones are passed by message to the floating list, where
 * each entry is removed 15 seconds later. initData must run before initViews because appConfig is
 * read there, and afterViews binds adapters to lists that outlive rotation; onStart starts the
 * clock and the connection, onStop stops both.
 */
package com.dy.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.live.adapter.HelperDanmuAdapter;
import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.RankInfoManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.DanmuUtils;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import plugin.tv.douyu.android.R;
import tv.douyu.misc.util.NumberUtils;

public class DanmuHelperActivity extends DanmuActivity{
	private final static String logTag = "ZC_DanmuHelperActivity";
	/**
	 * Cap passed to DUtils.removeTrailingItems for the floating gift list when a new entry is
	 * appended.
	 */
	private final static int GIFT_QUEUE_LIMIT = 3;
	/**
	 * Cap passed to DUtils.removeTrailingItems before each append to the chat and gift lists.
	 */
	private final static int LIST_SIZE_LIMIT = 1000;
	private final static long TIME_TICK_INTERVAL = 1000;
	/**
	 * Delay after which a MSG_REMOVE_FLOAT_GIFT message carrying the same bean reaches
	 * removeFloatGift.
	 */
	private final static long GIFT_EXPIRE_DELAY = 15 * 1000L;
	/**
	 * Delay after onResume before MSG_SHOW_TIP fires; onPause drops the message if the screen
	 * leaves before then.
	 */
	private final static long SCROLL_CHECK_INTERVAL = 5 * 1000L;

	/**
	 * Message codes handled in onHandleMessage; each float-gift message carries its bean in
	 * msg.obj.
	 */
	private final static int MSG_UPDATE_TIME = 0x101;
	private final static int MSG_ADD_FLOAT_GIFT = 0x102;
	private final static int MSG_REMOVE_FLOAT_GIFT = 0x103;
	private final static int MSG_HIDE_TIP = 0x104;
	private final static int MSG_SHOW_TIP = 0x111;

	private TextView vibrateToggle;
	private TextView liveTimeText;
	private TextView foldDanmuText;
	private TextView foldGiftText;
	private TextView autoScrollText;
	private TextView liveCountText;
	private TextView unreadCountText;
	private ListView danmuListView;
	private ListView giftListView;
	private ListView floatGiftListView;
	private FrameLayout danmuArea;
	private FrameLayout giftArea;
	private FrameLayout orientationTipLayout;

	private HelperDanmuAdapter danmuAdapter;
	/**
	 * Backing list of danmuAdapter; index i must match danmuBeans index i, because the click
	 * handler looks up the bean by the clicked row position.
	 */
	private ArrayList<CharSequence> danmuTexts = new ArrayList<>();
	// beans parallel to danmuTexts; null for plain notice lines
	private ArrayList<LiveToolDanmuBean> danmuBeans = new ArrayList<>();
	/**
	 * Passed by reference to giftAdapter, so appending here and calling notifyDataSetChanged is
	 * enough to show a new row.
	 */
	private  ArrayList<LiveToolDanmuBean> giftBeans = new ArrayList<>();
	private  ArrayList<LiveToolDanmuBean> floatGiftBeans = new ArrayList<>();

	/**
	 * Mirrors the chat list's transcript mode; switchAutoScroll keeps the two in step.
	 */
	private boolean autoScrollEnabled = true;
	/**
	 * Number of chat lines added while auto scroll is off; reset to 0 whenever the list bottom
	 * becomes visible.
	 */
	private int unreadCount = 0;
	/**
	 * Show start time in milliseconds; 0 makes getShowTimeText show the zero-length text instead
	 * of a duration.
	 */
	private long showTimeMillis = 0;

	private HelperGiftAdapter giftAdapter;
	private HelperGiftAdapter floatGiftAdapter;

	private AppConfigManager appConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MasterLog.c(logTag, "[onCreate]");
		setKeepScreenOn(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_danmu_helper_portrait;
	}

	@Override
	protected void initData() {
		super.initData();
		this.pageName = "ac_DanmuHelper";

		appConfig = AppConfigManager.getInstance();

		// Without a room bean the screen closes at once; the return leaves showTimeMillis at its
		// previous value.
		if (UserRoomInfoManager.getInstance().getRoomBean() == null) {
			showToast(getResources().getString(R.string.toast_mRoomBean_null));
			finish();
			return;
		}

		// The show time is read as seconds, rounded up by parseLongCeil, then scaled, e.g. "90"
		// gives 90000 ms.
		showTimeMillis = NumberUtils.parseLongCeil(UserRoomInfoManager.getInstance().getRoomBean().getShowTime()) * 1000L;
	}

	@Override
	protected void initViews() {
		vibrateToggle = (TextView) findViewById(R.id.toggle_vibrate);
		liveTimeText = (TextView) findViewById(R.id.liveTimeLong);
		foldDanmuText = (TextView) findViewById(R.id.fold1);
		foldDanmuText.setOnClickListener(this);
		autoScrollText = (TextView) findViewById(R.id.danmu_autoScroll);
		liveCountText = (TextView) findViewById(R.id.helper_LiveCount);

		danmuListView = (ListView) findViewById(R.id.helper_danmu_list);
		unreadCountText = (TextView) findViewById(R.id.msg_left);
		danmuArea = (FrameLayout) findViewById(R.id.helper_danmu_area);
		giftListView = (ListView) findViewById(R.id.helper_gift_list);
		floatGiftListView = (ListView) findViewById(R.id.helper_gift_float_list);
		giftArea = (FrameLayout) findViewById(R.id.helper_gift_area);
		orientationTipLayout = (FrameLayout) findViewById(R.id.orientation_tip_layout);
		foldGiftText = (TextView) findViewById(R.id.fold2);
		foldGiftText.setOnClickListener(this);

		vibrateToggle.setOnClickListener(this);
		findViewById(R.id.btnGotoSetting).setOnClickListener(this);
		findViewById(R.id.btnGotoRankList).setOnClickListener(this);
		findViewById(R.id.danmu_autoScroll).setOnClickListener(this);

		liveTimeText.setText(R.string.text_zero_timeLength);
		unreadCountText.setText(String.valueOf(unreadCount));

		// The label comes from the stored setting, so it stays correct when initViews runs again
		// after rotation.
		vibrateToggle.setText(appConfig.getDhVibrateToggle() ? getString(R.string.text_vibrate_on) : getString(R.string.text_vibrate_off));
	}

	@Override
	protected void afterViews() {
		initDanmuList();
		initGiftList();
	}

	private void initGiftList() {
		giftAdapter = new HelperGiftAdapter(this, giftBeans, R.layout.layout_helper_gift_item);
		giftListView.setAdapter(giftAdapter);
		// The backing lists survive rotation, so a rebuilt adapter may already hold rows and the
		// list has to be shown at once.
		if (giftListView.getAdapter().getCount() > 0) {
			giftListView.setVisibility(View.VISIBLE);
		}
		giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LiveToolDanmuBean bean = giftBeans.get(position);

				// Taps on beans for which isRgFive or isPgFive holds open no card dialog.
				if (bean != null && !isRgFive(bean) && !isPgFive(bean)) {
					showCardDialog(bean);
				}
			}
		});

		floatGiftAdapter = new HelperGiftAdapter(this, floatGiftBeans, R.layout.layout_helper_gift_item);
		if (floatGiftBeans.size() > 0) {
			floatGiftListView.setVisibility(View.VISIBLE);
		}
		floatGiftListView.setAdapter(floatGiftAdapter);
		floatGiftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LiveToolDanmuBean bean = floatGiftBeans.get(position);

				if (bean != null && !isRgFive(bean) && !isPgFive(bean)) {
					showCardDialog(bean);
				}
			}
		});
	}

	private void initDanmuList() {

		danmuAdapter = new HelperDanmuAdapter(this, R.layout.layout_helper_danmu_item, danmuTexts);
		danmuListView.setAdapter(danmuAdapter);
		if (danmuListView.getAdapter().getCount() > 0) {
			danmuListView.setVisibility(View.VISIBLE);
		}
		danmuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Notice lines store null in danmuBeans, so tapping them opens nothing.
				LiveToolDanmuBean bean = danmuBeans.get(position);

				if (bean != null && !isRgFive(bean) && !isPgFive(bean)) {
					showCardDialog(bean);
				}
			}
		});

		// Both callbacks clear the unread badge as soon as the last row is fully visible, whether
		// the user or the transcript mode scrolled there.
		danmuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isListAtBottom(danmuListView)) {
					unreadCount = 0;
					unreadCountText.setVisibility(View.GONE);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				if (isListAtBottom(danmuListView)) {
					unreadCount = 0;
					unreadCountText.setVisibility(View.GONE);
				}

			}
		});
		// ALWAYS_SCROLL makes the list jump to its last row on every data change; DISABLED leaves
		// the scroll position where the user put it.
		danmuListView.setTranscriptMode(autoScrollEnabled ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : AbsListView.TRANSCRIPT_MODE_DISABLED);
		autoScrollText.setText(autoScrollEnabled ? R.string.text_autoScroll : R.string.text_autoScroll_off);
		autoScrollText.setCompoundDrawables(loadDrawableWithBounds(autoScrollEnabled ? R.drawable.autoscroll : R.drawable.stopscroll), null, null, null);
		autoScrollText.setCompoundDrawablePadding(4);

		// Jumps to the last row so a rebuilt list starts at the newest chat line.
		if (autoScrollEnabled) {
			unreadCount = 0;
			if (danmuListView.getAdapter().getCount() >= 1) {
				danmuListView.setSelection(danmuListView.getAdapter().getCount() - 1);
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts the one-second clock chain; onStop removes the pending tick, so starting again
		// after a stop does not leave two chains running.
		handler.sendEmptyMessage(MSG_UPDATE_TIME);
		danmukuManager.setActive(true);

		postConnectingNotice();
	}

	/**
	 * Shows a "connecting" line in the danmu list and starts the danmu connection.
	 */
	private void postConnectingNotice() {
		if (danmuAdapter != null) {
			// The list change is posted to handler like every other chat append, so it is ordered
			// with them.
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Both parallel lists are passed to the same cap before appending, which keeps
					// their indexes aligned.
					DUtils.removeTrailingItems(danmuTexts, LIST_SIZE_LIMIT);
					DUtils.removeTrailingItems(danmuBeans, LIST_SIZE_LIMIT);

					if (danmuListView.getVisibility() != View.VISIBLE) {
						danmuListView.setVisibility(View.VISIBLE);
					}

					danmuTexts.add(DanmuUtils.makeColoredText(getResources().getString(R.string.text_danmu_connecting), getResources().getColor(R.color.orange_color)));
					// A null bean keeps danmuBeans the same length as danmuTexts and marks the
					// line as not clickable.
					danmuBeans.add(null);
					danmuAdapter.notifyDataSetChanged();
				}
			});
			startDanmu();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MasterLog.c(logTag, "[onResume]");
		// The tip shows only if the screen stays resumed for SCROLL_CHECK_INTERVAL, because
		// onPause removes the pending message.
		handler.sendEmptyMessageDelayed(MSG_SHOW_TIP, SCROLL_CHECK_INTERVAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeMessages(MSG_SHOW_TIP);
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeMessages(MSG_UPDATE_TIME);
		// Marks the danmu manager inactive before pausing the connection for as long as the screen
		// is stopped.
		danmukuManager.setActive(false);

		pauseDanmu();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setKeepScreenOn(false);
	}

	@Override
	protected void onIllegalNotice() {
	}

	@Override
	protected void onIllegalBanned() {
	}

	@Override
	protected void onIllegalCleared() {
	}

	@Override
	protected void showNormalDanmu(LiveToolDanmuBean bean) {
		// Integer.parseInt below throws NumberFormatException if a level string is not a plain
		// integer.
		MasterLog.c(logTag, bean.toString());
		// filter by sender rank, deserve level, room role, repeated-char spam and blocked senders
		if (Integer.parseInt(bean.getSenderLevel()) >= appConfig.getDhMinRank()
				&& (appConfig.getDhMinDeserve() != 1 || Integer.parseInt(bean.getDesLevel()) >= 1)
				&& (appConfig.getDhMinDeserve() != 2 || Integer.parseInt(bean.getDesLevel()) >= 2)
				&& (appConfig.getDhMinDeserve() != 3 || Integer.parseInt(bean.getDesLevel()) >= 3)
				&& (appConfig.getDhStatusLimit() != 201 || bean.getRg().equals("2") || bean.getRg().equals("4") || bean.getRg().equals("5")
				|| bean.getPg().equals("5"))
				&& (!appConfig.getDhFilterToggle() || !isSpamContent(bean)) && !blockedNames.contains(bean.getFromName())
		) {
			// Reached only when every filter passes. For example, with DhMinDeserve 2 a bean with
			// desLevel 1 fails the second deserve clause, and with DhStatusLimit 201 only rg "2",
			// "4", "5" or pg "5" pass.
			addDanmuItem(bean, DanmuUtils.makeStyledDanmuMsg(bean, false));

			handler.post(new Runnable() {

				@Override
				public void run() {
					// The badge counts only while auto scroll is off; on the 100th unread line the
					// count becomes 100 and the overflow text replaces the number.
					if (!autoScrollEnabled) {
						unreadCount++;
						if (unreadCount > 99) {
							unreadCountText.setText(getResources().getString(R.string.text_danmu_overflow));
						} else {
							unreadCountText.setText(String.valueOf(unreadCount));
						}
						unreadCountText.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	/**
	 * Captures bean and text and appends them later on handler, so the two lists and the adapter
	 * are only changed inside that runnable.
	 */
	private void addDanmuItem(final LiveToolDanmuBean bean, final SpannableStringBuilder text) {
		if (danmuAdapter != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					DUtils.removeTrailingItems(danmuTexts, LIST_SIZE_LIMIT);
					DUtils.removeTrailingItems(danmuBeans, LIST_SIZE_LIMIT);

					if (danmuListView.getVisibility() != View.VISIBLE) {
						danmuListView.setVisibility(View.VISIBLE);
					}
					MasterLog.c(logTag, "post [addTextView] content:" + String.valueOf(text));
					danmuTexts.add(text);
					danmuBeans.add(bean);
					danmuAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Same posted-append pattern as addDanmuItem, but for the single gift list, which has no
	 * parallel text list.
	 */
	private void addGiftItem(final LiveToolDanmuBean bean) {
		if (giftAdapter != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					DUtils.removeTrailingItems(giftBeans, LIST_SIZE_LIMIT);
					giftBeans.add(bean);

					if (giftListView.getVisibility() != View.VISIBLE) {
						giftListView.setVisibility(View.VISIBLE);
					}

					giftAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Reads its list live on every call, so the owner changes the list and then calls
	 * notifyDataSetChanged.
	 */
	private class HelperGiftAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int itemLayoutRes;
		private ArrayList<LiveToolDanmuBean> items;

		private class ViewHolder {
			ImageView levelIcon;
			ImageView giftIcon;
			TextView giftText;
		}

		public HelperGiftAdapter(Context context, ArrayList<LiveToolDanmuBean> items, int layoutRes) {
			this.items = items;
			itemLayoutRes = layoutRes;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			try {
				LiveToolDanmuBean bean = items.get(position);
				if (convertView == null) {
					view = inflater.inflate(itemLayoutRes, parent, false);
				} else {
					view = convertView;
				}

				ViewHolder viewHolder;
				// A holder is built by looking up the row's child views whenever the view carries
				// no tag.
				if (view.getTag() == null) {
					viewHolder = new ViewHolder();
					viewHolder.levelIcon = (ImageView) view.findViewById(R.id.senderLevel);
					viewHolder.giftIcon = (ImageView) view.findViewById(R.id.gift_item_icon);
					viewHolder.giftText = (TextView) view.findViewById(R.id.gift_item_txt);
				} else {
					viewHolder = (ViewHolder) view.getTag();
				}

				viewHolder.levelIcon.setImageBitmap(RankInfoManager.getLevelBitmap(bean.getSenderLevel()));

				// Beans of danmu type 3 get the summary text; all others get the single-gift text.
				if (bean.getDanmuType() == 3) {
					viewHolder.giftText.setText(DanmuUtils.makeStyledGiftSummaryMsg(bean, true));
				} else {
					viewHolder.giftText.setText(DanmuUtils.makeStyledGiftMsg(bean, true));
				}

				viewHolder.giftIcon.setImageBitmap(GiftInfoManager.getInstance().getGiftBitmap(bean.getGiftID()));
			} catch (Exception e) {
				view = null;
			}

			return view;
		}
	}

	@Override
	protected void showFansDanmu(LiveToolDanmuBean bean) {

	}

	@Override
	protected void showLevelDanmu(LiveToolDanmuBean bean) {

	}

	@Override
	protected void showChatDanmu(LiveToolDanmuBean bean) {
		SpannableStringBuilder sp = DanmuUtils.makeStyledWelcomeMsg(bean, false);
		if (sp != null) {
			addDanmuItem(null, sp);
		}
	}

	@Override
	protected void showGiftDanmu(LiveToolDanmuBean bean, boolean isContributionList) {
		MasterLog.c(logTag, bean.toString());
		// Type and price are both looked up in GiftInfoManager by gift ID and drive both the
		// vibration and the floating-list checks.
		int giftType = GiftInfoManager.getInstance().getGiftType(bean.getGiftID());
		int giftPrice = GiftInfoManager.getInstance().getGiftPrice(bean.getGiftID());

		if (appConfig.getDhVibrateToggle()) {
			if (giftType == 1 && giftPrice >= appConfig.getDhMinYuwan()) {
				vibrate2();
			}
			// The type-2 threshold is the setting times 100, e.g. a setting of 5 vibrates for
			// prices of 500 or more.
			if (giftType == 2 && giftPrice >= appConfig.getDhMinYuchi() * 100.0F) {
				vibrate2();
			}
		}

		// The name is set on the bean before it is queued, so the row text built later in getView
		// can include it.
		bean.setGiftName(GiftInfoManager.getInstance().getGiftName(bean.getGiftID()));

		addGiftItem(bean);

		// Only type-2 gifts priced above 50 float; sending a message makes addFloatGift run on
		// handler like the other list changes.
		if (giftType == 2 && giftPrice > 50) {
			handler.sendMessage(handler.obtainMessage(MSG_ADD_FLOAT_GIFT, bean));
		}
	}

	/**
	 * A new bean first tries to replace an entry from the same sender and box; otherwise it is
	 * appended, the list is capped at GIFT_QUEUE_LIMIT, and its own removal is scheduled.
	 */
	private void addFloatGift(final LiveToolDanmuBean bean) {
		if (floatGiftAdapter != null) {
			if (floatGiftBeans.size() != 0) {
				if (!replaceFloatGift(bean)) {
					floatGiftBeans.add(bean);
					DUtils.removeTrailingItems(floatGiftBeans, GIFT_QUEUE_LIMIT);
					floatGiftAdapter.notifyDataSetChanged();

					if (floatGiftListView.getVisibility() != View.VISIBLE) {
						floatGiftListView.setVisibility(View.VISIBLE);
					}

					handler.sendMessageDelayed(handler.obtainMessage(MSG_REMOVE_FLOAT_GIFT, bean), GIFT_EXPIRE_DELAY);
				}
			} else {
				// With an empty list there is nothing to match or cap, so the bean is appended
				// directly.
				floatGiftBeans.add(bean);
				floatGiftAdapter.notifyDataSetChanged();

				if (floatGiftListView.getVisibility() != View.VISIBLE) {
					floatGiftListView.setVisibility(View.VISIBLE);
				}

				handler.sendMessageDelayed(handler.obtainMessage(MSG_REMOVE_FLOAT_GIFT, bean), GIFT_EXPIRE_DELAY);
			}
		}
	}

	/**
	 * remove(bean) matches the bean by equals; when the list empties it is set INVISIBLE, which
	 * keeps its space in the layout.
	 */
	private void removeFloatGift(LiveToolDanmuBean bean) {
		if (floatGiftAdapter != null) {
			DUtils.removeTrailingItems(floatGiftBeans, GIFT_QUEUE_LIMIT);
			floatGiftBeans.remove(bean);
			if (floatGiftAdapter != null) {
				floatGiftAdapter.notifyDataSetChanged();
				if (floatGiftBeans.size() == 0) {
					floatGiftListView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	protected void showDeserveDanmu(LiveToolDanmuBean bean) {
		addGiftItem(bean);
		// The gift ID is parsed with parseIntCeil, and this one ID also goes to the floating list.
		if (NumberUtils.parseIntCeil(bean.getGiftID()) == 10003) {
			handler.sendMessage(handler.obtainMessage(MSG_ADD_FLOAT_GIFT, bean));
		}
	}

	@Override
	protected void showAnnounceDanmu(LiveToolDanmuBean bean) {

	}

	@Override
	protected void showGiftEffectDanmu(LiveToolDanmuBean bean) {

	}

	@Override
	protected void showBlackResult(LiveToolDanmuBean bean) {
		addDanmuItem(null, DanmuUtils.makeColoredText(bean.getContent(), getColorById(R.color.orange_color)));
	}

	@Override
	protected void showGiftSpotDanmu(LiveToolDanmuBean bean) {

	}

	@Override
	protected void showBlackRoomDanmu(LiveToolDanmuBean bean) {

	}

	@Override
	protected void showStationDanmu(LiveToolDanmuBean bean) {

	}

	@Override
	protected void showShareRoomDanmu(LiveToolDanmuBean bean) {

	}

	@Override
	protected void showRedPacketDanmu(LiveToolDanmuBean bean) {

	}

	@Override
	protected void showAwardDanmu(LiveToolDanmuBean bean) {

	}

	@Override
	protected void showLuckyDanmu(LiveToolDanmuBean bean) {

	}

	@Override
	protected void showSystemMessage(int type, String content) {
		// The text is shown both as a long toast and as an orange notice line with a null bean.
		showLongToast(content);
		SpannableStringBuilder sp = DanmuUtils.makeColoredText(content, getResources().getColor(R.color.orange_color));
		if (sp != null) {
			addDanmuItem(null, sp);
		}
	}

	@Override
	protected void showSystemContent(LiveToolDanmuBean bean) {
		SpannableStringBuilder sp = DanmuUtils.makeColoredText(bean.getContent(), getResources().getColor(R.color.orange_color));

		addDanmuItem(null, sp);
	}

	@Override
	protected void updateLiveCount(int type, final String content) {
		// Posted so the label update runs on handler like the list changes.
		handler.post(new Runnable() {

			@Override
			public void run() {
				liveCountText.setText(content);
			}
		});
	}

	@Override
	public void showMessage(int type, String content) {
		SpannableStringBuilder spanString = DanmuUtils.makeColoredText(content, getResources().getColor(R.color.orange_color));
		addDanmuItem(null, spanString);
	}

	@Override
	protected void showTextEffectDanmu(LiveToolDanmuBean bean) {
	}

	@Override
	protected void showBoxDanmu(LiveToolDanmuBean bean) {
	}

	@Override
	protected void showMonopolyDanmu(LiveToolDanmuBean bean) {
	}

	@Override
	public void onHandleMessage(Message msg) {
		// The base class handles the message first, then the codes defined here.
		super.onHandleMessage(msg);
		switch (msg.what) {
			case MSG_UPDATE_TIME:
				liveTimeText.setText(getShowTimeText());
				// Each tick queues the next one, so the clock refreshes every TIME_TICK_INTERVAL
				// until onStop removes the pending message.
				handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, TIME_TICK_INTERVAL);
				break;

			case MSG_ADD_FLOAT_GIFT:
				addFloatGift((LiveToolDanmuBean) msg.obj);
				break;
			case MSG_REMOVE_FLOAT_GIFT:
				removeFloatGift((LiveToolDanmuBean) msg.obj);
				break;
			case MSG_HIDE_TIP:
				if (orientationTipLayout != null) {
					// Removes the tip views added by showOrientationTip before hiding the
					// container.
					orientationTipLayout.removeAllViews();
					orientationTipLayout.setVisibility(View.GONE);
				}

				break;
			case MSG_SHOW_TIP:
				showOrientationTip();
				break;

			default:
				break;
		}
	}

	/**
	 * Scans for the first entry with the same sender name and box name, swaps the new bean into
	 * that slot, and schedules removal of the new bean; returns false when nothing matched.
	 */
	private boolean replaceFloatGift(LiveToolDanmuBean bean) {
		// an entry with the same sender and box name is replaced in place

		boolean hasGift = false;

		int i = 0;
		while (i < floatGiftBeans.size()) {
			if (bean.getFromName().equals(floatGiftBeans.get(i).getFromName()) && bean.getBoxName().equals(floatGiftBeans.get(i).getBoxName())) {
				floatGiftBeans.set(i, bean);
				floatGiftAdapter.notifyDataSetChanged();
				hasGift = true;
				handler.sendMessageDelayed(handler.obtainMessage(MSG_REMOVE_FLOAT_GIFT, bean), GIFT_EXPIRE_DELAY);
				break;
			}
			i++;
		}
		return hasGift;
	}

	private void showOrientationTip() {

		if (orientationTipLayout != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			// A new tip view is inflated and added on every call, so the container can hold
			// several if MSG_SHOW_TIP fires more than once.
			View view = inflater.inflate(R.layout.orien_tips_view, null);
			final LinearLayout tipContent = (LinearLayout) view.findViewById(R.id.excalibur);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.falldown);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					tipContent.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			// The fall-down animation makes the content visible in onAnimationStart.
			tipContent.startAnimation(animation);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A tap hides the whole container but leaves the tip view in it.
					orientationTipLayout.setVisibility(View.GONE);
				}
			});

			orientationTipLayout.addView(view);
		}

	}

	@Override
	protected void showDanmuContent(LiveToolDanmuBean item) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each control flips a setting or opens a screen; both fold buttons switch their area
		// between GONE and VISIBLE and swap the label to match.
		if (id == R.id.toggle_vibrate) {
			sendDotEvent("toggle_vibrate", "");

			if (appConfig.getDhVibrateToggle()) {
				appConfig.setDhVibrateToggle(false);
				vibrateToggle.setText(R.string.text_vibrate_off);
			} else {
				appConfig.setDhVibrateToggle(true);
				vibrateToggle.setText(R.string.text_vibrate_on);
			}
		} else if (id == R.id.btnGotoSetting) {
			gotoSettings(v);
		} else if (id == R.id.fold1) {
			sendDotEvent("btn_foldDanmu", "");
			if (danmuArea.getVisibility() != View.GONE) {
				danmuArea.setVisibility(View.GONE);
				foldDanmuText.setText(R.string.text_expand);
			} else {
				danmuArea.setVisibility(View.VISIBLE);
				foldDanmuText.setText(R.string.text_collapse);
			}
		} else if (id == R.id.fold2) {
			sendDotEvent("btn_foldGift", "");
			if (giftArea.getVisibility() != View.GONE) {
				giftArea.setVisibility(View.GONE);
				foldGiftText.setText(R.string.text_expand);
			} else {
				giftArea.setVisibility(View.VISIBLE);
				foldGiftText.setText(R.string.text_collapse);
			}
		} else if (id == R.id.btnGotoRankList) {
			gotoGiftHelperActivity(v);
		} else if (id == R.id.danmu_autoScroll) {
			switchAutoScroll(v);
		}
	}

	private Drawable loadDrawableWithBounds(int id) {
		// setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to the
		// minimum size first.
		Drawable d = getResources().getDrawable(id);
		if (d != null) {
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		}
		return d;
	}

	private String getShowTimeText() {
		// UIUtils.formatDuration receives the start time and the current time in milliseconds.
		return showTimeMillis == 0 ? getStringById(R.string.text_zero_timeLength) : UIUtils.formatDuration(showTimeMillis, System.currentTimeMillis());
	}

	/**
	 * Switches the transcript mode, label and icon together; turning auto scroll on also clears
	 * the badge and jumps to the last row.
	 */
	public void switchAutoScroll(View v) {
		sendDotEvent("btn_autoScroll", "");
		if (autoScrollEnabled) {
			danmuListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
			autoScrollEnabled = false;
			autoScrollText.setText(R.string.text_autoScroll_off);
			autoScrollText.setCompoundDrawables(loadDrawableWithBounds(R.drawable.stopscroll), null, null, null);
			autoScrollText.setCompoundDrawablePadding(4);
		} else {
			danmuListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

			autoScrollEnabled = true;
			autoScrollText.setText(R.string.text_autoScroll);
			autoScrollText.setCompoundDrawables(loadDrawableWithBounds(R.drawable.autoscroll), null, null, null);
			autoScrollText.setCompoundDrawablePadding(4);

			unreadCountText.setVisibility(View.GONE);
			unreadCount = 0;

			if (danmuListView.getAdapter().getCount() >= 1) {
				danmuListView.setSelection(danmuListView.getAdapter().getCount() - 1);
			}
		}
	}

	private boolean isListAtBottom(ListView listView) {
		// Example: with 10 rows and rows 5 to 9 visible, the last child is at index 9 - 5 = 4, and
		// it counts as at the bottom only if its bottom edge is within the list height.
		if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
			View lastChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
			if (lastChildView != null && listView.getHeight() >= lastChildView.getBottom())
				return true;
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Loads the layout for the new orientation and reruns the whole setup; the data lists are
		// fields, so the rebuilt adapters show the existing rows.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.activity_danmu_helper_landscape);
		} else {
			setContentView(R.layout.activity_danmu_helper_portrait);
		}

		initStatusBar();
		setupCloseButton();
		this.initData();
		this.initViews();
		this.afterViews();
	}

	public void gotoSettings(View v) {
		sendDotEvent("btn_DanmuSettings", "");
		Intent intent = new Intent(this, HelperSettingsActivity.class);
		startActivity(intent);
	}

	public void gotoGiftHelperActivity(View v) {
		Intent intent = new Intent(this, GiftHelperActivity.class);
		startActivity(intent);
	}

	private void vibrate2() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Standard Vibrator pattern of wait and vibrate times in milliseconds: 100 off, 400 on,
		// 100 off, 400 on.
		long[] pattern = { 100, 400, 100, 400 };
		vibrator.vibrate(pattern, -1);// -1: play once, no repeat
	}

	/**
	 * Empty content counts as spam; content longer than 3 chars counts as spam when it repeats a single char.
	 */
	private boolean isSpamContent(LiveToolDanmuBean bean) {
		// Examples: "" and null are spam, "aaa" is not (too short), "aaaa" is spam, "aaab" is not.
		String chatMsg = bean.getContent();
		boolean isSpam = TextUtils.isEmpty(chatMsg);
		if (!TextUtils.isEmpty(chatMsg) && chatMsg.length() > 3) {
			char keyChar = chatMsg.charAt(0);
			isSpam = true;
			for (int i = 1; i < chatMsg.length(); i++) {
				if (chatMsg.charAt(i) != keyChar) {
					isSpam = false;
					break;
				}
			}
		}
		return isSpam;
	}

}
