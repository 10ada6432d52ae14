/*
 * Builds the portrait live-room overlay from one inflated layout. It routes taps to chat input,
 * the gift panel, sharing, shopping, the charm ranking, red packets, the game entry and the
 * first-recharge offer. Two listeners split the work: the clickListener field handles dialogs and
 * the collapse toggle, and the widget's own onClick handles chat, gifts and shopping. The
 * collapsed or expanded state lives in the toggle button's tag, which collapseControls and
 * expandControls flip. EventBus is registered on attach and unregistered on detach. Its events
 * collapse or expand the controls, and together with the FirstRechargeManager listener they decide
 * whether the first-recharge dialog opens by itself.
 */
package tv.douyu.view.view.faceinput;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.FirstRechargeManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.advertise.RoomAdvertiseManager;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.control.manager.gift.GiftManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.share.ShareWindow;
import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.BizSuptBean;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.view.FakeWaterMarkView;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.dialog.AliRedPackageDialog;
import tv.douyu.view.dialog.BizSuptGameDialog;
import tv.douyu.view.dialog.FirstRechargeDialog;
import tv.douyu.view.dialog.GoodsListDialog;
import tv.douyu.view.dialog.ShareRoomWindow;
import tv.douyu.view.eventbus.FristRechargeDialogEvent;
import tv.douyu.view.eventbus.ShareWindowCloseEvent;
import tv.douyu.view.eventbus.TipDialogCloseEvent;
import tv.douyu.view.eventbus.TipDialogShowEvent;
import tv.douyu.view.eventbus.UpdateRankListEvent;
import tv.douyu.view.mediaplay.UIBaseGiftWidget;
import tv.douyu.view.mediaplay.UIBroadcastWidget;
import tv.douyu.view.mediaplay.UIDanmuWidget;
import tv.douyu.view.mediaplay.UIPresentWidget;
import tv.douyu.view.mediaplay.UIPropWidget;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.GiftLiveLinearLayout;
import tv.douyu.view.view.LiveFollowView;
import tv.douyu.view.view.LiveVipView;
import tv.douyu.view.view.RankView;
import tv.douyu.view.view.ShowPriseControl;
import tv.douyu.view.view.SoftInputEditText;
import com.dy.live.widgets.bubbleview.BubbbleLayout;

/**
 * Extends the bubble layout so the inflated overlay becomes its child. collapseControls,
 * expandControls, the gift button and gift sending all cast the context to MobilePlayerActivity,
 * so with any other host they throw a ClassCastException.
 */
