/*
 * Runs the personal-center tab. A lazily loaded fragment shows either a logged-in profile (name,
 * balances, level bar, avatar with audit state) or a login and register prompt, plus four menu
 * groups built from parallel title and icon lists. lazyLoad and onVisible refresh through
 * refreshViews. EventBus events and a Handler message posted after the profile download also
 * refresh, and needRefreshUserLevel decides whether the level row is redrawn. Fixed views are
 * routed through onClick and menu items through itemClickListener. Most targets need login and
 * otherwise open the login dialog. Red dots come from stored week numbers, server counts and a
 * local download table.
 */
package tv.douyu.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evmeto.dot.PointManager;
import com.dy.live.utils.UIUtils;
import com.dy.video.DYVideoRecorderActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.FillUserInfoDialogManager;
import tv.douyu.control.manager.LiveHelperManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.sql.SQLHelper;
import tv.douyu.misc.config.AppConfig;
import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.DYMessageUtil;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ShardPreUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.model.bean.PersonalLetterCountModel;
import tv.douyu.model.bean.UserBean;
import tv.douyu.view.activity.AccountDetailActivity;
import tv.douyu.view.activity.AnchorRelationDetailActivity;
import tv.douyu.view.activity.CertificationActivity;
import tv.douyu.view.activity.EmailBindActivity;
import tv.douyu.view.activity.FollowActivity;
import tv.douyu.view.activity.GameCenterNativeActivity;
import tv.douyu.view.activity.LiveHistroyActivity;
import tv.douyu.view.activity.LiveHistroyActivityOld;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.activity.MyFollowActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.PersonalLetterActivity;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.activity.RemindActivity;
import tv.douyu.view.activity.SetupActivity;
import tv.douyu.view.activity.SpecialTopWebActivity;
import tv.douyu.view.activity.WebActivity;
import tv.douyu.view.activity.TaskActivity;
import tv.douyu.view.activity.UnicomFlowActivity;
import tv.douyu.view.activity.UserInfoActivity;
import tv.douyu.view.activity.VideoCollectionActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.UpdateAvatarEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.ExpandableStartView;
import tv.douyu.view.view.customview.CustomItemModel;
import tv.douyu.view.view.customview.CustomLinearLayout;
import tv.douyu.view.view.guideview.GuideHelper;

//我的
public class MoreFragment extends BaseLazyFragment implements View.OnClickListener, ExpandableStartView.ExpandableCallback {
    @InjectView(R.id.main_layout)
    public RelativeLayout main_layout;

    @InjectView(R.id.personal_letter_count_txt)
    TextView personal_letter_count_txt;

    @InjectView(R.id.iv_user_center_setting)
    ImageView ivSetting;
    @InjectView(R.id.history_layout)
    public LinearLayout history_layout;
    @InjectView(R.id.message_layout)
    public LinearLayout message_layout;
    //消息 按钮右上角的数字 小红点
    @InjectView(R.id.msg_unread_dot)
    TextView msg_unread_reddot;
    @InjectView(R.id.task_layout)
    public LinearLayout task_layout;
    @InjectView(R.id.recharge_layout)
    public RelativeLayout recharge_layout;

    @InjectView(R.id.expandStartLive)
    public ExpandableStartView expandableStartView;

    @InjectView(R.id.red_dot_img_chongzhi)
    public ImageView red_dot_img_chongzhi;
    @InjectView(R.id.avatar_image)
    public CustomImageView avatar_image;
    @InjectView(R.id.red_dot_img_task)
    public ImageView red_dot_img_task;

    /**
     * Incremented once per setupMenus call, that is, once per view inflation. updateMenuRedDot
     * acts only while this is 2 or less.
     */
    public int visitCount = 0;

    /**
     * Uses an id from a different R class than the other fields. The injector uses that same
     * class.
     */
    @InjectView(com.telnenor.tunion.R.id.login_layout)
    public LinearLayout login_layout;
    @InjectView(R.id.tv_user_center_login)
    public TextView tvLogin;
    @InjectView(R.id.tv_user_center_register)
    public TextView tvRegister;
    @InjectView(R.id.userInfo_layout)
    RelativeLayout userInfo_layout;
    @InjectView(R.id.user_txt)
    public TextView user_txt;
    @InjectView(R.id.yuwan_txt)
    public TextView yuwan_txt;
    @InjectView(R.id.yuci_txt)
    public TextView yuci_txt;
    @InjectView(R.id.prb_user_level)
    ProgressBar progressBarUserLevel;
    @InjectView(R.id.tv_user_level)
    TextView tvUserLevel;
    @InjectView(R.id.status_txt)
    TextView status_txt;
    @InjectView(R.id.avatar_round_img)
    View avatar_round_img;

    @InjectView(R.id.temp_view_iv)
    public ImageView temp_view_iv;
    @InjectView(R.id.user_bg)
    ImageView ivUserBg;
    @InjectView(R.id.advertise_img)
    CustomImageView advertise_img;
    @InjectView(R.id.verify)
    ImageView anchorVerify;

    @InjectView(R.id.live_helper_guide)
    public View mLiveHelperGuideView;

    /**
     * Created in onCreate with the hosting activity and handed out through getFillUserInfoManager.
     */
    private FillUserInfoDialogManager fillUserInfoManager;

    @InjectView(R.id.custom_layout)
    CustomLinearLayout customLayout;

    @InjectView(R.id.custom_layout1)
    CustomLinearLayout customLayout1;

    @InjectView(R.id.custom_layout2)
    CustomLinearLayout customLayout2;

    @InjectView(R.id.custom_layout3)
    CustomLinearLayout customLayout3;
    private LoadingDialog loadingDialog;
    /**
     * The hosting activity, cast in onAttach. It is told about new-game counts and rises in letter
     * count, so it must never be null once the fragment is attached.
     */
    private OnRedDotListener redDotListener;

    /**
     * Start of the day window in 24-hour time, inclusive. updateBackgroundByTime treats hours 7
     * through 18 as day.
     */
    private static final int DEFAULT_HOUR_START = 7;

    /**
     * End of the day window, exclusive. For example, 18:59 gives hour 18 and the day image, while
     * 19:00 gives hour 19 and the night image.
     */
    private static final int DEFAULT_HOUR_END = 19;
    @InjectView(R.id.rel_menu)
    RelativeLayout relMenu;
    @InjectView(R.id.user_bg_layout)
    RelativeLayout relUser;
    //主播相关, 主播招募, 排行榜
    List<CustomItemModel> anchorMenuItems;
    /**
     * Filled in onCreate. buildMenuItems pairs title i with anchorMenuIcons[i], so this list must
     * never be longer than that array.
     */
    private List<String> anchorMenuTitles ;
    /**
     * Three icons, one per anchor-group title, in the same order as the titles.
     */
    private int[] anchorMenuIcons = {R.drawable.icon_anchor_relation,  R.drawable.icon_anchor_recruit, R.drawable.icon_rank_morefrag};

    //我的视频
    List<CustomItemModel> videoMenuItems;
    /**
     * Stays empty when the video switch is off, in which case customLayout1 gets no items.
     */
    private List<String> videoMenuTitles;
    /**
     * Two icons that match the two video titles added in onCreate.
     */
    private int[] videoMenuIcons = {R.drawable.icon_my_video, R.drawable.icon_video_collection};

