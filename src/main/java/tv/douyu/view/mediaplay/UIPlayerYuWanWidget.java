/*
 * Bottom panel that shows the user's two balances, read from the UserInfoManger config keys
 * "gold1" and "yu_ci", above a gift gallery. The caller stores a gift list with setGiftsData.
 * refreshBalance then fills the texts, binds the stored list into the gallery and slides the panel
 * in. hideWidget slides it out, and the hide animation's listener sets the panel GONE and notifies
 * others. Taps on the recharge button and on gallery items are forwarded to the registered
 * UIEventListener, which may be null.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.view.eventbus.EmptyMsgEvent;
import tv.douyu.view.view.GridViewGallery;

/**
 * showing is set true at the end of refreshBalance and false when a hide starts, before the
 * animation ends, so the end callback can tell whether a new show happened during the slide-out.
 */
public class UIPlayerYuWanWidget extends FrameLayout implements View.OnClickListener { private TextView yuwanText; private TextView yuchiText; private LinearLayout giftLayout; private GridViewGallery giftGallery; private TextView rechargeButton;  private UIEventListener listener; private Animation showAnimation; private Animation hideAnimation; private List<GiftBean> giftBeans; private boolean showing; private Context context; GridViewGallery.onGiftImageClickListener giftClickListener = new GridViewGallery.onGiftImageClickListener() {
		@Override
		public void onImageClick(int position, Object[] items) {

			// The tapped position and the item array go out under the id R.id.gift_item, with 0 in
			// the third slot and the position last.
			if (UIPlayerYuWanWidget.this.listener != null) {
				UIPlayerYuWanWidget.this.listener.onUiEvent(R.id.gift_item, items, 0, position);
			}
		}
	}; public UIPlayerYuWanWidget(Context context) {
		super(context);
		// Each constructor resets showing and inflates the children, so the view works whichever
		// constructor the layout inflater picks.
		showing = false;
		this.context = context;
		initViews();
	}

	public UIPlayerYuWanWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		showing = false;
		this.context = context;
		initViews();
	}

	public UIPlayerYuWanWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		showing = false;

		this.context = context;
		initViews();
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * Only stores the list; the gallery is bound from this field on each refreshBalance, so a new
	 * list appears on the next show.
	 */
	public void setGiftsData(List<GiftBean> giftBeans) {
		this.giftBeans = giftBeans;
	}

	private void bindGifts(List<GiftBean> giftBeans) {

		// The click forwarder is registered before setData; the final 2 is passed to
		// GridViewGallery.setData as it stands.
		giftGallery.setOnGiftImageClickListener(giftClickListener);
		giftGallery.setData(context, this.giftBeans, 2);
	}

	private void initViews() {

		// Inflates into this FrameLayout itself, so every findViewById below depends on it running
		// first.
		LayoutInflater.from(context).inflate(R.layout.view_player_yuwan_widget, this);
		giftLayout = (LinearLayout) this.findViewById(R.id.yuwan_widget_gift_layout);

		giftGallery = (GridViewGallery) this.findViewById(R.id.hgvg);
		yuwanText = (TextView) this.findViewById(R.id.yuwan_info_yuwan_txt);
		yuchiText = (TextView) this.findViewById(R.id.yuwan_info_yuchi_txt);

		rechargeButton = (TextView) this.findViewById(R.id.yuwan1_info_recharge_btn);

		rechargeButton.setOnClickListener(this);
		showAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.bottom_show);
		hideAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.bottom_dismiss);
		// Only the hide animation gets a listener, because the hidden state and the notifications
		// are applied when it ends.
		hideAnimation.setAnimationListener(new MyHideAnimatorListener());
	}

	public void setGiftLayoutVisible(boolean visible) {

		if (visible) {
			giftLayout.setVisibility(View.VISIBLE);
		} else {
			giftLayout.setVisibility(View.GONE);
		}

	}

	public void refreshBalance(String yuwanString, String yuchiString) {


		// Float.parseFloat throws on a null or non-numeric string, and that happens before
		// anything is shown; the texts shown come from UserInfoManger, not from these arguments.
		float yuwan = Float.parseFloat(yuwanString);

		if (yuwan > 10000) {

			String.format("%.1f万", yuwan / 10000);
		}

		// The texts are filled first, then the panel is made visible, the gifts are bound and the
		// slide-in starts; showing is set last.
		showUserInfo();
		showWidget();
		showing = true;
	}

	public void showUserInfo() {
		MasterLog.g("getUserInfo2", "getUserInfo2" + UserInfoManger.getInstance().getConfigString("yu_ci"));
		yuwanText.setText(UserInfoManger.getInstance().getConfigString("gold1"));
		yuchiText.setText(UserInfoManger.getInstance().getConfigString("yu_ci"));
	}

	public void setListener(UIEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {


		// The recharge button also collapses the gift layout before its id is forwarded below; any
		// other id only reaches the listener.
		switch (v.getId()) {
		case R.id.yuwan1_info_recharge_btn:

			setGiftLayoutVisible(false);

			break;
		}


		if (listener != null) {
			listener.onUiEvent(v.getId(), null, 0, 0);
		}
	}

	private void showWidget() {

		setVisibility(View.VISIBLE);
		bindGifts(giftBeans);
		startAnimation(showAnimation);
	}

	public void hideWidget() {
		MasterLog.c("ZC_", "hideView:" + getVisibility());
		// Does nothing unless the panel is VISIBLE, so a second call fires no animation or events;
		// visibility stays VISIBLE until the animation ends.
		if (getVisibility() == View.VISIBLE) {
			startAnimation(hideAnimation);
			showing = false;
		}
	} class MyHideAnimatorListener implements Animation.AnimationListener { @Override
	public void onAnimationStart(Animation animation) {

	}

		@Override
		public void onAnimationEnd(Animation animation) {

			setVisibility(View.GONE);

			if (listener != null) {
				// After each completed hide the listener receives 6004 with no data.
				listener.onUiEvent(6004, null, 0, 0);
			}
			// EmptyMsgEvent(2) is posted only if no refreshBalance set showing back to true while
			// the animation ran; the panel is set GONE either way.
			if (!showing) {

				EventBus.getDefault().post(new EmptyMsgEvent(2));
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}
}