public class ScreenControlWidget extends BubbbleLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and used for inflation, dialogs, analytics page ids and the casts
     * to the player activity.
     */
    private Context context;

    private RelativeLayout bottomLiveLayout;
    private RelativeLayout bottomControlLayout;
    public UIBroadcastWidget broadcastWidget;// 广播
    private ImageButton toggleControlButton;// 开关
    private CustomImageView bizSuptView;// 游戏入口

    public FaceEditVerticalWidget faceEditWidget;//键盘
    public UIPresentWidget presentWidget;//礼物
    private FirstRechargeDialog firstRechargeDialog;//首次充值
    private GoodsListDialog goodsListDialog;//购买商品的时候的dialog（选择商品）
    private BizSuptGameDialog bizSuptGameDialog;//游戏

    //三个布局
    private LinearLayout liveLayout;//直播中+ 贵宾 + 弹幕 + 赠送弹幕
    private FrameLayout broadcastLayout;//广播，粉丝专属

    // 控件
    private LiveFollowView liveFollowView; // 主播信息（关注:粉丝集合）
    private LiveVipView liveVipView; // 贵客入场等动画

    private RelativeLayout planeRocketLayout;// 飞机和火箭

    public RelativeLayout advertisePresenceLayout;//广告位置占位控件（主页面）
    public RelativeLayout advertiseLayout;//（设置位置）广告盒子
    private LinearLayout boxLayout;//盒子布局（主页面下方，聊天工具的左右边上）
    public CustomImageView advertiseImage;//广告圖

    private LinearLayout welcomeLayout;// 直播中+ 贵宾

    private TextView charmValueView;//魅力值
    private LinearLayout charmView;//整个魅力值view

    private LinearLayout rankAdLayout;//包含广告和排行榜
    private ImageView redPackageImage;//红包
    private AliRedPackageDialog redPackageDialog;//红包dialog

    private ImageButton chatControlButton;// 聊天
    private RelativeLayout giftControlLayout;// 礼物
    private ImageButton shareControlButton;// 分享
    private RelativeLayout shoppingControlLayout;// 购物车
    private GiftLiveLinearLayout giftLiveLayout;
    private UIDanmuWidget danmuWidget;
    private ImageView bannerImage;
    private FakeWaterMarkView fakeWaterMarkView;//假水印

    private ShowPriseControl showPriseControl;//赞
    private ImageButton firstRechargeButton;

    private RelativeLayout mainView;

    private Dialog rankDialog;
    private RankView rankView;//排行榜

    /**
     * Login state captured in initViews. refreshUserState compares against it so that
     * setupFirstRecharge runs again only on a change from logged out to logged in.
     */
    boolean isLoggedIn = false;
    /**
     * Set by setShoppingData. The hide and show animations touch the shopping button only while
     * this is true, so a GONE shopping button is never animated or made visible by them.
     */
    private boolean shoppingEnabled = false;//购物车
    /**
     * Category id passed to setShoppingData. When it is null or empty, the shopping click shows a
     * toast instead of opening the goods dialog.
     */
    private String anchorUid;

    /**
     * Handles the charm ranking, red packet, share, first-recharge, collapse toggle and game
     * entry. setupFirstRecharge and the FristRechargeDialogEvent handler also call it directly
     * with firstRechargeButton to open the first-recharge dialog without a tap.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.charm_view://魅力值排行榜
                    // The dialog is created once, but every click builds a new RankView and sets
                    // it as content. UpdateRankListEvent is then posted before the dialog is
                    // shown.
                    if (rankDialog == null)
                        rankDialog = new Dialog(context, R.style.MyDialogRankStyle);
                    PointManager.getInstance().dot("click_psendlist|page_studio_p", DotUtil.getPlayerPageId(context), null);
                    rankView = new RankView(context, rankDialog);
                    rankDialog.setContentView(rankView);
                    EventBus.getDefault().post(new UpdateRankListEvent());
                    PointManager.getInstance().dot("show_psendlist|page_studio_p", DotUtil.getPlayerPageId(context), null);
                    rankDialog.show();
                    break;
                case R.id.imgv_ali_redpkg: //红包
                    // isFastClick debounces repeated taps; a fast tap returns without opening
                    // anything.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    if (redPackageDialog == null) {
                        redPackageDialog = new AliRedPackageDialog((Activity) context);
                    }
                    // 点击红包
                    String packageId = (String) view.getTag();
                    redPackageDialog.setPackageId(packageId);
                    if (!redPackageDialog.isShowing()) {
                        redPackageDialog.show();
                    }
                    // Any exception from the activity cast or the statistics call is caught, so
                    // the dialog opened above stays open either way.
                    try {
                        // 统计
                        MobilePlayerActivity mobilePlayerActivity = (MobilePlayerActivity) context;
                        mobilePlayerActivity.aliRedPackageManager.onPackageClick(view);
                    } catch (Exception e) {

                    }
                    break;
                case R.id.share_control_widget://分享
                    // With no room loaded the tap does nothing. Otherwise the share window opens
                    // and the controls collapse, and the ShareWindowCloseEvent handler expands
                    // them again when that event arrives.
                    RoomBean room = RoomInfoManager.getInstance().getRoom();
                    if (room != null) {
                        //分享
                        PointManager.getInstance().dot("click_pshare|page_studio_p", DotUtil.getPlayerPageId(context), null);
                        PointManager.getInstance().dot("show_pshare|page_studio_p", DotUtil.getPlayerPageId(context), null);
                        ShareRoomWindow window = new ShareRoomWindow((Activity) context, ShareWindow.Mode.VERTICAL_FULL, room);
                        window.show();
                        collapseControls();

                    }
                    break;
                case R.id.imgb_live_first_recharge: // 首次充值
                    if (firstRechargeDialog == null) {
                        firstRechargeDialog = new FirstRechargeDialog(getContext());
                    }
                    // The anchor view is updated on every call. Source type, analytics and show
                    // run only when the dialog is not already showing, so repeated taps or
                    // automatic opens do not show it twice.
                    firstRechargeDialog.setAnchorView(view);
                    if (!firstRechargeDialog.isShowing()) {
                        firstRechargeDialog.setSourceType(2);
                        PointManager.getInstance().dot("click_pfirstpay_remind|page_studio_p", DotUtil.getPlayerPageId(context), null);
                        PointManager.getInstance().dot("show_pfirstpay_remind|page_studio_p", DotUtil.getPlayerPageId(context), null);
                        firstRechargeDialog.show();
                    }
                    break;
                case R.id.close_open_control_widget: //收起/展开
                    // The tag holds the current state: "收起" means expanded, so a tap collapses;
                    // any other value expands. initViews sets the tag before attaching this
                    // listener, so getTag() is not null here.
                    if (toggleControlButton.getTag().toString().equals("收起")) {
                        collapseControls();
                    } else {
                        expandControls();
                    }
                    break;
                case R.id.imgb_biz_supt_v://游戏点击事件
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    //[练习:前台_点击][原因:点击:游戏]
                    PointManager.getInstance().dot("click_pbiz_icon|page_studio_p", DotUtil.getPlayerPageId(context), null);
                    // The dialog is created once; the game URL is read from the view tag on every
                    // click, so a later setBizSuptData with another URL reaches the existing dialog.
                    if (bizSuptGameDialog == null) {
                        bizSuptGameDialog = new BizSuptGameDialog(getContext());
                    }
                    //保存数据
                    String gameUrl = (String) view.getTag(view.getId());
                    bizSuptGameDialog.setUrl(gameUrl);
                    bizSuptGameDialog.show();
                    //[练习:前台_曝光][原因:游戏弹窗]
                    PointManager.getInstance().dot("show_pbiz_icon_game|page_studio_p");
                    break;
            }
        }
    };


    private boolean firstRechargeEligible = false;//首次充值资格    判断是否能弹首次充值弹窗
    private boolean firstRechargeActive = false;//首次充值状态


    /**
     * Posted on firstRechargeButton five minutes after the offer appears, and removed in
     * onDetachedFromWindow. It makes the button GONE, which also keeps both control animations
     * from touching it afterwards.
     */
    private Runnable hideRechargeButtonTask = new Runnable() {
        @Override
        public void run() {
            if (firstRechargeButton != null) {
                firstRechargeButton.setVisibility(GONE);
            }
        }
    };


    public FaceEditVerticalWidget getFaceEditWidget() {
        return faceEditWidget;
    }

    //赠送礼物
    public UIBaseGiftWidget getGiftWidget() {
        // Returns the gift widget held inside presentWidget, which initViews finds during
        // construction.
        return presentWidget.giftWidget;
    }

    public ImageView getmImagevRedPackage() {
        return redPackageImage;
    }

    /**
     * Each constructor stores the context before initViews, because inflation and every lookup
     * there use this field.
     */
    public ScreenControlWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public ScreenControlWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ScreenControlWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout into this view and wires every child. faceEditWidget and presentWidget
     * must be found before their listeners are set, and loadAdvertise needs advertiseImage and
     * advertiseLayout already assigned. It ends by reading the login state and registering the
     * first-recharge listener.
     */
    private void initViews() {
        invalidate();
        //初始化布局文件（从ScreenControlWidget（this：R.layout.view_live_control_widget）进行绘制）
        LayoutInflater.from(context).inflate(R.layout.view_live_control_widget, this);

        //广播
        broadcastWidget = (UIBroadcastWidget) findViewById(R.id.broadcast_widget);
        Animation giftShake = AnimationUtils.loadAnimation(context, R.anim.anim_gift_shake);//礼物揺动
        // The shake animation is started once, at inflation, on the gift button view.
        findViewById(R.id.gift_control_widget).startAnimation(giftShake);
        boxLayout = (LinearLayout) findViewById(R.id.layout_box);
        redPackageImage = (ImageView) findViewById(R.id.imgv_ali_redpkg);//红包
        redPackageImage.setOnClickListener(clickListener);

        // 直播中控件
        mainView = (RelativeLayout) findViewById(R.id.main_view);

        // 直播中+ 贵宾 + 弹幕 + 赠送弹幕
        liveLayout = (LinearLayout) findViewById(R.id.mainlayout_liveLayout);
        //直播中+ 贵宾
        welcomeLayout = (LinearLayout) findViewById(R.id.mainlayout_welcome_Liveview);

        // These helpers receive this widget and are kept for the show, hide and destroy calls made
        // during collapse, expand and detach.
        liveFollowView = new LiveFollowView(this);
        liveVipView = new LiveVipView(this);

        showPriseControl = new ShowPriseControl(this);
        //下方赞+广告(包括礼物、聊天等)
        bottomLiveLayout = (RelativeLayout) findViewById(R.id.mainlayout_bottom_live);
        //广告条+排行榜
        rankAdLayout = (LinearLayout) findViewById(R.id.mainlayout_rank_ad);
        //广播
        broadcastLayout = (FrameLayout) findViewById(R.id.mainlayout_UIBroadcast);

        //弹幕
        danmuWidget = (UIDanmuWidget) findViewById(R.id.verticallive_danmu_widget);
        //飞机火箭
        planeRocketLayout = (RelativeLayout) findViewById(R.id.mainlayout_plane_rocket);//特效

        // 房间影藏、展现的按钮 V
        toggleControlButton = (ImageButton) findViewById(R.id.close_open_control_widget);
        // The starting tag marks the controls as expanded; collapseControls and expandControls
        // keep tag and icon in step from then on.
        toggleControlButton.setTag("收起");
        toggleControlButton.setOnClickListener(clickListener);

        // 游戏入口
        bizSuptView = (CustomImageView) findViewById(R.id.imgb_biz_supt_v);
        //魅力值
        charmValueView = (TextView) findViewById(R.id.charm_value);
        charmView = (LinearLayout) findViewById(R.id.charm_view);//整个魅力值
        bizSuptView.setOnClickListener(clickListener);
        charmView.setOnClickListener(clickListener);

        //底部控制栏
        bottomControlLayout = (RelativeLayout) findViewById(R.id.view_bottom_control);
        // 礼物、聊天等
        faceEditWidget = (FaceEditVerticalWidget) findViewById(R.id.faceEditWidget);//键盘＋表情＋贴图
        presentWidget = (UIPresentWidget) findViewById(R.id.present_bottom);//礼物界面
        // Using a prop closes the gift panel and opens the chat input with its entry reset.
        presentWidget.propWidget.setOnUserPropListener(new UIPropWidget.OnUsePropListener() {
            @Override
            public void onPropUsed(PropBean prop) {
                setGiftPanelVisible(false);
                showFaceInput();
                faceEditWidget.resetInput();
            }
        });

        //首次充值
        firstRechargeButton = (ImageButton) findViewById(R.id.imgb_live_first_recharge);
        firstRechargeButton.setOnClickListener(clickListener);

        // 广告
        advertisePresenceLayout = (RelativeLayout) findViewById(R.id.advertise_prenselayout);
        advertiseLayout = (RelativeLayout) findViewById(R.id.p_advertise_layout);
        advertiseImage = (CustomImageView) findViewById(R.id.im_advertise);

        //键盘回调监听
        faceEditWidget.inputEdit.setOnToggleListener(new SoftInputEditText.OnToggleListener() {

            @Override
            public void onSoftInputHide(EditText v) {
                //隐藏键盘
                MasterLog.g("cici3", "onHideSoftInput");
            }

            @Override
            public void onSoftInputShow(EditText v) {
                //显示键盘
                MasterLog.g("cici3", "onShowSoftInput");
            }
        });

        chatControlButton = (ImageButton) findViewById(R.id.chat_control_widget);
        // Chat, gift and shopping go to this widget's own onClick, while share, charm, game,
        // toggle, red packet and recharge go to clickListener.
        chatControlButton.setOnClickListener(this);

        giftControlLayout = (RelativeLayout) findViewById(R.id.gift_control_layout);
        giftControlLayout.setOnClickListener(this);

        shareControlButton = (ImageButton) findViewById(R.id.share_control_widget);
        shareControlButton.setOnClickListener(clickListener);

        shoppingControlLayout = (RelativeLayout) findViewById(R.id.shopping_control_layout);
        shoppingControlLayout.setOnClickListener(this);

        loadAdvertise();

        //添加触摸事件
        mainView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (faceEditWidget.getVisibility() == View.VISIBLE) {
                    hideFaceInput();
                    result = true;
                } else if (presentWidget.getVisibility() == View.VISIBLE) {
                    setGiftPanelVisible(false);
                    result = true;
                }
                return result;
            }
        });

        //初始化首次充值
        isLoggedIn = UserInfoManger.getInstance().isLogin();
        setupFirstRecharge();
        fakeWaterMarkView = (FakeWaterMarkView) findViewById(R.id.fake_water_mark);
    }


    /**
     * Runs the first-recharge setup again once, when the user was logged out at init and is now
     * logged in. The flag is never set back to false, so after a logout a second login does not
     * repeat it.
     */
    public void refreshUserState() {
        if(!isLoggedIn && UserInfoManger.getInstance().isLogin()) {
            isLoggedIn = true;
            setupFirstRecharge();
        }
    }


    /**
     * Passes the ad image and its container to RoomAdvertiseManager for the request; it is public
     * so it can be called again to reload.
     */
    public void loadAdvertise() {//获取广告数据
        RoomAdvertiseManager.getInstance(context).requestAdvertise(advertiseImage, advertiseLayout);
    }

    /**
     * Hands the activity to the chat widget for its keyboard handling.
     */
    public void setActivity(Activity activity) {
        //主要是控制键盘
        faceEditWidget.setupKeyboard(activity);
    }

    //获取
    public LinearLayout getMainlayout_liveLayout() {
        return liveLayout;
    }

    public LinearLayout getMainlayout_welcome_Liveview() {
        return welcomeLayout;
    }

    /**
     * Removes all children from both layouts returned by the two getters above.
     */
    public void clearLiveViews() {
        if (liveLayout != null)
            liveLayout.removeAllViews();
        if (welcomeLayout != null)
            welcomeLayout.removeAllViews();
    }

    /**
     * 收起控件
     */
    public void collapseControls() {
        // The open icon and the "展开" tag make the next toggle tap expand the controls.
        toggleControlButton.setImageResource(R.drawable.live_open_selector);
        toggleControlButton.setTag("展开");

        liveFollowView.hideTopLayout();
        liveVipView.hideWithAnimation(false);

        showPriseControl.hide();

        broadcastLayout.setVisibility(View.INVISIBLE);

        // setGiftPanelVisible(false) makes the danmu widget VISIBLE, so the danmu widget must be
        // set INVISIBLE after this call, as the next line does; swapping the two lines would leave
        // danmu showing.
        setGiftPanelVisible(false);
        danmuWidget.setVisibility(View.INVISIBLE);
        planeRocketLayout.setVisibility(View.INVISIBLE);
        ((MobilePlayerActivity) context).liveLayout.setVisibility(View.INVISIBLE);

        // Animates the rank/ad strip and the bottom buttons out; each becomes INVISIBLE only when
        // its animation ends.
        hideControlsAnimated();
    }

    //隐藏 赞+广告(包括礼物、聊天等)
    public void hideBottomLayout() {
        showPriseControl.hide();
        bottomLiveLayout.setVisibility(View.INVISIBLE);
    }

    //显示 赞+广告(包括礼物、聊天等)
    public void showBottomLayout() {
        showPriseControl.show();
        bottomLiveLayout.setVisibility(View.VISIBLE);
    }

    //是否为收起标志
    public boolean getShowOrHideTag() {
        return toggleControlButton.getTag().toString().equals("收起");
    }

    /**
     * Shows the top, VIP and broadcast layers and animates the controls in without changing the
     * toggle tag, the danmu widget or the activity layout; hideFaceInput uses it.
     */
    public void showLiveWidgets() {
        liveFollowView.showTopLayout();
        liveVipView.showWithAnimation(true);
        broadcastLayout.setVisibility(View.VISIBLE);
        showControlsAnimated();
    }

    /**
     * Mirror of showLiveWidgets, used by showFaceInput when the chat input opens.
     */
    public void hideLiveWidgets() {
        liveFollowView.hideTopLayout();
        liveVipView.hideWithAnimation(true);
        broadcastLayout.setVisibility(View.INVISIBLE);
        hideControlsAnimated();
    }

    /**
     * 展开控件
     */
    public void expandControls() {
        // Expanding brings back danmu, effects, broadcast and the activity layout, but does not
        // reopen the gift panel that collapseControls closed.
        toggleControlButton.setImageResource(R.drawable.live_close_selector);
        toggleControlButton.setTag("收起");

        liveFollowView.showTopLayout();
        liveVipView.showWithAnimation(false);

        showPriseControl.show();
        broadcastLayout.setVisibility(View.VISIBLE);// 广播

        danmuWidget.setVisibility(View.VISIBLE);
        planeRocketLayout.setVisibility(View.VISIBLE);
        ((MobilePlayerActivity) context).liveLayout.setVisibility(View.VISIBLE);
        showControlsAnimated();

    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the helper views, drops the EventBus registration made in onAttachedToWindow
        // and the FirstRechargeManager listener, and removes the pending hide task so it cannot
        // run on a detached view.
        super.onDetachedFromWindow();
        //解除EventBus绑定
        if (liveFollowView != null)
            liveFollowView.unregisterEventBus();

        if (showPriseControl != null) {
            showPriseControl.destroy();
        }
        // 销毁可能的动画
        if (liveVipView != null) {
            liveVipView.destroy();
        }

        if (redPackageDialog != null) {
            redPackageDialog.release();
        }

        EventBus.getDefault().unregister(this);
        FirstRechargeManager.getInstance().clearListener();

        //移除回调
        if (firstRechargeButton != null && hideRechargeButtonTask != null) {
            firstRechargeButton.removeCallbacks(hideRechargeButtonTask);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so a view that is attached again
        // subscribes again.
        EventBus.getDefault().register(this);
    }

    /**
     * Clears the chat panel and keyboard before collapsing, so the collapsed overlay has no input
     * left open; the close events below expand it again.
     */
    public void onEventMainThread(TipDialogShowEvent event) {
        //弹出dialog的时候点击分享或取消会回调
        faceEditWidget.resetPanel();
        faceEditWidget.setVisibility(View.GONE);//挂起
        DeviceUtils.hideSoftInput(context);//键盘
        collapseControls();//收起
    }

    /**
     * Both close events expand the controls, whatever state they were in before the window or
     * dialog opened.
     */
    public void onEventMainThread(ShareWindowCloseEvent event) {
        expandControls();
    }

    public void onEventMainThread(TipDialogCloseEvent event) {
        expandControls();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.chat_control_widget:
                //[练习:前台_点击主播页弹幕按钮]
                PointManager.getInstance().dot("click_pmsg|page_studio_p", DotUtil.getPlayerPageId(context), null);
                //点击chat
                showFaceInput();
                break;

            case R.id.gift_control_layout:
                // The gift panel opens only if the gift widget allows sending in the activity's
                // current room. The props list for that room is then requested, and the prop
                // widget is filled in onSuccess, the only callback overridden here.
                if (presentWidget.giftWidget.checkCanSend(((MobilePlayerActivity) context).room)) {
                    PointManager.getInstance().dot("click_pgift|page_studio_p", DotUtil.getPlayerPageId(context), null);
                    PointManager.getInstance().dot("show_pgift|page_studio_p", DotUtil.getPlayerPageId(context), null);
                    setGiftPanelVisible(true);
                    //网络请求
                    APIHelper.getInstance().getPropsList(((MobilePlayerActivity) context).room.getId(), new DefaultCallback<PropBean>() {
                        @Override
                        public void onSuccess(PropBean data) {
                            presentWidget.propWidget.setPropData(data);
                        }
                    });
                }
                break;
            case R.id.shopping_control_layout:
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // With no anchor uid a toast is shown and the dialog is not opened.
                if (TextUtils.isEmpty(anchorUid)) {
                    ToastUtils.show(R.string.no_anchor_uid);
                    break;
                }
                if (goodsListDialog == null) {
                    goodsListDialog = new GoodsListDialog(context, R.style.setting_birthday_dialog);
                }
                // 新增【【统计】】主播店铺按钮点击
                PointManager.getInstance().dot("click_mdse_buy_tab|page_studio_l", "", DotUtil.buildKeyValueParams(new String[]{
                        "type", "1"}));
                // The goods dialog is created once and given the current anchor uid before every
                // show.
                goodsListDialog.setCategory(anchorUid);
                goodsListDialog.show();
                break;

        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean result;
        if (context != null
                && ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//点返回键
            if (isFaceInputShowing()) {//隐藏键盘
                hideFaceInput();
                result = true;
            } else {
                result = false;
            }
        } else {
            result = super.dispatchKeyEventPreIme(event);
        }
        return result;
    }

    /**
     * Hides the bottom bar at once, shows the chat input with focus, and animates the live widgets
     * out.
     */
    private void showFaceInput() {
        bottomControlLayout.setVisibility(View.GONE);
        faceEditWidget.setVisibility(View.VISIBLE);
        faceEditWidget.requestInputFocus();
        hideLiveWidgets();
    }

    /**
     * Reverses showFaceInput: clears the panel, hides the keyboard and animates the live widgets
     * back in.
     */
    public void hideFaceInput() {
        faceEditWidget.resetPanel();
        faceEditWidget.setVisibility(View.GONE);
        DeviceUtils.hideSoftInput(context);
        showLiveWidgets();

        // The bottom bar is made visible 200 ms later rather than together with the other widgets.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomControlLayout.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both return false.
     */
    public boolean isFaceInputShowing() {
        return (faceEditWidget.getVisibility() == View.VISIBLE);
    }


    //礼物：包括礼物、背包、魅力一周等
    public void setGiftPanelVisible(boolean visible) {
        presentWidget.giftWidget.setShown(visible);
        if (visible) {
            danmuWidget.setVisibility(View.INVISIBLE);//弹幕
            presentWidget.setVisibility(View.VISIBLE);

            presentWidget.giftWidget.updateSendButton();
            presentWidget.giftWidget.refreshBalances();
            bottomControlLayout.setVisibility(View.INVISIBLE);
        } else {
            danmuWidget.setVisibility(View.VISIBLE);
            presentWidget.setVisibility(View.GONE);
            presentWidget.giftWidget.updateFirstTip();
            bottomControlLayout.setVisibility(View.VISIBLE);
        }
    }

    public UIDanmuWidget getDanmu_widget() {
        return danmuWidget;
    }

    /**
     * 设置礼物数据
     */
    public void setGiftData(List<GiftBean> giftsBean) {
        presentWidget.giftWidget.setGiftsData(giftsBean);
    }

    //刷新鱼翅
    public void setYuchi(String yuchi) {
        presentWidget.giftWidget.refreshYuChi();
    }

    //刷新鱼丸
    public void resetGiftWidget() {
        presentWidget.giftWidget.refreshYuWan();
    }

    //设置魅力值
    public void setCharmValue(String charmValueText) {
        // The text is shown as given, with no formatting.
        MasterLog.c("cici", "竖屏魅力值: " + charmValueText);
        if (charmValueView != null)
            charmValueView.setText(charmValueText);
    }

    //获取魅力值
    public String getCharmValue() {
        // Defaults to "0" when the text view is missing; otherwise returns whatever text the view
        // currently shows.
        String charmValueText = "0";
        if (charmValueView != null) {
            charmValueText = charmValueView.getText().toString();
        }
        return charmValueText;
    }


    /**
     * Installs the gift widget's listener. A send needs giftSender.checkNotLoggedElsewhere(extra)
     * to pass, a non-null chatManager, and the danmu manager's message group to equal the
     * activity's current room id. For example, group "123" with room "123" sends, and "123" with
     * "456" shows the reopen toast. The send uses the current room id and passes 1 as the last
     * argument.
     */
    public void setupGiftSender(final String roomId,
                                final GiftManager giftSender, final DanmuManager chatManager) {
        //为发送礼物做准备
        presentWidget.giftWidget.setGiftListener(new UIBaseGiftWidget.VerticalGiftListener() {
            @Override
            public void onGiftSend(int giftId, Object extra[]) {
                // 检查登录情况
                if (giftSender.checkNotLoggedElsewhere(extra)) {
                    //在发送礼物前检查：判断群组是否一致且不能为空
                    if (chatManager != null && context != null &&
                            (TextUtils.equals(chatManager.getMsgGroupId(), ((MobilePlayerActivity) context).getCurrentRoomId()))) {
                        // 礼物发送
                        giftSender.sendGift(((MobilePlayerActivity) context).getCurrentRoomId(), giftId, extra, 1);
                    } else {
                        ToastUtils.show("赠送失败，请重新打开房间");
                    }
                }
            }

            @Override
            public void onRechargeClick() {
                // Tapping recharge inside the gift widget closes the gift panel.
                setGiftPanelVisible(false);
            }
        });
    }

    /**
     * Slides the rank/ad strip left and the bottom buttons out. Each is set INVISIBLE only in
     * onAnimationEnd, so it stays visible while animating. One Animation instance is shared by all
     * bottom buttons, so its single listener hides them together.
     */
    private void hideControlsAnimated() {
        Animation rankDisAni = AnimationUtils.loadAnimation(context, R.anim.anim_rank_ad_left);
        rankAdLayout.startAnimation(rankDisAni);
        rankDisAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rankAdLayout.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.anim_live_nospeak_out);
        chatControlButton.startAnimation(slideUp);
        giftControlLayout.startAnimation(slideUp);
        shareControlButton.startAnimation(slideUp);
        if (shoppingEnabled) {
            shoppingControlLayout.startAnimation(slideUp);
        }
        showPriseControl.priseView.startAnimation(slideUp);//赞
        // The recharge button animates and is hidden only if isShown() is true, both at start and
        // again at animation end; a GONE or INVISIBLE button is left as it is.
        if (firstRechargeButton.isShown()) {
            firstRechargeButton.startAnimation(slideUp);
        }
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chatControlButton.setVisibility(INVISIBLE);
                giftControlLayout.setVisibility(INVISIBLE);//赠送：礼物
                shareControlButton.setVisibility(INVISIBLE);
                if (shoppingEnabled) {
                    shoppingControlLayout.setVisibility(INVISIBLE);
                }
                showPriseControl.priseView.setVisibility(INVISIBLE);
                if (firstRechargeButton.isShown()) {
                    firstRechargeButton.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The game entry animates out only if shown, and ends INVISIBLE so that
        // showControlsAnimated can bring it back.
        if (bizSuptView.isShown()) {
            Animation rightSlideOut = AnimationUtils.loadAnimation(context, R.anim.anim_leave_right_interpolator);
            bizSuptView.startAnimation(rightSlideOut);

            rightSlideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (bizSuptView.isShown()) {
                        bizSuptView.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {


                }
            });
        }
    }

    /**
     * Mirror of hideControlsAnimated with enter animations. It checks getVisibility() != GONE
     * instead of isShown(), so the INVISIBLE recharge button and game icon left by a hide return,
     * while GONE ones set by the timer or hideBizSuptIcon stay hidden.
     */
    private void showControlsAnimated() {
        Animation rankDisAni = AnimationUtils.loadAnimation(context, R.anim.anim_enter_left);
        rankAdLayout.startAnimation(rankDisAni);
        rankDisAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rankAdLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.anim_live_nospeak_in);
        chatControlButton.startAnimation(slideUp);
        giftControlLayout.startAnimation(slideUp);
        shareControlButton.startAnimation(slideUp);
        if (shoppingEnabled) {
            shoppingControlLayout.startAnimation(slideUp);
        }
        showPriseControl.priseView.startAnimation(slideUp);//赞
        if (firstRechargeButton.getVisibility() != GONE) {
            firstRechargeButton.startAnimation(slideUp);
        }
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chatControlButton.setVisibility(View.VISIBLE);
                giftControlLayout.setVisibility(View.VISIBLE);
                shareControlButton.setVisibility(View.VISIBLE);
                if (shoppingEnabled) {
                    shoppingControlLayout.setVisibility(View.VISIBLE);
                }
                if (firstRechargeButton.getVisibility() != GONE) {
                    firstRechargeButton.setVisibility(VISIBLE);
                }
                showPriseControl.priseView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The game icon is animated in only when it is not GONE, and is made VISIBLE at animation
        // end under the same check.
        if (bizSuptView.getVisibility() != GONE) {
            Animation leftSlideIn = AnimationUtils.loadAnimation(context, R.anim.anim_enter_right_interpolator);
            bizSuptView.startAnimation(leftSlideIn);

            leftSlideIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (bizSuptView.getVisibility() != GONE) {
                        bizSuptView.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {


                }
            });
        }
    }

    /**
     * Makes the game entry visible and stores the URL under a tag keyed by the view's id, which
     * the click handler reads back with the same key; data must be non-null or getUrl() throws.
     */
    public void setBizSuptData(BizSuptBean data) {
        if (bizSuptView != null) {
            bizSuptView.setVisibility(View.VISIBLE);
            bizSuptView.setTag(bizSuptView.getId(), data.getUrl());
            PointManager.getInstance().dot("show_pbiz_icon|page_studio_p", DotUtil.getPlayerPageId(context), null);
            ImageLoader.getInstance().loadImage(bizSuptView, data.getImage());
        }
    }


    //判断改用户是否是第一次充值，然后唤醒弹窗
    private void setupFirstRecharge() {
        // On a positive result the button is shown, the show time recorded, and the hide task
        // posted 5 * 60 * 1000 = 300000 ms later. firstRechargeActive keeps the result, false
        // included.
        FirstRechargeManager.getInstance().setListener(new FirstRechargeManager.FirstRechargeListener() {
            @Override
            public void onFirstRechargeResult(boolean show) {
                if (show) { //首次激活
                    firstRechargeButton.setVisibility(View.VISIBLE);
                    //上报接口
                    FirstRechargeManager.getInstance().recordShowTime();
                    //五分钟后消失
                    firstRechargeButton.postDelayed(hideRechargeButtonTask, 5 * 60 * 1000);
                }
                firstRechargeActive = show;

                //cover没有显示时才显示
                if (!FirstRechargeManager.getInstance().hasDeviceShown() &&
                        !SoraApplication.getInstance().fristCoverManager.needShowCover()) {
                    //房间可以弹窗，并且用户状态保存，
                    if (firstRechargeEligible && firstRechargeActive) {
                        clickListener.onClick(firstRechargeButton);
                    }
                }
            }
        });

        // Exceptions from starting the check are printed and ignored, leaving firstRechargeActive
        // unchanged.
        try {
            //获取该用户是否首次
            FirstRechargeManager.getInstance().checkFirstRecharge();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Eligibility is recomputed from the event's room: true only when getIs_pass_player() is "0"
     * and getPayment_mode() is -1. For example, "0" with -1 is eligible, while "1" with -1 or "0"
     * with 0 is not. A null room leaves the previous eligibility untouched.
     */
    public void onEventMainThread(FristRechargeDialogEvent event) {

        RoomBean room = event.getRoomBean();
        if(room != null) {
            //判断是否能弹首次充值弹窗
            firstRechargeEligible = TextUtils.equals("0", room.getIs_pass_player())
                    && -1 == room.getPayment_mode();
            //先去执行弹窗
            if (!FirstRechargeManager.getInstance().hasDeviceShown() &&
                    !SoraApplication.getInstance().fristCoverManager.needShowCover()) {
                //房间可以弹窗，并且用户状态保存，
                if (firstRechargeEligible && firstRechargeActive) {
                    //[练习:前台_点击][原因:首次充值弹窗]
                    clickListener.onClick(firstRechargeButton);
                }
            }
        }

    }

    /**
     * Uses GONE rather than INVISIBLE, so showControlsAnimated will not bring the icon back.
     */
    public void hideBizSuptIcon() {
        if (bizSuptView != null) {
            bizSuptView.setVisibility(View.GONE);
        }
    }

    //清除盒子
    public void resetBoxView() {
        // Undoes setBoxView: shows the ad placeholder again and empties the box.
        advertisePresenceLayout.setVisibility(View.VISIBLE);
        boxLayout.removeAllViews();
    }

    /**
     * The box holds at most one child: old content is removed before the new view is added, and
     * the ad placeholder is hidden meanwhile.
     */
    public void setBoxView(View view) {
        if (boxLayout != null) {
            advertisePresenceLayout.setVisibility(View.GONE);
            boxLayout.removeAllViews();
            boxLayout.addView(view);
        }
    }

    /**
     * Returns the single child added by setBoxView, or null when the box is empty.
     */
    public View getBoxView() {
        return hasBoxView() ? boxLayout.getChildAt(0) : null;
    }

    public boolean hasBoxView() {
        return (boxLayout != null) && (boxLayout.getChildCount() > 0);
    }

    /**
     * Shopping shows only when hasShoppingData is true and the config switch equals "1"; for
     * example, true with "0" gives GONE. The category id is stored as anchorUid either way, and
     * shoppingEnabled decides whether the animations include the button.
     */
    public void setShoppingData(String categoryId, boolean hasShoppingData) {
        boolean showShoppingTab = hasShoppingData && TextUtils.equals("1", AppConfig.getInstance().getWabSwitchTab());
        anchorUid = categoryId;
        shoppingEnabled = showShoppingTab;
        shoppingControlLayout.setVisibility(showShoppingTab ? View.VISIBLE : View.GONE);
    }

    public void setRoomQQData(RoomExtraInfoBean extraInfo) {
        // Forwards the room's extra info to the anchor info view.
        liveFollowView.setExtraInfo(extraInfo);//qq群
    }

    public AliRedPackageDialog getRedPackageDialog() {
        return redPackageDialog;
    }

    /**
     * Both watermark setters forward to the view found at the end of initViews.
     */
    public void setFakeWaterMarkRoomId(String roomId) {
        fakeWaterMarkView.setRoomId(roomId);
    }

    public void setFakeWaterMarkViewDate(String date) {
        fakeWaterMarkView.setDate(date);
    }
}
