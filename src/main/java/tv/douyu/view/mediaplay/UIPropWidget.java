/*
 * Grid of props with a send button. setPropData stores a PropBean and rebinds the
 * PropGridViewGallery only when its totals, unlock values or list entries differ from the bean the
 * gallery already holds. A gallery tap comes back through onPropSelected, which records the index
 * and that item's Object array. sendProp reads fixed slots of that array, takes the room and owner
 * ids from the hosting activity and hands the request to PropManager, passing this widget along.
 * Sending is refused while the connected flag is false, which is its state after construction.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.PropManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.PropBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.PropBubbleShowEvent;
import tv.douyu.view.view.GridViewGallery;
import tv.douyu.view.view.PropGridViewGallery;

/**
 * selectedIndex starts at -1, which means nothing is chosen; sendProp returns early until
 * onPropSelected sets it.
 */
public class UIPropWidget extends LinearLayout implements View.OnClickListener { protected int selectedIndex = -1; private static final int MSG_SEND_PROP = 100; private static final int SEND_DELAY_MS = 2000; private PropBean propBean; private PropGridViewGallery gallery; private LinearLayout emptyView; private Object[] selectedItems; private int pendingCount = 0; private Context context; private TextView sendButton; private OnUsePropListener usePropListener; private boolean connected; String ownerUid; String roomId; private int screenType; GridViewGallery.onGiftImageClickListener onGiftImageClickListener = new GridViewGallery.onGiftImageClickListener() {
		@Override
		public void onImageClick(int position, Object[] items) {

			onPropSelected(position, items);
		}
	}; Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// MSG_SEND_PROP sends the queued pendingCount of the currently selected item in one
			// request.
			switch (msg.what) {
				case MSG_SEND_PROP:
					// Sends only when at least one unit is queued. The count is cleared right
					// after, so a later message cannot send the same units again.
					if (UIPropWidget.this.pendingCount > 0) {
						String sType = "3";
						switch (screenType) {
							case 1:
								sType = "3";
								break;
							case 2:
								sType = "2";
								break;
							case 3:
								sType = "1";
								break;
						}
						// Slot 6 of the selected array is the value sendProp also reports as
						// item_id; the queued count is passed as a string.
						PropManager.getInstance(context).sendProp(UIPropWidget.this.roomId,
								UIPropWidget.this.selectedItems[6].toString(), UIPropWidget.this.pendingCount + "",
								UIPropWidget.this.ownerUid, UIPropWidget.this, sType);
						MasterLog.g("延时两秒后发送道具，数量为：" + UIPropWidget.this.pendingCount);


						UIPropWidget.this.pendingCount = 0;


						MasterLog.g("本次发送结束，清除数量累计");
					}
					break;
			}
		}
	}; public UIPropWidget(Context context) {
		super(context);
		connected = false;
		this.context = context;
		initViews();
	}

	public UIPropWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		connected = false;
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftWidget);
		screenType = typedArray.getInt(0, 1);
		initViews();
	}

	public UIPropWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		connected = false;
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftWidget);
		screenType = typedArray.getInt(0, 1);
		initViews();
	}

	public void initViews() {

		// Screen type 2 inflates the horizontal layout and every other type the vertical one, so
		// setScreenType has to run before initViews, as UIPresentWidget does.
		if (screenType == 2) {
			LayoutInflater.from(context).inflate(R.layout.view_prop_widget_horizontal, this);
		} else {
			LayoutInflater.from(context).inflate(R.layout.view_prop_widget_vertical, this);
		}
		gallery = (PropGridViewGallery) this.findViewById(R.id.hgvg);
		sendButton = (TextView) this.findViewById(R.id.send_prop);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		sendButton.setOnClickListener(this);
		if (screenType == 1) {
			this.findViewById(R.id.mainlayout_giftview).setBackgroundColor(getResources().getColor(R.color.white));
			this.findViewById(R.id.divider_1).setBackgroundColor(getResources().getColor(R.color.divider_color));
			this.findViewById(R.id.divider_2).setBackgroundColor(getResources().getColor(R.color.divider_color));
		}
	}

	public void setPropData(PropBean propBean) {

		this.propBean = propBean;
		// A null or empty list shows the empty view and disables sending. A non-empty list rebinds
		// only on change, so an identical refresh skips bindPropBean.
		if (this.propBean.getPropList() != null && this.propBean.getPropList().size() > 0) {
			emptyView.setVisibility(View.GONE);
			gallery.setVisibility(View.VISIBLE);
			if (isPropDataChanged()) {
				bindGallery();
			}
		} else {

			emptyView.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.GONE);
			sendButton.setEnabled(false);
			sendButton.setBackgroundResource(R.drawable.send_enable_bg);
		}
	}

	private void bindGallery() {

		gallery.setOnGiftImageClickListener(onGiftImageClickListener);
		gallery.bindPropBean(context, propBean, screenType);
		// The send button state is recomputed from the gallery's selection after every rebind.
		updateSendButton();
	}

	public void onPropSelected(int position, Object[] items) {

		// The button state is computed before selectedIndex is overwritten, because
		// setSendBtnChecked compares the new position with the previous one.
		setSendBtnChecked(position);
		selectedIndex = position;
		selectedItems = items;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.send_prop:
				sendProp();
				break;
		}
	}

	private void sendProp() {

		// The connection check comes first and shows a toast. A missing selection, or one the
		// gallery no longer reports, returns with no message.
		if (!connected) {
			ToastUtils.showToast("弹幕服务器断开 无法赠送礼物");
			return;
		}
		if (selectedIndex < 0 || selectedItems == null || !gallery.hasSelection()) {
			return;
		}

		// Only items whose slot 4 is "2" go to the server, and slot 5 must then be a positive
		// Integer, otherwise a toast is shown; any other slot 4 value calls usePropListener with a
		// null bean.
		if ("2".equals(selectedItems[4].toString())) {

			if ((Integer) selectedItems[5] > 0) {
				// The bubble event carries slots 2 and 1 as strings and slot 0 as an int array.
				EventBus.getDefault().post(new PropBubbleShowEvent(selectedItems[2].toString(), selectedItems[1].toString(), (int[]) selectedItems[0]));

				// Screen type 3 expects a MobilePlayerActivity host and every other type a
				// PlayerActivity; a context of the other kind makes the cast throw
				// ClassCastException.
				if (screenType == 3) {
					roomId = ((MobilePlayerActivity) context).room.getId();
					ownerUid = ((MobilePlayerActivity) context).room.getOwner_uid();
				} else {
					roomId = ((PlayerActivity) context).room.getId();
					ownerUid = ((PlayerActivity) context).room.getOwner_uid();
				}

				String sType = "3";
				switch (screenType) {
					case 1:
						sType = "3";
						break;
					case 2:
						sType = "2";
						break;
					case 3:
						sType = "1";
						break;
				}
				PointManager.getInstance().dot("click_bag_send|page_studio_l", DotUtil.buildKeyValueParams(new String[]{"s_type", sType, "item_id", selectedItems[6].toString()}));
				// Slot 3 is passed where the delayed path passes pendingCount, so a direct send
				// uses the count stored in the item itself.
				PropManager.getInstance(context).sendProp(roomId, selectedItems[6].toString(), selectedItems[3].toString(), ownerUid, this, sType);
			} else {

				ToastUtils.showToast("数量不足");
			}
		} else {

			if (usePropListener != null) {
				usePropListener.onPropUsed(null);
			}
		}
	}

	public void updateSendButton() {

		if (gallery.hasSelection()) {

			sendButton.setEnabled(true);
			sendButton.setBackgroundResource(R.drawable.recharge_player_btn_bg);
		} else {

			sendButton.setEnabled(false);
			sendButton.setBackgroundResource(R.drawable.send_enable_bg);
		}
	}

	protected void setSendBtnChecked(int curSelectedIndex) {
		// Tapping the position that is already selected sets the button against the gallery's
		// selection state, and tapping any other position always enables it. For example, with
		// selectedIndex 2, a tap on 2 while hasSelection() is true disables the button.
		if (selectedIndex == curSelectedIndex) {

			if (!gallery.hasSelection()) {
				sendButton.setEnabled(true);
				sendButton.setBackgroundResource(R.drawable.recharge_player_btn_bg);
			} else {
				sendButton.setEnabled(false);
				sendButton.setBackgroundResource(R.drawable.send_enable_bg);
			}
		} else {

			sendButton.setEnabled(true);
			sendButton.setBackgroundResource(R.drawable.recharge_player_btn_bg);
		}
	}

	private boolean isPropDataChanged() {


		// A gallery that was never bound has a null propBean and always counts as changed.
		// Otherwise the totals and unlock numbers are compared with equals and the unlock level
		// with !=, and the list is checked last.
		if (gallery.propBean == null) {
			return true;
		}
		return !propBean.getTotalNum().equals(gallery.propBean.getTotalNum()) || !propBean.getUnlockNum().equals(gallery.propBean.getUnlockNum()) || propBean.getUnlockLevel() != gallery.propBean.getUnlockLevel() || isPropListChanged();
	}

	private boolean isPropListChanged() {


		// Lists of different length count as changed. Equal-length lists are compared by index on
		// id, count and icon, so the same props in another order also count as changed.
		if (propBean.getPropList().size() != gallery.propBean.getPropCount()) {
			return true;
		}
		for (int i = 0; i < propBean.getPropList().size(); i++) {
			if (!propBean.getPropList().get(i).getPropId().equals(gallery.propBean.getPropList().get(i).getPropId()) || !propBean.getPropList().get(i).getCount().equals(gallery.propBean.getPropList().get(i).getCount()) || !propBean.getPropList().get(i).getIcon().equals(gallery.propBean.getPropList().get(i).getIcon())) {
				return true;
			}
		}
		return false;
	}

	public void resetGallery() {

		gallery.resetPage();
	}

	public int getScreenType() {
		return screenType;
	}

	public void setScreenType(int screenType) {
		this.screenType = screenType;
	}

	/**
	 * The owner must set this to true before any send gets past the first check in sendProp.
	 */
	public void setConnect(boolean isConnect) {

		connected = isConnect;
	}

	public void setOnUserPropListener(OnUsePropListener onUserPropListener) {

		usePropListener = onUserPropListener;
	}

	public interface OnUsePropListener { void onPropUsed(PropBean bean); }
}