    //我的账户, 免流量特权, 游戏中心
    List<CustomItemModel> accountMenuItems;
    private List<String> accountMenuTitles;
    /**
     * Three icons for the three account-group titles. Their order must follow accountMenuTitles.
     */
    private int[] accountMenuIcons = {R.drawable.icon_my_account, R.drawable.live_free_data, R.drawable.image_game};

    List<CustomItemModel> taskMenuItems;
    /**
     * Replaced with a one-entry list in onCreate, which matches the single icon below.
     */
    private List<String> taskMenuTitles = null;
    private int[] taskMenuIcons = {R.drawable.clock};


    /**
     * Shared login and profile store. Read for login state, nickname, balances, level, counts and
     * the stored avatar.
     */
    private UserInfoManger userInfoManager;
    /**
     * Lets a network callback trigger refreshUserView by posting updateMessageWhat. It is built in
     * onCreate without a Looper argument, so it runs on the thread that created the fragment.
     */
    private Handler uiHandler;

    /**
     * The only message code uiHandler acts on. Other codes are ignored.
     */
    private final int updateMessageWhat = 0x1111;
    /**
     * First ad from the most recent successful load. The ad image's click listener passes it on,
     * and it stays null until an ad has arrived.
     */
    private AdvertiseBean advertiseBean;
    /**
     * Set to the class name of the screen a click asked for whenever login is required first.
     */
    private String pendingActivityName;
    /**
     * Time in milliseconds when the page last became visible to the user, set in
     * setUserVisibleHint.
     */
    private long pageShowTime;
    /**
     * Time in milliseconds of the last click handled by onClick.
     */
    private long clickTime;
    /**
     * The last new-game response, kept as a JSON string by handleNewGameData.
     */
    private String newGameData;
    /**
     * Number of new-game entries not found among downloaded game ids. It is reset to 0 at the
     * start of each handleNewGameData run.
     */
    private int newGameCount;

    private final String defaultLoginText = "";
    private final String defaultSignText = "";
    private final String defaultAnchorText = "";
    private final String defaultVideoText = "";
    private final String defaultAccountText = "";
    private final String defaultRankText = "";
    private final String defaultRechargeText = "";
    private final String defaultTaskText = "";
    private final String defaultRemindText = "";

    /**
     * Letter count from the previous successful fetch, starting at 0. A higher new count makes the
     * activity show a red dot.
     */
    private int lastPersonalLetterCount;

    /**
     * Created on the first start-live click and reused afterwards, so its callback is registered
     * only once.
     */
    private LiveHelperManager liveHelperManager;
    /**
     * When true, the next logged-in refreshUserView redraws the level text and bar, then clears
     * this flag.
     */
    private boolean needRefreshUserLevel;

    /**
     * Plain factory that takes no arguments. The fragment needs nothing passed in before it is
     * attached.
     */
    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    /**
     * Attaching to an activity that does not implement OnRedDotListener fails immediately, rather
     * than later when a red dot is shown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is the check. On failure the ClassCastException is rethrown with the
            // activity's description in its message.
            redDotListener = (OnRedDotListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnRedDotListener");
        }
    }

    /**
     * Inflation of fragment_more is handed to the base class createView. onViewInflated is where
     * views are set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_more);
    }

    /**
     * Refreshes the profile only when the event names this fragment's own hosting activity class.
     * Events aimed at other activities are ignored.
     */
    public void onEventMainThread(UpdateAvatarEvent event) {
        if (getActivity().getClass().getName().equals(event.activityName)) {
            refreshUserProfile();
        }
    }

    /**
     * Reacts only to events whose type is 12. For those it forces the level row to redraw and
     * refreshes the user view from cached data.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.getType() == 12) {
            needRefreshUserLevel = true;
            refreshUserView();
        }
    }

    /**
     * After a successful login the level row is marked stale, so the new user's level replaces
     * whatever was shown before.
     */
    public void onEventMainThread(LoginSuccesMsgEvent eventMsg) {
        needRefreshUserLevel = true;
        refreshUserView();
    }

    /**
     * Prepares the menu titles, shared managers, the handler and the dialog helpers. Views do not
     * exist yet at this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so the onEventMainThread
        // handlers receive events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        MasterLog.c("cici", "moreFragment onCreate");

        // Three entries to match the three anchor icons. The count, not the text, decides how many
        // items buildMenuItems makes.
        anchorMenuTitles = new ArrayList<>();
        anchorMenuTitles.add("");
        anchorMenuTitles.add("");
        anchorMenuTitles.add("");

        videoMenuTitles = new ArrayList<>();
        // The two video entries are added only when the video switch is on. Otherwise the list
        // stays empty and the video group shows nothing.
        if(AppConfig.getInstance().isVideoSwitchOn()){
            MasterLog.f("MoreFragment" , "不显示我的视频");
            videoMenuTitles.add("");
            videoMenuTitles.add("");
        }

        accountMenuTitles = new ArrayList<>();
        accountMenuTitles.add("");
        accountMenuTitles.add("");
        accountMenuTitles.add("");

        // One entry, matching the single task icon.
        taskMenuTitles = new ArrayList<>();
        taskMenuTitles.add("");

        userInfoManager = UserInfoManger.getInstance();
        loadingDialog = new LoadingDialog(getContext());
        // Message code updateMessageWhat triggers refreshUserView. Every other code is ignored.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case updateMessageWhat:
                        refreshUserView();
                        break;
                    default:
                        break;
                }
            }
        };

        // Needs getActivity, which is non-null here because onAttach has already run.
        fillUserInfoManager = new FillUserInfoDialogManager(getActivity());
    }

    /**
     * Runs after the views are injected. setupMenus comes first so that the menus and click
     * listeners exist before the background is sized.
     */
    @Override
    protected void onViewInflated() {
        setupMenus();
        RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) ivUserBg.getLayoutParams();

