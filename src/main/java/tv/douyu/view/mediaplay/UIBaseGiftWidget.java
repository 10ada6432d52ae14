/*
 * A gift panel for the player screen. It inflates one of two layouts depending on the screen type,
 * shows the user's balances from UserInfoManger, lets a gift be chosen in a GridViewGallery, and
 * passes send and recharge actions on to a VerticalGiftListener. A selection flows from the
 * gallery's click listener into onGiftSelected, which stores the index and the parameter array
 * that sendGift reads later. Both send and recharge record a dot event whose id depends on
 * screenType. screenType must be known before initViews runs because it decides which views exist;
 * calling setScreenType afterwards changes event ids and gallery data but not the inflated layout.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.eventbus.BunbbleShowEvent;
import tv.douyu.view.view.GridViewGallery;

public class UIBaseGiftWidget extends FrameLayout implements View.OnClickListener {
    /**
     * Screen types read from the GiftWidget styled attribute. They choose the layout in initViews
     * and the event ids in sendGift and onRecharge.
     */
    public static final int TYPE_LANDSCAPE = 1;
    public static final int TYPE_YUWAN = 2;
    public static final int TYPE_PORTRAIT = 3;

    protected LinearLayout rechargeLayout, giftLayout, firstTipLayout;
    protected FrameLayout mainLayout;
    protected Context context;
    protected TextView balanceText, yuchiText;
    protected TextView sendButton;
    protected int screenType;
    protected GridViewGallery giftGallery;
    protected boolean shown = false;
    protected long timestamp;
    protected VerticalGiftListener listener;
    /**
     * Set once any gift has been picked and never cleared here; updateFirstTip acts only after
     * that.
     */
    boolean hasSelection = false;

    /**
     * -1 means nothing is selected; sendGift needs a non-negative index and non-null data.
     */
    protected int selectedIndex = -1;
    /**
     * Parameter array from the gallery, read by position in sendGift at indexes 1, 3, 4, 5 and 6.
     */
    protected Object[] selectedData = null;
    private List<GiftBean> gifts;

    GridViewGallery.onGiftImageClickListener giftClickListener = new GridViewGallery
            .onGiftImageClickListener() {

        @Override
        public void onImageClick(int position, Object[] param) {
            onGiftSelected(position, param);
        }

    };

    public UIBaseGiftWidget(Context context) {
        // The one-argument constructor leaves screenType at 0, which matches no type, so initViews
        // inflates the vertical layout without the landscape colors.
        super(context);
        this.context = context;
        initViews();
    }

    public UIBaseGiftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray selectStyle = context.obtainStyledAttributes(attrs,
                R.styleable.GiftWidget);
        // Attribute index 0 of GiftWidget, which defaults to landscape when it is absent.
        screenType = selectStyle.getInt(0, TYPE_LANDSCAPE);

        initViews();
    }

    public void initViews() {
        // Only the yuwan layout sets giftLayout, and only the other layout sets mainLayout and
        // firstTipLayout, so each method that touches them depends on the matching screen type.
        if (screenType == TYPE_YUWAN) {
            LayoutInflater.from(context).inflate(R.layout.view_player_yuwan_widget, this);
            giftLayout = (LinearLayout) findViewById(R.id.yuwan_widget_gift_layout);
        } else {

            LayoutInflater.from(context).inflate(R.layout.view_player_gift_vertical, this);
            mainLayout = (FrameLayout) findViewById(R.id.mainlayout_giftview);
            mainLayout.setOnClickListener(this);
            firstTipLayout = (LinearLayout) findViewById(R.id.first_tip);
        }

        // Landscape reuses the vertical layout and recolors its containers and dividers and sets
        // its labels to black text.
        if (screenType == TYPE_LANDSCAPE) {
            findViewById(R.id.yuwan_info_container).setBackgroundColor
                    (getResources().getColor(R.color.white));
            findViewById(R.id.gift_info_container).setBackgroundColor(getResources().getColor(R.color.white));
            findViewById(R.id.divider_1).setBackgroundColor(getResources().getColor(R.color.divider_color));
            findViewById(R.id.divider_2).setBackgroundColor(getResources().getColor(R.color.divider_color));
            TextView rechargeLabel = (TextView) findViewById(R.id.yuwan_info_recharge_label);
            TextView yuwanLabel = (TextView) findViewById(R.id.yuwan_info_yuwan_label);
            TextView yuchiLabel = (TextView) findViewById(R.id.yuwan_info_yuchi_label);
            rechargeLabel.setTextColor(getResources().getColor(R.color.text_color_black));
            yuwanLabel.setTextColor(getResources().getColor(R.color.text_color_black));
            yuchiLabel.setTextColor(getResources().getColor(R.color.text_color_black));
        }
        // These views are looked up whichever layout was inflated, so both layouts must define
        // these ids.
        giftGallery = (GridViewGallery) findViewById(R.id.hgvg);
        balanceText = (TextView) findViewById(R.id.yuwan_info_yuwan_txt);
        yuchiText = (TextView) findViewById(R.id.yuwan_info_yuchi_txt);
        sendButton = (TextView) findViewById(R.id.send_gift);
        sendButton.setOnClickListener(this);
        rechargeLayout = (LinearLayout) findViewById(R.id.new_sendgift_recharge);
        rechargeLayout.setOnClickListener(this);

    }

    public int getScreenType() {
        return TYPE_LANDSCAPE;
    }

    public void setScreenType(int type) {
        this.screenType = type;
    }

    public boolean isShowing() {
        return shown;
    }

    public void setVisible(boolean visible) {
        updateVisibility(visible);
    }

    public void setGiftsData(List<GiftBean> gifts) {
        this.gifts = gifts;
        bindGallery();
    }

    public void setGiftListener(VerticalGiftListener listener) {
        this.listener = listener;
    }

    private void bindGallery() {
        giftGallery.setOnGiftImageClickListener(giftClickListener);
        // The gallery gets screenType along with the gift list so it can lay out gifts for the
        // current mode.
        giftGallery.setData(context, gifts, screenType);
    }

    public void onGiftSelected(int position, Object[] param) {
        // Must run before selectedIndex changes, because setSendBtnChecked compares the new
        // position with the previous selection.
        setSendBtnChecked(position);
        selectedIndex = position;
        selectedData = param;
        hasSelection = true;
    }

    public void updateVisibility(boolean visible) {
        if (screenType == TYPE_YUWAN) {
            giftLayout.setVisibility(visible ? VISIBLE : GONE);
        } else {
            mainLayout.setVisibility(visible ? VISIBLE : GONE);
        }
        // The send button state is refreshed from the gallery's change flag on every visibility
        // change.
        updateSendButton();
    }

    public void setShown(boolean shown) {
        // Balances are reloaded before the shown flag changes, so fresh values appear whether the
        // panel opens or closes.
        refreshBalances();
        this.shown = shown;
        if (shown) {
            show();
        } else {
            hide();
        }
    }

    public void refreshBalances() {
        MasterLog.g("getUserInfo2", "getUserInfo2" + UserInfoManger.getInstance().getConfigString("yu_ci"));
        // Balances come from config strings stored under "gold1" and "yu_ci".
        balanceText.setText(UserInfoManger.getInstance().getConfigString("gold1"));
        yuchiText.setText(UserInfoManger.getInstance().getConfigString("yu_ci"));
    }

    public void refreshYuChi() {
        yuchiText.setText(UserInfoManger.getInstance().getConfigString("yu_ci"));
    }

    public void setYuChi(String yuChi) {
        yuchiText.setText(yuChi);
    }

    public void refreshYuWan() {
        balanceText.setText(UserInfoManger.getInstance().getConfigString("gold1"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_sendgift_recharge:
                onRecharge();
                break;
            case R.id.send_gift:
                sendGift();
                break;
            default:
                // do nothing
        }
    }

    public void sendGift() {
        String dot_id = "";
        // Unknown types fall back to the landscape event id.
        switch (screenType) {
            case TYPE_LANDSCAPE:
                dot_id = "click_hgift_send|page_studio_l";
                break;
            case TYPE_YUWAN:
                dot_id = "click_fgift_send|page_studio_l";

                break;
            case TYPE_PORTRAIT:
                dot_id = "click_pgift_send|page_studio_p";
                break;
            default:
                dot_id = "click_hgift_send|page_studio_l";
                break;
        }

        // Nothing happens without a selection, or when the gallery reports no change.
        if (selectedIndex >= 0 && selectedData != null) {
            if (giftGallery.hasAnyChange()) {
                // A bubble event is posted only when checkBalance accepts selectedData[5] and
                // selectedData[6]; otherwise a toast is shown.
                if (UserInfoManger.getInstance().checkBalance(selectedData[5].toString(), (selectedData[6]).toString())) {
                    EventBus.getDefault().post(new BunbbleShowEvent(selectedData[4].toString(), selectedData[3].toString(),
                            (ImageView) selectedData[1]));
                } else {
                    ToastUtils.showToast("数量不足");
                }
                // send gift
                GiftBean gift = gifts.get(selectedIndex);
                // selectedIndex indexes the list passed to setGiftsData, so that list must match
                // the data the gallery was bound with.
                PointManager.getInstance().dot(dot_id, DotUtil.getPlayerPageId(context), DotUtil.buildGiftParams
                        (gift, ""));
                listener.onGiftSend(selectedIndex, selectedData);
            }
        }
    }

    public void onRecharge() {
        // Clears the gallery selection before the listener is told about the recharge.
        resetGallery();
        if (listener != null) listener.onRechargeClick();

        String dot_id = "";
        switch (screenType) {
            case TYPE_LANDSCAPE:
                dot_id = "click_hgift_balance|page_studio_l";
                break;
            case TYPE_YUWAN:
                dot_id = "click_fgift_balance|page_studio_l";
                break;
            case TYPE_PORTRAIT:
                dot_id = "click_pgift_balance|page_studio_p";
                break;
            default:
                dot_id = "click_hgift_balance|page_studio_l";
                break;
        }
        PointManager.getInstance().dot(dot_id, DotUtil.getPlayerPageId(context), "");
        // Logged-in users only see a toast; anyone else gets the login dialog, which needs context
        // to be a FragmentActivity.
        if (UserInfoManger.getInstance().isLogin()) {
            ToastUtils.showToast("暂不支持充值哦，请去正式版充值~\n");
        } else {
            LoginDialogManager.getInstance().showLoginDialogWithFac(
                    (FragmentActivity) context,
                    context.getClass().getName(),
                    dot_id);
        }
    }

    public void updateSendButton() {
        // The enabled look uses recharge_player_btn_bg and the disabled look uses send_enable_bg.
        if (giftGallery.hasAnyChange()) {
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.drawable.recharge_player_btn_bg);
        } else {
            sendButton.setEnabled(false);
            sendButton.setBackgroundResource(R.drawable.send_enable_bg);
        }
    }

    protected void setSendBtnChecked(int position) {
        // Picking the same gift again enables the button when the gallery reports no change and
        // disables it when it does; a different gift always enables it. Example: previous index 2,
        // tap index 2 with a change pending, and the button is disabled.
        if (selectedIndex == position) {
            if (!giftGallery.hasAnyChange()) {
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

    public boolean checkCanSend(RoomBean roomBean) {
        // Checks run in order and stop at the first failure: a credit limit of "1", the user's own
        // room, not logged in, then an empty gift list. Each failure shows a toast or the login
        // dialog and returns false.
        if (roomBean != null && "1".equals(roomBean.getCreditLimit())) {
            ToastUtils.showToast("主播房间违规 积分过低 礼物系统不可用!");
            return false;
        }

        if (isOwnRoom(roomBean)) {
            ToastUtils.showToast("自己的房间不能送礼物!");
            return false;
        }

        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager
                    .getInstance()
                    .showLoginDialogWithFac(
                            (FragmentActivity) context,
                            context.getClass().getName(), "click_pgift");
            return false;
        }

        if (gifts == null || gifts.size() <= 0) {
            ToastUtils.showToast(getResources().getString(R.string.msg_gift));
            return false;
        }

        return true;

    }

    public boolean isOwnRoom(RoomBean roomBean) {
        // A null room counts as not owned.
        return roomBean != null && roomBean.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"));
    }

    public void resetGallery() {
        giftGallery.clearSelection();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        MasterLog.c("ZC_", "hideView:" + getVisibility());
        // Clears the shown flag only when the view is currently visible.
        if (getVisibility() == VISIBLE) {
            shown = false;
        }
    }

    public void updateFirstTip() {
        if (hasSelection) {
            // The tip shows when Util.isFirstTime reports true for "giftTip"; otherwise, a tip
            // that is still visible is hidden.
            if (Util.isFirstTime(context, "giftTip")) {
                setFirstTipVisible(true);
            } else if (firstTipLayout.getVisibility() == VISIBLE) {
                firstTipLayout.setVisibility(GONE);
            }
        }
    }

    private void setFirstTipVisible(boolean visible) {
        if (visible) {
            firstTipLayout.setVisibility(VISIBLE);
            // hide the tip again after three seconds
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstTipLayout.setVisibility(GONE);
                }
            }, 3000L);
        } else {
            firstTipLayout.setVisibility(GONE);
        }
    }

    /**
     * Callbacks for the panel's two actions; onGiftSend receives the selected index and its
     * parameter array.
     */
    public interface VerticalGiftListener {
        void onRechargeClick();

        void onGiftSend(int position, Object[] param);
    }

}
