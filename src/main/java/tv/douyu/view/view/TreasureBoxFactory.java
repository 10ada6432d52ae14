/*
 * Drives an on-screen treasure box for broadcast gifts: it inflates the box view, keeps a queue of
 * pending gifts (sorted on each addGift) and counts each gift's wait and expiry down once per
 * second. Every view change goes through a Handler as a message, and timers and callbacks only
 * post to it. After a slide-in animation ends, a fast load timer fills a clip-drawable progress
 * bar, then the progress resets and a one-second countdown starts. A click on a ready gift moves
 * it to the opened list and restarts that cycle, or hides the box when none remain. reset() stops
 * both timers, empties the lists and drops the root view, so getView() must run again before the
 * box can show.
 */
package tv.douyu.view.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.facebook.datasource.DataSource;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.dialog.GiftBoxInfoDialog;
import tv.douyu.view.eventbus.RadioReceiveEvent;
import tv.douyu.view.eventbus.RadioRemoveEvent;
import tv.douyu.view.helper.GiftBoxComparator;
import tv.douyu.view.helper.LiveEffectAnimation;

public class TreasureBoxFactory {
	/**
	 * These codes are read only by the handler below, and each one carries its payload in obj,
	 * arg1 or a Bundle as that case reads it.
	 */
	private static final int MSG_LOADING_START = 0x110;
	private static final int MSG_RESET_PROGRESS = 0x111;
	private static final int MSG_START_TIMER = 0x112;
	private static final int MSG_UPDATE_TIME = 0x113;
	private static final int MSG_UPDATE_VISIBILITY = 0x114;
	private static final int MSG_UPDATE_BUTTONS = 0x115;
	private static final int MSG_UPDATE_ALPHA = 0x116;

	private View rootView;
	private RelativeLayout boxLayout;
	private RelativeLayout bottomLayout;
	private TextView numberText;
	private TextView timeText;
	private ImageView boxImage;
	private ImageView loadImage;
	private Button receiveButton;
	private ClipDrawable loadDrawable;
	private Context context;
	/**
	 * Gifts already received, in the order they were opened; getOpenedGifts returns this list
	 * itself.
	 */
	private List<GiftBroadcastBean> openedGifts;
	/**
	 * Gifts still waiting; index 0 is the gift the box shows and the one a click acts on.
	 */
	private List<GiftBroadcastBean> pendingGifts;
	/**
	 * Scratch list rebuilt on each countdown tick, so expired gifts are removed only after the
	 * index loop finishes.
	 */
	private List<GiftBroadcastBean> expiredGifts;
	private Timer loadTimer;
	private BoxLoadTimerTask loadTask;
	private Timer timeTimer;
	private BoxTimeTimerTask timeTask;
	private TranslateAnimation translateAnimation;
	private LiveEffectAnimation effectAnimation;
	private LayoutInflater inflater;
	private int screenWidth;
	/**
	 * True while the slide-in animation runs, and updateView then hides the badge and bottom bar.
	 */
	private boolean animating = false;
	/**
	 * Load-timer periods in milliseconds. Every entry is 5, so whichever index random.nextInt(5)
	 * picks, the bar gains 200 of 10000 levels each 5 ms: about 50 ticks, or 250 ms.
	 */
	private int[] randomIntervals = { 5, 5, 5, 5, 5 };
	private Bitmap closeBoxBitmap;
	private Bitmap openBoxBitmap;
	private Random random;
	private CheckLoginCallback loginCallback;
	private BoxInfoListener listener;
	private GiftBoxInfoDialog infoDialog;