        // From KitKat on the background is 227dp tall, and 222dp below that, so the header is 5dp
        // taller on newer systems.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            layoutParams.height = DisPlayUtil.dip2px(getContext() , 227f);
        }else{
            layoutParams.height = DisPlayUtil.dip2px(getContext() , 222f);
        }
        ivUserBg.setLayoutParams(layoutParams);
        // The expandable start view calls back into onExpandStateChanged, onStartLiveClick and
        // onRecordVideoClick on this fragment.
        expandableStartView.setCallback(this);
    }

    /**
     * 根据不同时间段 更换背景图片
     */
    private void updateBackgroundByTime() {
        // The hour is formatted as two digits from 00 to 23, so parseInt always succeeds. For
        // example, "07" becomes 7.
        String hourString = new SimpleDateFormat("HH").format(new Date());
        int time = Integer.parseInt(hourString);
        // Compares against the 7 to 19 window. Midnight, hour 0, falls through to the night image.
        if (time >= DEFAULT_HOUR_START && time < DEFAULT_HOUR_END) {
            ivUserBg.setImageResource(R.drawable.usercenter_top_bg_day);
        } else {
            ivUserBg.setImageResource(R.drawable.usercenter_top_bg_night);
        }
    }

    /**
     * 加载广告
     */
    private void loadAdvertise() {
        // Requests ads for the user-center position. The result decides whether advertise_img is
        // shown.
        AdvertiseManager.getInstance(getActivity())
                .loadAds(getActivity(), new String[]{AdvertiseBean.Position.UserCenter.getValue()}, "0", new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> dataList) {
                        // A null or empty list hides the image, so no stale ad stays on screen.
                        if (dataList != null && !dataList.isEmpty()) {
                            advertise_img.setVisibility(View.VISIBLE);
                            // Only the first ad is shown and kept for the click listener, although
                            // the whole list is reported.
                            advertiseBean = dataList.get(0);
                            ImageLoader.getInstance().loadImage(advertise_img , advertiseBean.url);
                            // Reports the full list that was received, not only the ad that is
                            // displayed.
                            AdvertiseManager.getInstance(getActivity()).uploadAdvertise(getActivity(), dataList, "0");
                        } else {
                            advertise_img.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // Any error hides the ad image, the same as an empty result.
                        advertise_img.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 加载主播开播等级
     */
    private void loadStartLiveLevel(){
        // Fetches the level needed to start a live stream, as text. Failures are ignored and leave
        // the previously stored level unchanged.
        APIHelper.getInstance().getStartLiveLv(getContext(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String s) {
                MasterLog.c("cici" , "getStartLiveLv: " + s);
                // parseIntCeil turns the response text into an int before it is stored in
                // AppConfig for use elsewhere.
                AppConfig.getInstance().setStartLiveLevel(NumberUtils.parseIntCeil(s));
            }

            @Override
            public void onFailure(String errorCode, String message) {

            }
        });
    }

    /**
     * 显示／隐藏活动：渠道包不显示任务
     */
    private void refreshTaskVisibility() {
        MasterLog.c("cici" , "hideChannelTask");
        // Hides the task entry for channels listed in the config switch and shows it for all
        // others.
        if (isTaskHiddenForChannel()) {
            task_layout.setVisibility(View.GONE);
        } else {
            task_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when the app's channel exactly matches one comma-separated entry. For
     * example, with switch "a,b" and channel "b" it returns true, while "ab" would not match.
     */
    private boolean isTaskHiddenForChannel() {
        // Read from the manifest meta-data. TextUtils.equals treats a null channel as unequal to
        // every non-null entry.
        String channel = Util.getMetaData(getActivity(), "UMENG_CHANNEL");
        // The config value is split on commas. Surrounding spaces are kept, so " b" does not equal
        // "b".
        String[] channelArray = AppConfig.getInstance().getChannelSwitch().split(",");
        if (channelArray != null && !TextUtils.isEmpty(channelArray.toString())) {
            for (int i = 0; i < channelArray.length; i++) {
                // Stops at the first match. Duplicate entries change nothing.
                if (TextUtils.equals(channel, channelArray[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * update recharge red dot
     * @return should display dot or not
     */
    private boolean updateRechargeRedDot() {
        // Shows the dot when the current week-of-year is greater than the week last stored by
        // onRechargeClick, and hides it otherwise. The return value tells callers which one
        // happened.
        boolean shouldDisplay = false;
        int lastWeek = SoraApplication.getInstance().rechargeDotManager.getLastWeek();
        Calendar calendar = Calendar.getInstance();
        // Weeks start on Monday, the same rule onRechargeClick uses when it stores the week, so
        // both numbers are computed alike.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        // For example, stored 10 and current 11 show the dot. After a click stores 11 the dot
        // hides until week 12 begins.
        if (currentWeek > lastWeek) {
            shouldDisplay = true;
            red_dot_img_chongzhi.setVisibility(View.VISIBLE);
        } else {
            red_dot_img_chongzhi.setVisibility(View.GONE);
        }
        return shouldDisplay;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register in onCreate, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Touches no views, so it is safe to call before the layout exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible is recorded. Becoming hidden logs nothing.
        if (isVisibleToUser) {
            pageShowTime = System.currentTimeMillis();
            PointManager.getInstance().dot("show_page_my|page_my");
        }
    }

    /**
     * Handles every view registered in bindClickListeners except the ad image. Ids not listed fall
     * through without any action.
     */
    @Override
    public void onClick(View v) {
        // Records the time of every click, including clicks on ids the switch ignores.
        clickTime = System.currentTimeMillis();
        switch (v.getId()) {
            // The user-name text and the login text share one branch and report the same event.
            case R.id.user_txt://用户名
            case R.id.tv_user_center_login://登录
                PointManager.getInstance().dot("click_login|com_module");
                openUserInfo("click_login");
                break;
            case R.id.avatar_image://用户头像
                PointManager.getInstance().dot("click_avatar|page_my");
                openUserInfo("click_avatar");
                break;
            case R.id.iv_user_center_setting://设置
                openSettings();
                PointManager.getInstance().dot("click_setting|page_my");
                break;
            case R.id.tv_user_center_register://注册
                PointManager.getInstance().dot("click_sign|com_module");
                openUserInfo("click_sign");
                break;
            case R.id.userInfo_layout://用户信息
                PointManager.getInstance().dot("click_men|page_my");
                openUserInfo("click_men");
                break;
            case R.id.history_layout://历史
                openLiveHistory();
                PointManager.getInstance().dot("click_history_my|page_my");
                break;
            case R.id.message_layout://私信
                PointManager.getInstance().dot("click_prmsg|page_my");
                // The message switch picks the screen. When it is on, the message center opens.
                // When it is off, the personal letter screen opens. Either way a logged-out user
                // gets the login dialog.
                if (AppConfig.getInstance().isMessageSwitchOn()) {
                    if (UserInfoManger.getInstance().isLogin()) {
                        DYMessageUtil.openMessageCenter(getActivity());
                    } else {
                        LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(),
                                getActivity().getClass().getName(), "");
                    }
                } else {
                    if (UserInfoManger.getInstance().isLogin()) {
                        openPersonalLetter();
                    } else {
                        LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(),
                                getActivity().getClass().getName(), "");
                    }
                }
                break;
            case R.id.task_layout://活动
                openTask();
                break;
            case R.id.recharge_layout://充值
                onRechargeClick();
                break;
        }

    }

    //开播关注页面
    private void openFollowPage() {
        Class clazz = null;
        if (AppConfig.getInstance().isVideoSwitchOn()) {
            clazz = MyFollowActivity.class;
        } else {
            clazz = FollowActivity.class;
        }
        PointManager.getInstance().dot("click_follow_setting|page_follow");
        if (isLoggedIn()) {
            getActivity().startActivity(new Intent(getContext(), clazz));
        } else {
            pendingActivityName = clazz.getName();
            showLoginDialog("click_follow_setting");
        }
    }

    //私信
    private void openPersonalLetter() {
        // Checks login again and does nothing when logged out. The only caller shown checks login
        // first.
        if (isLoggedIn()) {
            getActivity().startActivity(new Intent(getContext(), PersonalLetterActivity.class));
        }
    }

    /**
     * The fragment itself is the listener for the fixed views, so each id here needs a case in
     * onClick.
     */
    private void bindClickListeners() {
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        userInfo_layout.setOnClickListener(this);
        message_layout.setOnClickListener(this);
        history_layout.setOnClickListener(this);
        task_layout.setOnClickListener(this);
        recharge_layout.setOnClickListener(this);
        user_txt.setOnClickListener(this);
        avatar_image.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        // The ad gets its own listener, which passes whatever advertiseBean holds at click time.
        advertise_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertiseManager.getInstance(getActivity()).openAdvertise(getActivity(), advertiseBean);
            }
        });
    }

    /**
     * Runs on every view inflation. It must rebuild the items and listeners because new views
     * replace the old ones.
     */
    private void setupMenus(){
        bindClickListeners();
        // Counted before the red-dot check, so the first inflation sees 1 and the second sees 2.
        visitCount++;
        //更新控件视图的监听和适配器
        buildMenuItems();
        customLayout.setAdapterDate(anchorMenuItems);
        customLayout1.setAdapterDate(videoMenuItems);
        customLayout2.setAdapterDate(accountMenuItems);
        customLayout3.setAdapterDate(taskMenuItems);
        // The new-game list is requested only when the account group reports 0 for this item
        // count. The result arrives later through createNewGameCallback.
        if (customLayout2.getItemCount("") == 0) {
            APIHelper.getInstance().getNewGame(getActivity(), createNewGameCallback());
        }
        // Both red dots are updated right after the adapters are set, so the dots apply to the
        // newly built items.
        updateMenuRedDot();
        updateRechargeRedDot();
        customLayout.setOnclickItemListener(itemClickListener);
        customLayout1.setOnclickItemListener(itemClickListener);
        customLayout2.setOnclickItemListener(itemClickListener);
        customLayout3.setOnclickItemListener(itemClickListener);
    }

    /**
     * Like the other open methods, it drops rapid repeat taps through isFastClick and skips
     * everything when the fragment is detached.
     */
    private void openAnchorRelation() {
        // The if statements have no braces and nest, so the whole block runs only when the tap is
        // not a fast repeat and an activity is attached.
        if (!CommonUtils.isFastClick())
            if (getActivity() != null) {
                PointManager.getInstance().dot("click_pclive|page_my");
                if (isLoggedIn()) {
                    getActivity().startActivity(new Intent(getContext(), AnchorRelationDetailActivity.class));
                } else {
                    showLoginDialog("click_pclive");
                }
            }
    }

    private void openAccountDetail() {
        if (!CommonUtils.isFastClick())
            if (getActivity() != null) {
                PointManager.getInstance().dot("click_myidentity|page_my");
                if (isLoggedIn()) {
                    getActivity().startActivity(new Intent(getContext(), AccountDetailActivity.class));
                } else {
                    showLoginDialog("click_myidentity");
                }
            }
    }

    private void openVideoCollection() {
        if (!CommonUtils.isFastClick())
            if (getActivity() != null) {
                PointManager.getInstance().dot("click_videocollect|page_my");
                if (isLoggedIn()) {
                    getActivity().startActivity(new Intent(getActivity(), VideoCollectionActivity.class));
                } else {
                    showLoginDialog("click_videocollect");
                }
            }
    }

    private void openRank() {
        if (!CommonUtils.isFastClick())
            if (getActivity() != null) {
                PointManager.getInstance().dot("click_rank|page_my");
                getActivity().startActivity(new Intent(getActivity(), MainRankActivity.class));
            }
    }

    /**
     * Login is checked before the fast-click guard, so a logged-out user gets the login dialog on
     * every tap.
     */
    private void openAnchorRecruit() {
        // The intent passes a title, the recruit page type and the H5 address from APIHelper to
        // the web screen.
        if (isLoggedIn()) {
            if (!CommonUtils.isFastClick())
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), SpecialTopWebActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("type", WebActivity.TYPE_RECRUIT_ANCHOR);
                    intent.putExtra("url", APIHelper.getInstance().getRecruitAnchorH5());
                    getActivity().startActivity(intent);
                }
        } else {
            showLoginDialog("click_anchor_recruit");
        }
    }

    private void openMyVideo() {
        if (!CommonUtils.isFastClick()) {
            if (isLoggedIn()) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), MyVideoActivity.class);
                    getActivity().startActivity(intent);
                }
            } else {
                pendingActivityName = RechargeActivity.class.getName();
                showLoginDialog("click_video");
            }
        }
    }

    /**
     * Rebuilds all four item lists from scratch, so repeated calls never stack duplicates. Each
     * title i takes icon i from the matching array: 3 of 3 anchor, 0 or 2 of 2 video, 3 of 3
     * account, 1 of 1 task.
     */
    private void buildMenuItems() {
        anchorMenuItems = new ArrayList<>();
        videoMenuItems = new ArrayList<>();
        accountMenuItems = new ArrayList<>();
        taskMenuItems = new ArrayList<>();

        // An icon array shorter than its title list would throw ArrayIndexOutOfBoundsException
        // here.
        for (int i = 0; i < anchorMenuTitles.size(); i++) {
            CustomItemModel item = new CustomItemModel();
            item.setIconRes(anchorMenuIcons[i]);
            item.setTitle(anchorMenuTitles.get(i));
            anchorMenuItems.add(item);
        }

        //我的视频
        for (int i = 0; i < videoMenuTitles.size(); i++) {
            CustomItemModel item = new CustomItemModel();
            item.setIconRes(videoMenuIcons[i]);
            item.setTitle(videoMenuTitles.get(i));
            if ("".equals(videoMenuTitles.get(i))) {
                item.setSubTitle("");
            } else if ("".equals(videoMenuTitles.get(i))) {
                item.setSubTitle("");
            }
            videoMenuItems.add(item);
        }
        //我的账户
        for (int i = 0; i < accountMenuTitles.size(); i++) {
            CustomItemModel item = new CustomItemModel();
            item.setIconRes(accountMenuIcons[i]);
            item.setTitle(accountMenuTitles.get(i));
            accountMenuItems.add(item);
        }

        for (int i = 0; i < taskMenuTitles.size(); i++) {
            CustomItemModel item = new CustomItemModel();
            item.setIconRes(taskMenuIcons[i]);
            item.setTitle(taskMenuTitles.get(i));
            taskMenuItems.add(item);
        }
    }

    /**
     * Picks the action by the item's exact title text. A title that matches no case does nothing,
     * and a null title throws in a switch on a String.
     */
    private CustomLinearLayout.OnclickItemListener itemClickListener = new CustomLinearLayout.OnclickItemListener() {
        @Override
        public void onItemClick(CustomItemModel item) {
            switch (item.getTitle()) {
                case "\u4e3b\u64ad\u76f8\u5173":
                    openAnchorRelation();
                    break;
                case "\u4e3b\u64ad\u62db\u52df":
                    PointManager.getInstance().dot("click_anchor_recruit|page_my");
                    openAnchorRecruit();
                    break;
                case "\u6392\u884c\u699c":
                    openRank();
                    break;
                case "\u6211\u7684\u89c6\u9891":
                    PointManager.getInstance().dot("click_video|page_my");
                    openMyVideo();
                    break;
                case "\u89c6\u9891\u6536\u85cf":
                    openVideoCollection();
                    break;
                case "\u6211\u7684\u8d26\u6237":
                    openAccountDetail();
                    break;
                case "\u514d\u6d41\u91cf\u7279\u6743":
                    Map<String, String> value = new HashMap<String, String>();
                    // Reports a stat of "1" when the order status is 1 and "0" otherwise. fastjson
                    // serializes it as {"stat":"1"} or {"stat":"0"}.
                    if (Proxy.getWspxOrderStatus() == 1) {
                        value.put("stat", "1");
                    } else {
                        value.put("stat", "0");
                    }
                    PointManager.getInstance().dot("click_data_plan|page_my", JSON.toJSONString(value));
                    // This entry opens with no login check and no fast-click guard.
                    getActivity().startActivity(new Intent(getContext(), UnicomFlowActivity.class));
                    break;
                case "\u6e38\u620f\u4e2d\u5fc3":
                    openGameCenter();
                    PointManager.getInstance().dot("click_gamec|page_my");
                    break;
                case "\u5f00\u64ad\u63d0\u9192":
                    openLiveRemind();
                    PointManager.getInstance().dot("click_remind_live|page_my");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs the first time the tab becomes visible. It does a full refresh and shows the rank guide
     * while its first-time flag is still set.
     */
    @Override
    protected void  lazyLoad() {
        super.lazyLoad();
        MasterLog.c("cici111", "onFirstUserVisible");

        refreshViews();
        // showGuide clears this flag, so the guide appears only once.
        if(AppConfig.getInstance().isFirstRankTip()){
            showGuide();
        }
    }

    /**
     * Runs on later showings. Besides the full refresh it also asks for a token refresh.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        MasterLog.c("cici111", "onUserVisible");
        refreshViews();
        // Runs after refreshViews, and nothing here waits for it.
        requestTokenRefresh();
    }

    /**
     * Stops the start view's animation so it does not run while the tab is off screen.
     */
    @Override
    protected void onHidden() {
        super.onHidden();
        expandableStartView.stopAnimation();
    }

    /**
     * Updates the screen from cached data first, then starts network loads that update it again
     * when they return. The order shown here is the order of the calls, not of their results.
     */
    private void refreshViews() {
        refreshTaskVisibility();
        refreshUserView();

        updateBackgroundByTime();
        refreshUserProfile();
        loadAdvertise();
        refreshWspxMenu();
    }

    /**
     * Shows this account item when the Proxy order status is 1 or the service is available, and
     * hides it otherwise. When ordered, the label depends on the service status, 1 or 0, and any
     * other service status leaves the label as it was.
     */
    private void refreshWspxMenu() {
        // Each Proxy value is read again on every call, so several getters run once per refresh.
        if (Proxy.getWspxOrderStatus() == 1 || Proxy.isWspxAvailable()) {
            customLayout2.showItems(new String[]{""});
            if (Proxy.getWspxOrderStatus() == 1) {
                if (Proxy.getServiceStatus() == 1) {
                    customLayout2.updateItem("", "");
                } else if (Proxy.getServiceStatus() == 0) {
                    customLayout2.updateItem("", "");
                }
            } else {
                customLayout2.updateItem("", "");
            }
        }else{
            customLayout2.hideItems(new String[]{""});
        }
    }

    /**
     * A logged-out user gets the unread count cleared. A logged-in user starts four independent
     * requests whose results arrive in any order.
     */
    private void refreshUserProfile() {
        // Passing 0 hides the unread dot, provided the message switch is on.
        if (!UserInfoManger.getInstance().isLogin()) {
            setMessageUnreadCount(0);
        } else {
            APIHelper.getInstance().getUserInfo(getActivity(), new LoginCallback() {
                @Override
                public void onSuccess(UserBean userBean) {
                    super.onSuccess(userBean);
                    needRefreshUserLevel = true;
                    UserInfoManger.getInstance().saveUser(userBean);

                    // The view is redrawn through uiHandler after the fetched profile is saved, so
                    // refreshUserView reads the new values.
                    uiHandler.sendEmptyMessage(updateMessageWhat);
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    super.onFailure(errorCode, message);
                }
            });
            // These three start right away, without waiting for the user-info request.
            loadStartLiveLevel();
            loadAvatarAudit();
            loadUserCounts();
        }
    }


    /**
     * 显示用户/未登录界面
     */
    private void refreshUserView() {

        // The channel checks and the stored game-center flag are read once at the top and shared
        // by both login branches.
        final boolean isMarketChannel = ManifestUtil.isMarketChannel();
        final boolean isMeizuOrAnzhi = ManifestUtil.isMeizuOrAnzhiChannel();
        // A flag from shared preferences that decides whether the account group's game item is
        // shown.
        final boolean showGameCenter = ShardPreUtils.getInstance().getDefaultFlag("showGameCenter");
        MasterLog.c("cici" , "showGameCenter: " + showGameCenter);
        MasterLog.c("cici" , "ident_status: " + userInfoManager.getConfigString("ident_status"));
        updateAnchorVerify();//是否是主播
        if (userInfoManager.isLogin()) {//登录状态显示
            // The level row is redrawn only when a login, an event or a profile fetch has marked
            // it stale. Other refreshes keep what is shown.
            if(needRefreshUserLevel){
                tvUserLevel.setText(Util.getString(R.string.lv) + userInfoManager.getLevelString());
                // A score progress of 0 is shown as 2 so the bar is never empty. For example, 0
                // shows 2 and 45 shows 45 out of 100.
                if (userInfoManager.getScoreProgress() == 0) {
                    progressBarUserLevel.setProgress(2);
                } else {
                    progressBarUserLevel.setProgress(userInfoManager.getScoreProgress());
                }
                progressBarUserLevel.setMax(100);
                needRefreshUserLevel = false;
            }
            user_txt.setText(userInfoManager.getConfigString("nickname"));
            yuwan_txt.setText(userInfoManager.getConfigString("gold1"));
            yuci_txt.setText(userInfoManager.getYuCiText());
            login_layout.setVisibility(View.GONE);
            userInfo_layout.setVisibility(View.VISIBLE);
            // Market channels skip this toggle, leaving the item in whatever state it already had.
            if (!isMarketChannel) {
                if(showGameCenter) {
                    customLayout2.showItems(new String[]{""});
                }else{
                    customLayout2.hideItems(new String[]{""});
                }
            }
            //更新控件状态
            if(UserInfoManger.getInstance().isCertified()){
                customLayout.showItems(new String[]{""});
            }else{
                customLayout.hideItems(new String[]{""});
            }

        }else {//未登录状态显示
            // The logged-out state puts back the default avatar and hides the verify mark, the
            // task dot, the letter count and one anchor item.
            resetAvatar();
            login_layout.setVisibility(View.VISIBLE);
            userInfo_layout.setVisibility(View.GONE);
            personal_letter_count_txt.setVisibility(View.GONE);
            anchorVerify.setVisibility(View.GONE);//主播
            red_dot_img_task.setVisibility(View.GONE);
            customLayout.hideItems(new String[]{""});
            if (!isMarketChannel) {
                // When logged out, this item is hidden for those two channels or when the
                // game-center flag is off.
                if ((isMeizuOrAnzhi || !showGameCenter)) {
                    customLayout2.hideItems(new String[]{""});
                }
            }
        }

    }

    /**
     * Puts back the default avatar and hides the audit overlay and its status text.
     */
    private void resetAvatar(){
        avatar_image.setImageResource(R.drawable.usercenter_default_avatar);
        avatar_round_img.setVisibility(View.GONE);
        status_txt.setVisibility(View.GONE);
    }

    /**
     * Passes 1 and the server time, as a decimal string, to TokenManager with no callback, so the
     * result is not seen here.
     */
    private void requestTokenRefresh() {
        new TokenManager().refreshToken(1,
                SoraApplication.getInstance().getServerTime() + "", null);
    }
    /**
     * 请求数据:私信数, 鱼丸任务数
     */
    private void loadUserCounts() {
        // Does nothing when logged out. When logged in, it fetches the unread count one of two
        // ways and always fetches the task count.
        if (userInfoManager.isLogin()) {
            // When the switch is on, the unread count comes from DYMessageUtil. When it is off,
            // the letter API is called with the stored uid.
            if (AppConfig.getInstance().isMessageSwitchOn()) {
                DYMessageUtil.fetchUnreadCount();
            } else {
                //获取私信数,如果有更新则发送私信数变化通知
                APIHelper.getInstance().getPersonalLetterCount(SoraApplication.getInstance(), userInfoManager.getConfigString("uid"), createPersonalLetterCallback());
            }
            //获取鱼丸任务数
            APIHelper.getInstance().getYuWanTaskCount(SoraApplication.getInstance(), userInfoManager.getConfigString("uid"), createYuWanTaskCallback());
        }
    }
    /**
     * 如果是主播 , 显示V
     */
    private void updateAnchorVerify() {
        // Only the identity status "2" shows the verify mark. Any other value, including a missing
        // one, hides it.
        if ("2".equals(userInfoManager.getConfigString("ident_status"))) {
            anchorVerify.setVisibility(View.VISIBLE);
        } else {
            anchorVerify.setVisibility(View.GONE);
        }
    }

    private boolean isLoggedIn() {
        return userInfoManager.isLogin();

    }

    /**
     * 打开观看历史
     */
    private void openLiveHistory() {
        // The video switch picks which history screen opens. Neither screen needs a login.
        boolean videoOn = AppConfig.getInstance().isVideoSwitchOn();
        if(videoOn){
            getActivity().startActivity(new Intent(getContext(), LiveHistroyActivity.class));
        }else{
            getActivity().startActivity(new Intent(getContext(), LiveHistroyActivityOld.class));
        }


    }
    //开播提醒
    private void openLiveRemind() {
        // The item's red dot is cleared only when the screen actually opens. A logged-out tap
        // keeps it.
        if (isLoggedIn()) {
            customLayout2.hideRedDot("");
            getActivity().startActivity(new Intent(getContext(), RemindActivity.class));
        } else {
            showLoginDialog("click_remind_live");
        }
    }

    private void openSettings() {
        getActivity().startActivity(new Intent(getContext(), SetupActivity.class));
    }

    /**
     * The hosting activity's class name and the source tag are passed so the login flow knows
     * where it was started.
     */
    private void showLoginDialog(String from) {
        LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(),
                getActivity().getClass().getName(), from);
    }

    /**
     * The user-info screen opens through SwitchUtil. When logged out, the class name is kept in
     * pendingActivityName before the login dialog opens.
     */
    private void openUserInfo(String from) {
        if (isLoggedIn()) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            // Started through SwitchUtil, unlike the other screens here, which call startActivity
            // directly.
            SwitchUtil.startActivity(getActivity(), intent);
        } else {
            pendingActivityName = UserInfoActivity.class.getName();
            showLoginDialog(from);
        }
    }

    private void openTask() {
        PointManager.getInstance().dot("click_task|page_my");
        if (isLoggedIn()) {
            getActivity().startActivity(new Intent(getActivity(), TaskActivity.class));
        } else {
            pendingActivityName = TaskActivity.class.getName();
            showLoginDialog("click_task");
        }
    }

    /**
     * Stores the current Monday-based week before anything else, so the following
     * updateRechargeRedDot hides the dot for the rest of the week.
     */
    private void onRechargeClick() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);// week from Monday
        // Uses the same week rule as updateRechargeRedDot. Otherwise the two numbers could differ
        // within the same week.
        SoraApplication.getInstance().rechargeDotManager.setLastWeek(calendar.get(Calendar.WEEK_OF_YEAR));
        PointManager.getInstance().dot("click_yuchi_pay|page_my");

        // Re-run right after storing the week, so the dot hides at once, whether or not the user
        // is logged in.
        updateRechargeRedDot();
        // A logged-in user only gets a toast here and no screen opens. A logged-out user gets the
        // login dialog.
        if (isLoggedIn()) {
            ToastUtils.showToast("\u6682\u4e0d\u652f\u6301\u5145\u503c\u54e6\uff0c\u8bf7\u53bb\u6b63\u5f0f\u7248\u5145\u503c~\n");
        } else {
            pendingActivityName = RechargeActivity.class.getName();
            showLoginDialog("click_yuchi_pay");
        }
    }

    /**
     * Public so callers outside the menu can open it. It clears the item's red dot first and does
     * nothing when detached.
     */
    public void openGameCenter() {
        if (getActivity() != null) {
            customLayout2.hideRedDot("");
            getActivity().startActivity(new Intent(getContext(), GameCenterNativeActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Picks which avatar to show from the audit result. Each callback checks login again because
     * the user may have logged out while the request was running.
     */
    private void loadAvatarAudit() {
        APIHelper.getInstance().getAvatarAudit(getActivity(), new DefaultCallback<AvatarAuditBean>() {
            @Override
            public void onFailure(String errorCode, String message) {
                super.onFailure(errorCode, message);
                // On failure the stored avatar is shown with no overlay, or the default avatar
                // when logged out.
                if(isLoggedIn()) {
                    loadAvatar(userInfoManager.getConfigString("avatar"));
                    avatar_round_img.setVisibility(View.GONE);
                    status_txt.setVisibility(View.GONE);
                }else{
                    resetAvatar();
                }
            }

            @Override
            public void onSuccess(AvatarAuditBean avatarAuditBean) {
                super.onSuccess(avatarAuditBean);
                // A logged-out user always gets the default avatar, whatever the response says.
                if(!isLoggedIn()){
                    resetAvatar();
                }else {
                    if (avatarAuditBean != null) {
                        // Status "0" shows the audited avatar with a white, size-12 status text
                        // and the overlay.
                        if ("0".equals(avatarAuditBean.getStatus())) {
                            loadAvatar(avatarAuditBean.getAvatarUrl());
                            status_txt.setText("");
                            status_txt.setTextSize(12);
                            status_txt.setTextColor(getResources().getColor(R.color.white));
                            avatar_round_img.setVisibility(View.VISIBLE);
                            status_txt.setVisibility(View.VISIBLE);
                        } else if ("2".equals(avatarAuditBean.getStatus())) {
                            // Status "2" also shows the audited avatar and overlay, but with
                            // size-14 text and a color parsed from a string. Any other status
                            // falls back to the stored avatar with no overlay.
                            loadAvatar(avatarAuditBean.getAvatarUrl());
                            status_txt.setText("");
                            status_txt.setTextSize(14);
                            status_txt.setTextColor(Color.parseColor(""));
                            avatar_round_img.setVisibility(View.VISIBLE);
                            status_txt.setVisibility(View.VISIBLE);
                        } else {
                            loadAvatar(userInfoManager.getConfigString("avatar"));
                            avatar_round_img.setVisibility(View.GONE);
                            status_txt.setVisibility(View.GONE);
                        }
                    } else {
                        loadAvatar(userInfoManager.getConfigString("avatar"));
                        avatar_round_img.setVisibility(View.GONE);
                        status_txt.setVisibility(View.GONE);
                    }
                }
            }
        });
    }	
	
    /**
     * Loads the image with a Fresco controller on avatar_image. The listener checks login again
     * when loading ends, so a late image never stays up for a logged-out user.
     */
    private void loadAvatar(String avatarUrl) {
        // An empty or null URL returns early and keeps whatever avatar is already shown.
        if(TextUtils.isEmpty(avatarUrl)){
            return;
        }
        Uri uri = Uri.parse(avatarUrl);
        // Only the final-image and failure callbacks do anything. Intermediate images are ignored.
        BaseControllerListener listener = new BaseControllerListener(){
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                onImageReady(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                onImageIntermediate(id, (ImageInfo) imageInfo);
            }

            // A finished image is replaced by the default avatar if the user logged out while it
            // was loading.
            public void onImageReady(String s, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (!isLoggedIn()) {
                    resetAvatar();
                }
            }

            public void onImageIntermediate(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (!isLoggedIn()) {
                    resetAvatar();
                }
            }
        };
        // A new controller replaces the previous one, so only the most recent URL's image ends up
        // on avatar_image.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(uri)
                .build();

        avatar_image.setController(controller);
    }

    //获取新游戏
    private DefaultCallback createNewGameCallback() {
        // Passes a non-empty list on to handleNewGameData. Failures are only logged.
        return new DefaultCallback<JSONArray>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JSONArray model) {
                super.onSuccess(model);
                // A null or empty list changes nothing, so the count and dot from any earlier run
                // stay as they were.
                if (model == null || model.isEmpty()) {
                    return;
                }

                handleNewGameData(model);
            }

            @Override
            public void onFailure(final String errorCode, final String message) {
                super.onFailure(errorCode, message);
                MasterLog.g("tag", "error:" + message);
            }
        };
    }

    /**
     * 处理新游戏逻辑
     */
    private void handleNewGameData(JSONArray modelArrays) {
        // Counts listed games whose entries are not among the locally downloaded ids, unless the
        // stored date equals today's formatted date. For example, three entries with one
        // downloaded give "2" to showNewGameDot. A count of 0 shows nothing.
        newGameCount = 0;
        this.newGameData = modelArrays.toJSONString();
        MasterLog.g("cici", "newData: " + this.newGameData);
        ArrayList<String> curDownload = getDownloadedGameIds();
        // Preferences file "newGameDate" with key "newGameDate". A missing value reads as an empty
        // string, which never equals today's date.
        SharedPreferences sp = getActivity().getSharedPreferences("newGameDate", 0);
        String date = sp.getString("newGameDate", "");
        // A match means the game center was already entered today, so no count is made and no dot
        // is shown.
        if (date.equals(DateUtils.formatDate(System.currentTimeMillis()))) {
            MasterLog.g("cici","今天已经进入过手游中心");
                return;
        } else {
            for (int i = 0; i < modelArrays.size(); i++) {
                // contains uses equals, so an entry counts as downloaded only when it equals one
                // of the id strings read from the table.
                if (curDownload.contains(modelArrays.get(i))) {
                    continue;
                } else {
                    MasterLog.g("cici", "");
                    newGameCount++;
                }
            }
        }
        // The dot is shown only for a positive count. It is never hidden from here.
        if (newGameCount != 0) {
            showNewGameDot(String.valueOf(newGameCount));
        }
    }

    //显示红点
    private void showNewGameDot(String newGameCount) {
        // Passes the count text to the activity and shows the account group's dot.
        redDotListener.showRedDotCount(newGameCount);
        customLayout2.showRedDot("");
    }

    /**
     * 更新私信未读数显示
     */
    public void setMessageUnreadCount(final int messageCount) {
        // The null check covers calls that arrive before the views are injected. When the message
        // switch is off this method does nothing, and setPersonalLetterUnread handles the count
        // instead.
        if (msg_unread_reddot != null && AppConfig.getInstance().isMessageSwitchOn()) {
            if (messageCount > 0) {
                String countText = String.valueOf(messageCount);
                // Counts above 99 are capped. For example, 150 shows "99+", 5 shows "5", and 0 or
                // any negative value hides the view.
                if (messageCount > 99) {
                    countText = "99+";
                }
                msg_unread_reddot.setVisibility(View.VISIBLE);
                msg_unread_reddot.setText(countText);
            } else {
                msg_unread_reddot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the distinct rows of the game_download table, ordered by gameId descending, and
     * returns their gameId column. Any exception is printed and whatever was read so far is
     * returned, possibly an empty list.
     */
    private ArrayList<String> getDownloadedGameIds() {
        ArrayList<String> list = new ArrayList<String>();
        SQLHelper sqlHelper = new SQLHelper(SoraApplication.getInstance());
        SQLiteDatabase database = null;
        try {
            database = sqlHelper.getReadableDatabase();
            // The first argument true asks for distinct rows. The null selection arguments mean
            // all rows and columns.
            Cursor cursor = database.query(true, "game_download", null, null, null, null, null, "gameId desc", null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex("gameId")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed in finally, so it is closed on both success and error.
            if (database != null) {
                database.close();
            }
        }
        return list;
    }

    /**
     * 更新个人中心红点显示
     */
    public void updateMenuRedDot(){
        // Acts only for a logged-in user on the first or second view inflation. Later visits leave
        // the dot as it is.
        if(userInfoManager.isLogin() && visitCount <= 2){
            if(isFirstRedDotVisit()){
                customLayout2.showRedDot("");
            }else {
                customLayout2.hideRedDot("");
            }
        }
    }
    /**
     * 判断是否首次访问
     */
    public boolean isFirstRedDotVisit(){
        // Has a side effect: the first call ever writes false to the "red_dot" preferences and
        // returns true, and every later call returns false. Calling it only to check the value
        // uses up the first visit.
        boolean first = true;

        SharedPreferences sp = getActivity().getSharedPreferences("red_dot", 0);
        // The default of true makes a fresh install count as a first visit.
        if (Boolean.valueOf(sp.getBoolean("first", true))) {
            sp.edit().putBoolean("first", false).commit();
        } else {
            first = false;
        }
        return first;
    }

    /**
     * 获取个人中心的私信数
     */
    private DefaultCallback createPersonalLetterCallback() {
        // Stores the letter count, shows it on the unread dot, and tells the activity when the
        // count has grown since the last successful fetch.
        return new DefaultCallback<PersonalLetterCountModel>() {
            @Override
            public void onStart() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                }
            }

            @Override
            public void onSuccess(PersonalLetterCountModel model) {
                // Stored as the model's string value. The shared manager then returns it as an int
                // through getPersonalLetterCount.
                userInfoManager.setStringValue("PersonalLetterCount", model.letterCount);

                setPersonalLetterUnread(userInfoManager.getPersonalLetterCount());
                // lastPersonalLetterCount starts at 0, so the first success with any positive
                // count triggers the activity's red dot with "1".
                if (userInfoManager.getPersonalLetterCount() > lastPersonalLetterCount) {
                    redDotListener.showRedDotCount("1");
                }
                // Remembered only after a success. A failure keeps the previous value for the next
                // comparison.
                lastPersonalLetterCount = userInfoManager.getPersonalLetterCount();
            }

            @Override
            public void onFailure(String errCode, String msg) {
                // A failed fetch hides the unread count instead of leaving an old number.
                setPersonalLetterUnread(0);
                //更新个人私信
            }
        };
    }
//鱼丸任务数
    private DefaultCallback createYuWanTaskCallback() {
        // Stores the task count as a string, then updates the task dot from that stored value.
        return new DefaultCallback<PersonalLetterCountModel>() {
            @Override
            public void onStart() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                }
            }

            @Override
            public void onSuccess(PersonalLetterCountModel model) {
                // The count is turned into a string by concatenation, so a value of 3 is stored as
                // "3".
                userInfoManager.setStringValue("YuWanTaskCount", model.yuwanTaskCount + "");
                updateTaskRedDot();
            }

            @Override
            public void onFailure(String errCode, String msg) {
            }
        };
    }
//私信未读数
    private void setPersonalLetterUnread(final int messageCount) {
        // Runs only when the message switch is off, the reverse of setMessageUnreadCount, so one
        // of the two handles the count in each configuration. It uses the same 99+ cap.
        if (!AppConfig.getInstance().isMessageSwitchOn()) {
            if (messageCount > 0) {
                String countText = String.valueOf(messageCount);
                if (messageCount > 99) {
                    countText = "99+";
                }
                msg_unread_reddot.setVisibility(View.VISIBLE);
                msg_unread_reddot.setText(countText);
            } else {
                msg_unread_reddot.setVisibility(View.GONE);
            }
        }
    }
    //活动
    private void updateTaskRedDot() {
        // Any positive stored task count shows the dot, and 0 hides it.
        if (userInfoManager.getYuWanTaskCount() > 0) {
            red_dot_img_task.setVisibility(View.VISIBLE);
        } else {
            red_dot_img_task.setVisibility(View.GONE);
        }
    }

    public FillUserInfoDialogManager getFillUserInfoManager() {
        return fillUserInfoManager;
    }

    @Override
    protected String getPageKey() {
        // The page key that the base class gets, and the same page name that the dot events here
        // use.
        return "page_my";
    }

    /**
     * Reports a type value: 1 for a logged-in user with identity status "2", 2 for any other
     * logged-in user, and 3 when logged out.
     */
    private void reportLiveOpenPoint() {
        int value = 0;
        if (UserInfoManger.getInstance().isLogin()) {
            if ("2".equals(userInfoManager.getConfigString("ident_status"))) {
                value = 1;
            } else {
                value = 2;
            }
        } else {
            value = 3;
        }
        PointManager.getInstance().dot("click_live_open_my|page_my", DotUtil.buildTypeIntParams(value));
    }

    @Override
    public void onExpandStateChanged(boolean isExpand) {
        // Any change in expand state first closes the floating video window and reports the click.
        SoraApplication.getInstance().videoFloatManager.closeFloat();
        PointManager.getInstance().dot("click_open|page_my");

        if(isExpand){
            PointManager.getInstance().dot("show_open_video|page_my");
        }
        // When the upload-video switch is off, either state change goes straight to the start-live
        // flow.
        if (!AppConfig.getInstance().isUploadVideoSwitchOn()) {
            onStartLiveClick();
        }

    }

    @Override
    public void onStartLiveClick() {
        // When checkAndRequestPermissions returns false, nothing else happens on this click, so
        // the user has to tap again after granting.
        if (PermissionUtils.checkAndRequestPermissions(getActivity(), PermissionUtils.REQUEST_CODE_MEDIA)) {
            reportLiveOpenPoint();
            if (!UserInfoManger.getInstance().isLogin()) {
                LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(),
                        getActivity().getClass().getName(), "click_live_open_my");
            } else {
                // The manager and its callback are created once and reused on later clicks.
                if (liveHelperManager == null) {
                    liveHelperManager = new LiveHelperManager(getContext());
                    liveHelperManager.setCallBack(new LiveHelperManager.StartLiveCallBack() {
                        @Override
                        public void onNotLoggedIn() {
                            LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(),
                                    getActivity().getClass().getName(), "click_live_open_my");
                        }

                        @Override
                        public void onUserInfoConfirmed() {
                            openUserInfo("click_live_open_my");//用户信息页面
                        }

                        @Override
                        public void onBindPhoneConfirmed() {
                            Intent intent = new Intent(getContext(), MobileBindActivity.class);
                            // True here asks the bind screen to go on to certification afterwards.
                            // onRecordVideoClick passes false.
                            intent.putExtra("finishGoCertification", true);
                            startActivity(intent);
                        }

                        @Override
                        public void onBindEmailConfirmed() {
                            startActivity(new Intent(getContext(), EmailBindActivity.class));
                        }

                        @Override
                        public void onRealNameRequired() {
                            Intent intent = new Intent(getContext(), CertificationActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });
                }
                // Resets the checking state with setChecking(false) on every click, then starts
                // checkIdentityAndStart, which reports back through the callbacks above.
                liveHelperManager.setChecking(false);
                liveHelperManager.checkIdentityAndStart();
            }
        }
    }

    @Override
    public void onRecordVideoClick() {
        int value = 0;
        if (UserInfoManger.getInstance().isLogin()) {
            if ("2".equals(UserInfoManger.getInstance().getConfigString("ident_status"))) {
                value = 1;
            } else {
                value = 2;
            }
        } else {
            value = 3;
        }
        PointManager.getInstance().dot("click_open_video_my|page_my", DotUtil.buildTypeIntParams(value));

        // Below API 19 the user gets a toast and the method returns before any permission request.
        if (Build.VERSION.SDK_INT < 19) {
            ToastUtils.showToast("\u5b89\u53534.4\u4ee5\u4e0b\u7cfb\u7edf\u4e0d\u652f\u6301\u5f55\u5236\u89c6\u9891\u529f\u80fd");
            return;
        }

        // Uses a different permission request code from start-live, so the two requests can be
        // told apart.
        if(PermissionUtils.checkAndRequestPermissions(getActivity() , PermissionUtils.REQUEST_CODE_MEDIA_ALT)){
            if (!UserInfoManger.getInstance().isLogin()) {
                LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(),
                        getActivity().getClass().getName(), "click_open_video_my");
            }else{
                // Recording needs a bound phone. Without one, a dialog offers the bind screen.
                if (UserInfoManger.getInstance().isPhoneBound()){
                    startActivity(new Intent(getActivity(), DYVideoRecorderActivity.class));
                }else{
                    final MyAlertDialog dialog=new MyAlertDialog(getActivity());
                    dialog.setMessage("请先绑定手机");
                    dialog.setNegativeText("");
                    dialog.showPositiveButton("");
                    dialog.setCallback(new MyAlertDialog.EventCallBack() {
                        @Override
                        public void onPositiveClick() {
                            Intent intent = new Intent(getContext(), MobileBindActivity.class);
                            // False here, so binding for recording does not go on to
                            // certification.
                            intent.putExtra("finishGoCertification", false);
                            startActivity(intent);
                            PointManager.getInstance().dot("click_open_video_tophone|page_my");
                        }
                        @Override
                        public void onNegativeClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        }

    }
    /**
     * 个人中心引导页面
     */
    void showGuide() {
        // Highlights the last child of customLayout with the rank cover image, 10dp lower than the
        // child, and cannot be dismissed by the back key.
        GuideHelper guideHelper = new GuideHelper(getActivity());
        GuideHelper.TipData tip = new GuideHelper.TipData
                (R.drawable.rank_first_cover,
                        new View[]{
                                customLayout.getChildAt(customLayout.getChildCount()-1),
                        });
        // dp2px gives a float, which is truncated to int for the offset.
        tip.setOffset(0, (int) UIUtils.dp2px(getActivity(), 10f));
        guideHelper.show(new GuideHelper.TipData[]{tip});
        guideHelper.setCancelable(false);

        // Cleared right after showing, so lazyLoad never shows the guide a second time.
        AppConfig.getInstance().disableFirstRankTip();
    }

    /**
     * Must be implemented by the hosting activity, which onAttach enforces. Counts are passed as
     * text, for example "2" for new games or "1" for a rise in the letter count.
     */
    public interface OnRedDotListener {
        void showRedDotCount(String count);

        void clearRedDot();
    }

}