	/**
	 * Built with the no-argument Handler constructor in a field initializer, so it binds to the
	 * looper of the thread that constructs this object, which must have one; all view changes in
	 * this class run there.
	 */
	private final Handler handler = new Handler() {

		// View.setAlpha, used below, needs API 11.
		@TargetApi(11)
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING_START:
				timeText.setText("loading...");
				// Each load tick adds 200 to the clip level, and the load task stops once the
				// level reaches 10000, the full ClipDrawable range.
				loadDrawable.setLevel(loadDrawable.getLevel() + 200);
				break;
			case MSG_RESET_PROGRESS:
				loadDrawable.setLevel(0);
				// The bar is emptied before the countdown starts, so the timer text takes over
				// from an empty bar.
				handler.sendEmptyMessage(MSG_START_TIMER);
				break;
			case MSG_START_TIMER:
				timeTimer = new Timer();
				timeTask = new BoxTimeTimerTask();
				// The timer thread only posts each tick here, so the tick changes the gift lists on
				// the UI thread, like a click and addGift do.
				final BoxTimeTimerTask tick = timeTask;
				timeTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.post(tick);
					}
				}, 0, 1000);
				break;
			case MSG_UPDATE_TIME:
				// The badge changes only when more than one gift is pending, and above 999 it is
				// capped, e.g. 1200 gifts give ×999+.
				if (pendingGifts.size() > 1) {
					if (pendingGifts.size() <= 999) {
						numberText.setText("×" + pendingGifts.size());
					} else {
						numberText.setText("×999+");
					}
				}
				// updateView sends this message with no obj, so it only refreshes the badge; the
				// countdown tick supplies the formatted remaining wait.
				if(msg.obj != null) {
					String time = msg.obj.toString().trim();
					timeText.setText(time);
					if (infoDialog.isShowing()) {
						infoDialog.setRemainTime(time);
					}
				}
				// arg1 of -99 means the first gift's wait reached zero, so the waiting dialog
				// closes and the box returns to full opacity.
				if (msg.arg1 == -99) {
					infoDialog.dismiss();
					boxLayout.setAlpha(1.0f);
				}
				break;
			case MSG_UPDATE_VISIBILITY:
				Bundle bundle = msg.getData();
				boolean show = bundle.getBoolean("isShowNum");
				// The count badge needs both the request flag and more than one pending gift.
				numberText.setVisibility((show && pendingGifts.size() > 1) ? View.VISIBLE : View.INVISIBLE);
				bottomLayout.setVisibility(bundle.getBoolean("isShowBottom") ? View.VISIBLE : View.INVISIBLE);
				break;
			case MSG_UPDATE_BUTTONS:
				Bundle bundleButton = msg.getData();
				loadImage.setVisibility(bundleButton.getBoolean("isShowLoad") ? View.VISIBLE : View.GONE);
				boolean receiveShow = bundleButton.getBoolean("isShowReceive");
				receiveButton.setVisibility(receiveShow ? View.VISIBLE : View.GONE);
				// The open image needs a visible receive button and a logged-in user. Downloaded
				// bitmaps win over the bundled drawables whenever they are loaded.
				if (receiveShow && UserInfoManger.getInstance().isLogin()) {
					if(openBoxBitmap != null) {
						boxImage.setImageBitmap(openBoxBitmap);
					} else {
						boxImage.setImageResource(R.drawable.icon_database_open);
					}
				} else {
					if(closeBoxBitmap != null) {
						boxImage.setImageBitmap(closeBoxBitmap);
					} else {
						boxImage.setImageResource(R.drawable.icon_database_close);
					}
				}
				break;
			case MSG_UPDATE_ALPHA:
				if(msg.obj != null) {
					// A logged-out user always sees the box opaque, whatever the tick asked for.
					if(!UserInfoManger.getInstance().isLogin()) {
						boxLayout.setAlpha(1.0f);
					} else {
						// obj is a boxed Float from the countdown tick, read back through its
						// string form.
						float arg = Float.parseFloat(msg.obj.toString());
						boxLayout.setAlpha(arg);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Countdown ticks since the last click or timer stop; at 5 the box dims.
	 */
	private int tickCount = 0;

	public TreasureBoxFactory(Context context) {
		this.context = context;
		openedGifts = new ArrayList<>();
		pendingGifts = new ArrayList<>();
		expiredGifts = new ArrayList<>();
		// The cast requires an Activity context. The view is inflated here so the view fields the
		// handler uses are set before any message arrives.
		screenWidth = DisPlayUtil.getScreenWidth((Activity) this.context);
		inflater = LayoutInflater.from(this.context);
		effectAnimation = new LiveEffectAnimation();
		infoDialog = new GiftBoxInfoDialog(this.context, R.style.MyDialogVipInfoStyle);
		random = new Random();
		getView();
	}

	/**
	 * Inflates only when no root exists, so after reset() the next call builds fresh views and
	 * rebinds the click listener. The load image must hold a ClipDrawable for the cast.
	 */
	public View getView() {
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.view_treasure_box, null);
			boxLayout = (RelativeLayout) rootView.findViewById(R.id.layout_box_view);
			bottomLayout = (RelativeLayout) rootView.findViewById(R.id.layout_bottom);
			numberText = (TextView) rootView.findViewById(R.id.tv_num);
			boxImage = (ImageView) rootView.findViewById(R.id.iv_box);
			loadImage = (ImageView) rootView.findViewById(R.id.iv_load);
			loadDrawable = (ClipDrawable) loadImage.getDrawable();
			timeText = (TextView) rootView.findViewById(R.id.tv_time);
			receiveButton = (Button) rootView.findViewById(R.id.bt_receive);
			
			receiveButton.setOnClickListener(clickListener);
			boxLayout.setOnClickListener(clickListener);
		}
		return rootView;
	}
	
	public void setLoginCallback(CheckLoginCallback callback) {
		loginCallback = callback;
	}

	/**
	 * This posts visibility and badge updates instead of touching views. It does nothing once
	 * reset() has dropped the root view.
	 */
	public void updateView() {
		if(rootView == null) {
			return;
		}
		if (animating) {
			sendNumAndBottomVisibility(false, false);
			return;
		}
		if (!UserInfoManger.getInstance().isLogin()) {
			// 如果当前用户未登录，则不显示领取按钮
			if (pendingGifts.size() <= 1) {
				sendNumAndBottomVisibility(false, false);
			} else {
				sendNumAndBottomVisibility(true, false);
			}
		} else {
			// 如果当前用户已登录，则显示领取按钮
			if (pendingGifts.size() <= 1) {
				sendNumAndBottomVisibility(false, true);
			} else {
				sendNumAndBottomVisibility(true, true);
			}
		}
		// A time message without obj refreshes only the count badge.
		Message message = handler.obtainMessage();
		message.what = MSG_UPDATE_TIME;
		message.sendToTarget();

	}

	/**
	 * Shows the loading image and hides the receive button before the slide; animationListener
	 * then chooses between the load bar and the countdown.
	 */
	public void startBoxAnimation(View view) {
		if (view == null || effectAnimation == null) {
			return;
		}
		sendButtonVisibility(true, false);
		translateAnimation = effectAnimation.createBoxAnimation(screenWidth);
		translateAnimation.setAnimationListener(animationListener);
		view.startAnimation(translateAnimation);
	}

	private void sendNumAndBottomVisibility(boolean showNum, boolean showBottom) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isShowNum", showNum);
		bundle.putBoolean("isShowBottom", showBottom);
		Message message = handler.obtainMessage();
		message.setData(bundle);
		message.what = MSG_UPDATE_VISIBILITY;
		message.sendToTarget();
	}

	private void sendButtonVisibility(boolean isShowLoad, boolean isShowReceive) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isShowLoad", isShowLoad);
		bundle.putBoolean("isShowReceive", isShowReceive);
		Message message = handler.obtainMessage();
		message.setData(bundle);
		message.what = MSG_UPDATE_BUTTONS;
		message.sendToTarget();
	}

	public void setBoxInfoListener(BoxInfoListener l) {
		listener = l;
	}

	/**
	 * url must be non-null. Once a bitmap is cached, later calls return early, and a failed load
	 * leaves the field null so the handler falls back to the bundled drawable.
	 */
	public void loadCloseBitmap(String url) {
		if(url.isEmpty()) {
			return;
		}
		if(closeBoxBitmap != null) {
			return;
		}
		ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ResultBitmap() {
			
			@Override
			public void onSuccess(Bitmap bitmap) {
				if(bitmap != null) {
					closeBoxBitmap = bitmap;
				}
			}
			
			@Override
			public void onFailure(DataSource datasource) {
				closeBoxBitmap = null;
			}

			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * Same caching rule as loadCloseBitmap, for the image shown when the gift can be received.
	 */
	public void loadOpenBitmap(String url) {
		if(url.isEmpty()) {
			return;
		}
		if(openBoxBitmap != null) {
			return;
		}
		ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ResultBitmap() {
			
			@Override
			public void onSuccess(Bitmap bitmap) {
				if(bitmap != null) {
					openBoxBitmap = bitmap;
				}
			}
			
			@Override
			public void onFailure(DataSource datasource) {
				openBoxBitmap = null;
			}

			@Override
			public void onComplete() {
			}
		});
	}
	
	/**
	 * Clears the old lists in place, then keeps the caller's list itself, so later ticks and
	 * clicks change that list directly.
	 */
	public void setGiftList(List<GiftBroadcastBean> gifts) {
		pendingGifts.clear();
		expiredGifts.clear();
		openedGifts.clear();
		pendingGifts = gifts;
	}

	public List<GiftBroadcastBean> getGiftList() {
		return pendingGifts;
	}

	/**
	 * Re-sorts after each insert with GiftBoxComparator, so index 0 follows that order; nothing
	 * happens if setGiftList stored null.
	 */
	public void addGift(GiftBroadcastBean bean) {
		if(pendingGifts != null) {
			pendingGifts.add(bean);
			GiftBoxComparator comparator = new GiftBoxComparator();
			Collections.sort(pendingGifts, comparator);
		}
	}

	/**
	 * Hands the first gift to the application's removeBoxManager, moves it to openedGifts and
	 * refreshes the view; an empty queue does nothing.
	 */
	public void openFirstGift() {
		if (!pendingGifts.isEmpty()) {
			SoraApplication.getInstance().removeBoxManager.addBox(pendingGifts.get(0));
			openedGifts.add(pendingGifts.get(0));
			pendingGifts.remove(0);
			updateView();
		}
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			animating = true;
			sendNumAndBottomVisibility(false, false);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// nothing to do
		}

		// Any earlier load timer is stopped first. Logged out, the load bar is skipped and the
		// progress reset starts the countdown at once; logged in, the load timer fills the bar and
		// its last tick sends the same reset.
		@Override
		public void onAnimationEnd(Animation animation) {
			animating = false;
			stopLoadTimer();
			if (!UserInfoManger.getInstance().isLogin()) {
				updateView();
				stopLoadTimer();
				handler.sendEmptyMessage(MSG_RESET_PROGRESS);
			} else {
				updateView();
				loadTimer = new Timer();
				loadTask = new BoxLoadTimerTask();
				loadTimer.schedule(loadTask, 0, randomIntervals[random.nextInt(5)]);
			}
		}

	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any click restarts the idle count, so the next tick restores full opacity.
			tickCount = 0;
			// Checks run in order: login, phone binding, email binding, then a non-empty queue,
			// and the first one that fails ends the click.
			if (!UserInfoManger.getInstance().isLogin()) {
				// 未登录
				if (loginCallback != null) {
					loginCallback.onLoginRequired();
				}
			} else if (!UserInfoManger.getInstance().isPhoneBound()) {
				// 未绑定
				ToastUtils.show("帐号未绑定手机号");
			} else if (!UserInfoManger.getInstance().isEmailBound()) {
				ToastUtils.show("帐号未绑定邮箱");
			} else if(!pendingGifts.isEmpty()) {
				if (context instanceof PlayerActivity) {
					PlayerActivity act = (PlayerActivity) context;
					if (act.infoWidget != null && act.infoWidget.isLocked()) {
						ToastUtils.show("请先解除屏幕锁定", 1);
						return;
					}
				}
				// Without a network, the click counts as a failed claim: the whole box is reset
				// and removed.
				if (!SoraApplication.getInstance().isNetworkConnected()) {
					ToastUtils.show("运气不佳，您没有领到宝箱礼物");
					reset();
					EventBus.getDefault().post(new RadioRemoveEvent());
					if(listener != null) {
						listener.onBoxEmpty();
					}
				} else if (loadImage.getVisibility() != View.VISIBLE) {
					GiftBroadcastBean bean = pendingGifts.get(0);
					if (bean.isReceive()) {
						// The countdown stops before the gift leaves the queue, and it restarts
						// through the load bar if gifts remain.
						stopTimeTimer();
						if (!pendingGifts.isEmpty()) {
							EventBus.getDefault().post(new RadioReceiveEvent(pendingGifts.get(0)));
							if(listener != null) {
								listener.onGiftReceived(pendingGifts.get(0));
							}
						}
						openFirstGift();
						if (pendingGifts.isEmpty()) {
							stopLoadTimer();
							stopTimeTimer();
							sendNumAndBottomVisibility(false, false);
							sendButtonVisibility(false, false);
							EventBus.getDefault().post(new RadioRemoveEvent());
							if(listener != null) {
								listener.onBoxEmpty();
							}
						} else {
							// 如果还有多余待开的礼物，则将礼物盒重置
							stopLoadTimer();
							// Repeats the post-animation cycle for the next gift: load bar,
							// progress reset, then a new one-second countdown.
							sendButtonVisibility(true, false);
							loadTimer = new Timer();
							loadTask = new BoxLoadTimerTask();
							loadTimer.schedule(loadTask, 0, randomIntervals[random.nextInt(5)]);
						}
					} else {
						// A gift still waiting opens the info dialog with its sender and remaining
						// wait, and the tick keeps that time current while the dialog shows.
						String nickname = bean.getSrc_ncnm();
						String icon = AvatarUrlManager.getInstance().getAvatarUrl(bean.getIc(), "");
						String remainTime = Util.formatTime(NumberUtils.parseLongCeil(bean.getSlt()));
						infoDialog.showBox(nickname, icon);
						infoDialog.setRemainTime(remainTime);
						if(!infoDialog.isShowing()) {
							infoDialog.show();
						}
					}
				}
			}
		}
	};

	/**
	 * Runs on the load timer's thread and only posts messages, so the level change itself happens
	 * on the handler's thread.
	 */
	private class BoxLoadTimerTask extends TimerTask {

		@Override
		public void run() {
			if (loadDrawable.getLevel() >= 10000) {
				stopLoadTimer();
				handler.sendEmptyMessage(MSG_RESET_PROGRESS);
			} else {
				handler.sendEmptyMessage(MSG_LOADING_START);
			}
		}

	};

	private class BoxTimeTimerTask extends TimerTask {

		@Override
		public void run() {
			// When the host activity is finishing, both timers are cancelled, but this tick still
			// runs to its end.
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (activity.isFinishing()) {
					stopLoadTimer();
					stopTimeTimer();
				}
			}
			tickCount++;
			// Dims only after five idle ticks, with no receive button and a logged-in user;
			// tickCount is then held at 5 so it stops growing.
			if(tickCount >= 5 && receiveButton.getVisibility() != View.VISIBLE
					&& UserInfoManger.getInstance().isLogin()) {
				// 一定时间内没有点击礼物盒，则将透明度变为0.5倍
				Message msg = handler.obtainMessage();
				msg.what = MSG_UPDATE_ALPHA;
				msg.obj = 0.5f;
				msg.sendToTarget();
				tickCount = 5;
			} else {
				Message msg = handler.obtainMessage();
				msg.what = MSG_UPDATE_ALPHA;
				msg.obj = 1.0f;
				msg.sendToTarget();
			}
			expiredGifts.clear();
			// Each pending gift loses one second of expiry (elt) and wait (slt). A gift with elt 1
			// goes to 0, then -1, and is removed on the third tick; a gift with slt 1 goes to 0
			// and the next tick marks it receivable.
			for (int i = 0; i < pendingGifts.size(); i++) {
				GiftBroadcastBean gb = pendingGifts.get(i);
				long formatSltTime = NumberUtils.parseLongCeil(gb.getSlt());
				long formatEltTime = NumberUtils.parseLongCeil(gb.getElt());
				if (formatEltTime < 0) {
					expiredGifts.add(gb);
				} else {
					gb.setElt(String.valueOf(formatEltTime - 1));
				}
				if (formatSltTime <= 0) {
					gb.setIsReceive(true);
				} else {
					gb.setSlt(String.valueOf(formatSltTime - 1));
				}
			}
			// Removal waits until after the loop so the indices above stay valid; remove(Object)
			// matches by equals.
			for (GiftBroadcastBean bean : expiredGifts) {
				if (pendingGifts.contains(bean)) {
					pendingGifts.remove(bean);
				}
			}
			// An empty queue posts RadioRemoveEvent and calls onBoxEmpty, and the countdown is
			// stopped below.
			if (pendingGifts.isEmpty()) {
				EventBus.getDefault().post(new RadioRemoveEvent());
				if(listener != null) {
					listener.onBoxEmpty();
				}
			}
			updateView();
			if (!pendingGifts.isEmpty()) {
				// The first gift decides the button and the time text. Its slt reaching 0 here
				// sets the -99 flag before the next tick marks it receivable.
				GiftBroadcastBean bean = pendingGifts.get(0);
				if (bean.isReceive()) {
					sendButtonVisibility(false, true);
				} else {
					sendButtonVisibility(false, false);
				}
				long formatSltTime = NumberUtils.parseLongCeil(bean.getSlt());
				String time = Util.formatTime(formatSltTime);
				Message msg = handler.obtainMessage();
				msg.what = MSG_UPDATE_TIME;
				msg.obj = time;
				if(formatSltTime <= 0) {
					msg.arg1 = -99;
				}
				msg.sendToTarget();
			} else {
				stopTimeTimer();
			}
		}

	}

	/**
	 * Both fields are nulled, so calls after the first do nothing.
	 */
	private void stopLoadTimer() {
		if (loadTimer != null) {
			loadTimer.cancel();
			loadTimer = null;
		}
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
	}

	/**
	 * Also zeroes tickCount, so dimming counts again from the start.
	 */
	private void stopTimeTimer() {
		if (timeTimer != null) {
			timeTimer.cancel();
			timeTimer = null;
		}
		if (timeTask != null) {
			timeTask.cancel();
			timeTask = null;
		}
		tickCount = 0;
	}

	/**
	 * This stops both timers, empties all lists, and recycles the cached bitmaps. The box image is
	 * set to the bundled drawable at once, so it never draws a recycled bitmap. The visibility
	 * messages are posted before rootView is cleared, so they still reach the old views.
	 * Afterwards updateView() does nothing until getView() inflates a new root.
	 */
	public void reset() {
		stopLoadTimer();
		stopTimeTimer();
		// Clearing the flag keeps a newly inflated view from staying hidden as if it were still
		// animating.
		animating = false;
		pendingGifts.clear();
		expiredGifts.clear();
		openedGifts.clear();
		if(rootView != null) {
			rootView.clearAnimation();
			boxImage.setImageResource(R.drawable.icon_database_close);
			sendNumAndBottomVisibility(false, false);
			sendButtonVisibility(false, false);
			rootView = null;
		}
		if(closeBoxBitmap != null) {
			closeBoxBitmap.recycle();
			closeBoxBitmap = null;
		}
		if (openBoxBitmap != null) {
			openBoxBitmap.recycle();
			openBoxBitmap = null;
		}
	}
	
	/**
	 * Returns the live list, which reset() and setGiftList() clear in place.
	 */
	public List<GiftBroadcastBean> getOpenedGifts() {
		return openedGifts;
	}
	
	/**
	 * Called from a click when no user is logged in.
	 */
	public interface CheckLoginCallback {
		public void onLoginRequired();
	}
	
	/**
	 * onGiftReceived gets the first gift before it moves to openedGifts; onBoxEmpty fires from the
	 * click paths and from the tick when no gift remains.
	 */
	public interface BoxInfoListener {
		public void onGiftReceived(GiftBroadcastBean bean);
		public void onBoxEmpty();
	}
}
