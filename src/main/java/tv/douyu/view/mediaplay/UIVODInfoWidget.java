/*
 * Shows the detail panel under an on-demand video player and handles the viewer's actions on it:
 * subscribing to the author, collecting the video, liking or disliking it, sharing, opening the
 * author's page and jumping to a live room. A host first calls updateViewStatusForId when a new
 * video starts, which shows the loading or no-network panel. It then calls setVideoBean to bind
 * the video's text and recommendation fragments and show the content. Finally it calls
 * setVideoMemberInfo to apply the logged-in user's subscribe, collect and vote state. Each network
 * action sets a busy flag and records the video or author it targets, so that replies arriving
 * after the video has changed leave the UI alone. Outcomes are reported to the host listener as
 * numeric event codes.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.PraiseBean;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.dialog.ShareVideoWindow;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.fragment.LiveRecommendFragment;
import tv.douyu.view.fragment.VideoRecommendFragment;
import tv.douyu.view.view.CustomImageView;

/**
 * 点播播放页面，底部的详情页，Widget
 */

public class UIVODInfoWidget extends FrameLayout implements View.OnClickListener {

    //当前视频的数据
    private VideoDetailsBean videoBean;
    /**
     * True when the user's current vote is a like. After setVideoMemberInfo or updatePraiseState,
     * praised and unpraised are never both true.
     */
    private boolean praised;
    private boolean unpraised;
    /**
     * Local copies of the like and dislike counts. A successful vote adjusts them by one in
     * updatePraiseState instead of fetching them again.
     */
    private long praiseCount;
    private long unpraiseCount;
    //当前作者是否已订阅
    private boolean subscribed;
    //当前视频是否已收藏
    private boolean collected;
    //以下的变量是保证一些一次只能做一件事的方法不并发执行
    private boolean subscribing;
    /**
     * Guards add and remove collection. It is set just before a request is sent and released in
     * that request's onFinish, so a second tap in between only shows a "please wait" toast.
     */
    private boolean collecting;
    //以下变量记录发起请求时的视频信息
    //用于在请求期间更换了视频后，请求返回时判断是否仍是同一视频
    private String pendingPointId;
    /**
     * Author uid captured when a subscribe or unsubscribe request starts. The success handlers
     * compare it with the current bean so that a reply for a previous author does not flip the
     * button of a new one.
     */
    private String pendingAuthorUid;
    /**
     * Point id captured for the in-flight like or dislike request, checked against the current
     * bean in both success and failure handlers.
     */
    private String praisePointId;
    /**
     * One busy flag shared by like and dislike, so only one vote request of either kind is in
     * flight at a time.
     */
    private boolean praising;

    //用于向外回调重试、订阅、收藏等事件
    private UIPlayerInfoWidget.UIInfoListener listener;
    //视频 id
    private String videoId;

    /**
     * All view fields are looked up once in initViews and are not reassigned anywhere else.
     */
    private TextView titleText, playTimesText, playTagText, introText, introMoreText, moreText,
            authorText, publishTimeText, subscribeText, subscriptionsText, retryText, errorRetryText,
            collectText, praiseCountText, unpraiseCountText;
    private ImageButton collectButton;
    private CustomImageView avatarImage;
    private ScrollView scrollView;
    private View shareView, noNetworkView, loadingView, authorView, errorView, collectView,
            descriptionView, praiseView, unpraiseView;
    private FrameLayout recomVideoContainer, recomLiveContainer;
    private ImageView liveIcon, praiseImage, unpraiseImage;

    /**
     * Every constructor casts the context to FragmentActivity, so the widget must be inflated from
     * a FragmentActivity or construction throws ClassCastException. It is used for the fragment
     * manager, dialogs and starting activities.
     */
    private FragmentActivity activity;

    /**
     * A new share window is built on every share() call; the field only keeps the latest one.
     */
    private ShareVideoWindow shareWindow;

    /**
     * Both fragments are recreated and swapped into their containers every time a different video
     * is bound.
     */
    private VideoRecommendFragment videoRecommendFragment;
    private LiveRecommendFragment liveRecommendFragment;

    /**
     * Panel states for setViewStatus; each state makes exactly one of the error, no-network,
     * loading and content views visible.
     */
    private static final int STATE_ERROR = 0;
    private static final int STATE_NO_NETWORK = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_CONTENT = 3;

    /**
     * All three constructors follow the same sequence: cast the context, then inflate and wire the
     * views.
     */
    public UIVODInfoWidget(Context context) {
        super(context);
        activity = (FragmentActivity)context;
        initViews();
    }

    public UIVODInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (FragmentActivity)context;
        initViews();
    }

    public UIVODInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (FragmentActivity)context;
        initViews();
    }

    /**
     * The listener may be null; every call site checks it. It receives onUiEvent with the
     * error-retry view id, 12288 after subscribing, 12289 after unsubscribing, 2107 after
     * collecting and 2108 after uncollecting.
     */
    public void setListener(UIPlayerInfoWidget.UIInfoListener listener) {
        this.listener = listener;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * widget 是通过 VideoDetailsBean 来初始化的
     * 由外界调用
     */
    public void setVideoBean(VideoDetailsBean videoBean) {
        // Rebinding happens only for the first bean or one with a different hash id, so passing
        // the same video again keeps the current UI and fragments. The argument must be non-null.
        // The subscribe button is reset to the unsubscribed look until setVideoMemberInfo supplies
        // the real state.
        if(this.videoBean == null || !TextUtils.equals(this.videoBean.getHashId(), videoBean.getHashId())) {
            this.videoBean = videoBean;
            subscribed = false;
            subscribeText.setText(getResources().getString(R.string.subscribe));
            subscribeText.setBackgroundResource(R.drawable.shape_subscribe_bg);
            bindVideoInfo();
            // Binding is complete at this point, so the loading or no-network panel is replaced by
            // the content.
            setViewStatus(STATE_CONTENT);
        }
    }

    /**
     * 外界通过 VideoMemberInfo 更新 widget
     */
    public void setVideoMemberInfo(VideoMemberInfo videoMemberInfo) {
        // A null info leaves every flag, count and icon as it was.
        if(null != videoMemberInfo){
            //订阅
            subscribed = TextUtils.equals(videoMemberInfo.getIs(), "1");
            if (subscribed) {
                subscribeText.setText(getResources().getString(R.string.subscribed));
                subscribeText.setBackgroundResource(R.drawable.shape_unsubscribe_bg);
                subscribeText.setCompoundDrawables(null, null, null, null);
            } else {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's minimum size first.
                Drawable drawableLeft  = getResources().getDrawable(R.drawable.sub);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                subscribeText.setCompoundDrawables(drawableLeft, null, null, null);
                subscribeText.setText(getResources().getString(R.string.subscribe));
                subscribeText.setBackgroundResource(R.drawable.shape_subscribe_bg);
            }
            if(null != videoMemberInfo.getSc()){
                // The follower count is written back into the bean so that onSubscribed and
                // onUnsubscribed adjust the server value by one. This expects setVideoBean to have
                // run first.
                videoBean.setFollowNum(NumberUtils.parseLongCeil(videoMemberInfo.getSc()));
                subscriptionsText.setText(NumberUtils.formatCompactLong(NumberUtils.parseLongCeil(videoMemberInfo.getSc())));
            }
            //收藏
            collected = TextUtils.equals(videoMemberInfo.getIcl(), "1");
            if (collected) {
                collectText.setText(getResources().getString(R.string.collected));
                collectButton.setBackgroundResource(R.drawable.bg_collected);
            } else {
                collectText.setText(getResources().getString(R.string.collect));
                collectButton.setBackgroundResource(R.drawable.bg_collect);
            }

            //点赞
            praised = TextUtils.equals(videoMemberInfo.getUds(), "1");
            unpraised = TextUtils.equals(videoMemberInfo.getUds(), "-1");
            // When the server reports neither state (uds is neither "1" nor "-1") both icons show
            // the unvoted look and both flags are cleared.
            if (praised) {
                praiseImage.setBackgroundResource(R.drawable.praised);
                unpraiseImage.setBackgroundResource(R.drawable.unpraise);
            } else if(unpraised){
                praiseImage.setBackgroundResource(R.drawable.praise);
                unpraiseImage.setBackgroundResource(R.drawable.unpraised);
            } else {
                praiseImage.setBackgroundResource(R.drawable.praise);
                unpraiseImage.setBackgroundResource(R.drawable.unpraise);
            }

            // Counts are stored in the fields as well as shown, because updatePraiseState later
            // changes them in place.
            praiseCount = NumberUtils.parseLongCeil(videoMemberInfo.getUvc());
            praiseCountText.setText(NumberUtils.formatCompactLong(praiseCount));
            unpraiseCount = NumberUtils.parseLongCeil(videoMemberInfo.getDvc());
            unpraiseCountText.setText(NumberUtils.formatCompactLong(unpraiseCount));
        }
    }

    /**
     * 显示错误页面
     */
    public void showError(){
        setViewStatus(STATE_ERROR);
    }

    /**
     * 如果 hash id 和目前的 videoBean 的 hash id 不一样
     * 就是播放全新的视频，才去改变当前的界面状态
     * @param hashId 视频的 hash id
     */
    public void updateViewStatusForId(String hashId) {
        // Resets whenever the id is empty or null (as initViews passes), no video is bound yet, or
        // the id differs from the bound one. For example, switching from video A to B scrolls to
        // the top and shows loading (or no-network when offline). Repeating A changes nothing.
        if (TextUtils.isEmpty(hashId) || null == videoBean || !TextUtils.equals(hashId, videoBean.getHashId())) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            if (SoraApplication.getInstance().isNetworkConnected()) {
                setViewStatus(STATE_LOADING);
            } else {
                setViewStatus(STATE_NO_NETWORK);
            }
        }
    }

    /**
     * 加载当前 layout，初始化 view 的成员变量
     */
    private void initViews(){
        // Inflating with this as root attaches the layout's views as children of the widget.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_vod_widget, this);
        titleText = (TextView) view.findViewById(cn.pedant.SweetAlert.R.id.title);
        playTimesText = (TextView) view.findViewById(R.id.play_times);
        playTagText = (TextView) view.findViewById(R.id.play_tag);
        introText = (TextView) view.findViewById(R.id.introduction);
        introMoreText = (TextView)view.findViewById(R.id.introduction_more);
        moreText = (TextView) view.findViewById(R.id.more);
        avatarImage = (CustomImageView) view.findViewById(R.id.avatar_image);
        authorText = (TextView) view.findViewById(R.id.author);
        publishTimeText = (TextView) view.findViewById(R.id.publish_time);
        subscribeText = (TextView) view.findViewById(R.id.subscribe);
        subscriptionsText = (TextView) view.findViewById(R.id.subscriptions);
        shareView = view.findViewById(R.id.share);
        noNetworkView = view.findViewById(R.id.no_network_view);
        retryText = (TextView) view.findViewById(R.id.retry);
        loadingView = view.findViewById(cn.pedant.SweetAlert.R.id.loading);
        authorView = view.findViewById(R.id.author_view);
        liveIcon = (ImageView) view.findViewById(R.id.icon_live);
        errorView = view.findViewById(R.id.error_view);
        errorRetryText = (TextView) view.findViewById(R.id.error_retry);
        scrollView = (ScrollView) view.findViewById(cn.pedant.SweetAlert.R.id.scrollView);
        collectView = view.findViewById(R.id.collect);
        collectText = (TextView) view.findViewById(R.id.collect_textview);
        collectButton = (ImageButton) view.findViewById(R.id.collect_imageview);
        descriptionView = view.findViewById(R.id.description);
        recomVideoContainer = (FrameLayout) view.findViewById(R.id.recomvideo);
        recomLiveContainer = (FrameLayout) view.findViewById(R.id.recomlive);
        praiseView = view.findViewById(R.id.praise);
        unpraiseView = view.findViewById(R.id.unpraise);
        praiseImage = (ImageView) view.findViewById(R.id.praise_imageview);
        unpraiseImage = (ImageView) view.findViewById(R.id.unpraise_imageview);
        praiseCountText = (TextView) view.findViewById(R.id.praise_textview);
        unpraiseCountText = (TextView) view.findViewById(R.id.unpraise_textview);
        //把 "订阅" TextView 的宽度固定为初始测量的宽度
        subscribeText.measure(0, 0);
        ViewGroup.LayoutParams params = subscribeText.getLayoutParams();
        params.width = subscribeText.getMeasuredWidth();
        subscribeText.setLayoutParams(params);

        // Passing null always takes the reset branch, so the widget starts on the loading panel,
        // or the no-network panel when offline.
        updateViewStatusForId(null);
        bindClickListeners();
    }

    /**
     * 绑定一些 view 的点击事件处理
     */
    private void bindClickListeners(){
        // Every clickable view routes to onClick, which dispatches on the view id.
        shareView.setOnClickListener(this);
        moreText.setOnClickListener(this);
        subscribeText.setOnClickListener(this);
        authorText.setOnClickListener(this);
        publishTimeText.setOnClickListener(this);
        retryText.setOnClickListener(this);
        errorRetryText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        collectView.setOnClickListener(this);
        liveIcon.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        unpraiseView.setOnClickListener(this);
    }

    /**
     * 把 videoBean 的信息绑定到 view 上面
     */
    private void bindVideoInfo(){
        titleText.setText(videoBean.getVideoTitle());
        // The view count arrives as a string. It is parsed to a long and then shown in compact
        // form.
        playTimesText.setText(NumberUtils.formatCompactLong(NumberUtils.parseLongCeil(videoBean.getViewNum())));
        playTagText.setText(videoBean.getCate2Name());
        if(TextUtils.isEmpty(videoBean.getContents())){
            descriptionView.setVisibility(GONE);
        }else{
            descriptionView.setVisibility(VISIBLE);
            // The collapsed and expanded views get the same text; onClick toggles which one is
            // visible.
            introText.setText(videoBean.getContents() + " ");
            introMoreText.setText(videoBean.getContents() + " ");
        }
        authorText.setText(videoBean.getNickName());
        // The update time is treated as seconds and multiplied by 1000 for formatDate. For
        // example, 1500000000 becomes 1500000000000 ms.
        publishTimeText.setText(DateUtils.formatDate(NumberUtils.parseLongCeil(videoBean.getUpdateTime())*1000L));
        subscriptionsText.setText(NumberUtils.formatCompactLong(videoBean.getFollowNum()));
        // The toggle is offered only when the description is too wide by needsExpand. INVISIBLE
        // rather than GONE keeps the toggle's space in the layout.
        if(!TextUtils.isEmpty(videoBean.getContents()) && needsExpand(introText, videoBean.getContents())){
            moreText.setVisibility(VISIBLE);
        }else{
            moreText.setVisibility(INVISIBLE);
        }
        //是否正在直播
        if(TextUtils.equals(videoBean.getIsLiving(), "1")){
            liveIcon.setVisibility(VISIBLE);
        }else{
            liveIcon.setVisibility(GONE);
        }
        // The avatar is loaded from the bean's owner avatar URL into the custom image view.
        ImageLoader.getInstance().loadImage(avatarImage, videoBean.getOwnerAvatar());
        loadRecommendFragments();
    }

    /**
     * 加载视频推荐和直播推荐的 Fragment
     */
    private void loadRecommendFragments(){
        // Both fragments are replaced each time a new video is bound, using the ids of the
        // current bean.
        videoRecommendFragment = VideoRecommendFragment.newInstance(videoBean.getCid2(), videoBean.getAuthorUid(), videoBean.getHashId());
        liveRecommendFragment = LiveRecommendFragment.newInstance(videoBean.getCid2());
        // Each fragment is replaced in its own transaction. commit only schedules the change, and
        // committing after the activity has saved its state throws, so binding must happen while
        // the activity is active.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.recomlive, liveRecommendFragment).commit();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.recomvideo, videoRecommendFragment).commit();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids without a case are ignored.
        switch (view.getId()){
            // The avatar, author name and publish time all open the same author page.
            case R.id.avatar_image:
            case R.id.author:
            case R.id.publish_time:
                openAuthorCenter();
                break;
            case R.id.error_retry:
                // Error retry is left to the host, which receives the view id itself as the event
                // code.
                if (listener != null) {
                    listener.onUiEvent(R.id.error_retry, null, 0, 0);
                }
                break;
            case R.id.retry:
                reload();
                break;
            case R.id.more://相关描述
                Map<String, String> dotplay = new HashMap<>();
                // Which way the toggle goes is decided by the current label. If it reads the
                // "more" literal, the full text is shown, the label becomes the "collapse" literal
                // and stat "1" is reported. Otherwise the reverse happens and stat "0" is
                // reported.
                if (TextUtils.equals("更多", moreText.getText ().toString ())) {
                    dotplay.put ("stat", "1");
                    introText.setVisibility (View.GONE);
                    introMoreText.setVisibility (View.VISIBLE);
                    moreText.setText ("收起");
                }else{
                    dotplay.put ("stat", "0");
                    introMoreText.setVisibility (View.GONE);
                    introText.setVisibility (View.VISIBLE);
                    moreText.setText ("更多");
                }
                PointManager.getInstance().dot("click_title_desc|page_studio_v", DotUtil.mapToJson(dotplay));
                break;
            case R.id.praise:
                praise();
                break;
            case R.id.unpraise:
                unpraise();
                break;
            case R.id.collect:
                // 3 is passed through to the report as s_stype for clicks from this panel.
                toggleCollect(3);
                break;
            case R.id.share:
                share();
                break;
            case R.id.icon_live:
                // The report and the BaseEvent with code 19 are sent on every live-icon click,
                // even when no navigation follows.
                PointManager.getInstance().dot("click_video_room|page_studio_v", DotUtil.buildKeyValueParams(new String[]{"rid", videoBean.getRoomId()}));
                EventBus.getDefault().post(new BaseEvent(19));
                // Navigation happens only when getIsAuchor is "1". A vertical live stream opens
                // MobilePlayerActivity with its stream source; otherwise PlayerActivity is started
                // with the room id in a bundle.
                if(TextUtils.equals(videoBean.getIsAuchor(), "1")){
                    if(TextUtils.equals(videoBean.getIsLiveVertical(), "1")){
                        MobilePlayerActivity.start(activity, videoBean.getRoomId(), videoBean.getLiveVerticalSrc());
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("roomId", videoBean.getRoomId());
                        SwitchUtil.startActivity(activity, PlayerActivity.class, bundle);
                    }
                    // The current activity is finished after the live player is launched, so back
                    // does not return to this video.
                    activity.finish();
                }
                break;
            case R.id.subscribe:
                toggleSubscribe();
                break;
        }
    }

    /**
     * 关注或取消关注
     */
    public void toggleSubscribe(){
        // 如果还没登陆
        if (!UserInfoManger.getInstance().isLogin()) {
            // A logged-out user gets a report with the author id (empty when no video is bound)
            // and a login dialog, and no subscribe request is sent.
            Map<String, String> map = new HashMap<>();
            map.put("aid", null == videoBean ? "" : videoBean.getAuthorUid());
            PointManager.getInstance().dot("click_title_order|page_studio_v", DotUtil.mapToJson(map));
            LoginDialogManager.getInstance().showLoginDialogWithFac(activity, activity.getClass().getName(), "click_title_order");
            return;
        }
        // The cached subscribed flag picks the action; it comes from setVideoMemberInfo and the
        // success callbacks.
        if (subscribed) {
            unsubscribe();
        } else {
            subscribe();
        }
    }

    /**
     * 分享操作，跳出分享窗口
     */
    public void share(){
        PointManager.getInstance().dot("click_title_share|page_studio_v");
        // The window receives the whole bean; 1 is passed through as the window's type argument.
        shareWindow = new ShareVideoWindow(activity, 1, videoBean);
        shareWindow.show();
    }

    /**
     * 这个方法是对订阅按钮的点击事件处理
     * 点击订阅，如果业务成功，那么会回调到 onSubscribed 方法
     */
    private void subscribe(){
        if (null != videoBean) {
            //避免点击订阅自己
            if (TextUtils.equals(UserInfoManger.getInstance().getUid(), videoBean.getUid())) {
                ToastUtils.show("不能订阅自己哦");
                return;
            }
            // Blocks a new subscribe while any subscribe or unsubscribe request is still in
            // flight.
            if (subscribing) {
                ToastUtils.show("请稍等");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("aid", null == videoBean ? "" : videoBean.getAuthorUid());
            map.put("stat", "1");
            PointManager.getInstance().dot("click_title_order|page_studio_v", DotUtil.mapToJson(map));
            // The flag and the author uid are recorded before the request is sent, so both are in
            // place when any callback runs. The guard is released only from onFinish.
            subscribing = true;
            pendingAuthorUid = videoBean.getAuthorUid();
            APIHelper.getInstance().addSubscribe(videoBean.getAuthorUid(), new DefaultStringCallback() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // If the bound video changed to another author while the request ran, the
                    // success is not shown. For example, subscribing to author X and then
                    // switching to a video by Y leaves Y's button untouched.
                    if (TextUtils.equals(pendingAuthorUid, videoBean.getAuthorUid())) {
                        onSubscribed();
                        ToastUtils.show("订阅成功");
                        if (listener != null) {
                            listener.onUiEvent(12288, null, 0, 0);
                        }
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    super.onFailure(code, message);
                    // Failure messages are shown whether or not the video changed meanwhile.
                    ToastUtils.show(message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    subscribing = false;
                }
            });
        }
    }

    /**
     * 这个方法是对订阅按钮的点击事件处理
     * 点击取消订阅，会弹出一个 Dialog 询问是否确认取消，如果业务成功，那么会回调到 onUnsubscribed 方法
     */
    private void unsubscribe() {
        if (null != videoBean) {
            if (subscribing) {
                ToastUtils.show("请稍等");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("aid", null == videoBean ? "" : videoBean.getAuthorUid());
            map.put("stat", "0");
            PointManager.getInstance().dot("click_title_order|page_studio_v", DotUtil.mapToJson(map));
            // Unsubscribing needs confirmation. The busy flag is set only when the user confirms,
            // not while the dialog is open.
            MyAlertDialog myAlertDialog = new MyAlertDialog(getContext());
            myAlertDialog.setMessage("确认取消对此主播订阅？");
            myAlertDialog.showPositiveButton("确认");
            myAlertDialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    subscribing = true;
                    pendingAuthorUid = videoBean.getAuthorUid();
                    APIHelper.getInstance().cancelSubscribe(videoBean.getAuthorUid(), new DefaultStringCallback() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            // Same stale-reply check as subscribe: the UI changes only if the
                            // bound author is still the one the request targeted.
                            if (TextUtils.equals(videoBean.getAuthorUid(), pendingAuthorUid)) {
                                onUnsubscribed();
                                ToastUtils.show("取消成功");
                                if (listener != null) {
                                    listener.onUiEvent(12289, null, 0, 0);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            super.onFailure(code, message);
                            ToastUtils.show(message);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            subscribing = false;
                        }
                    });
                }

                @Override
                public void onNegativeClick() {

                }
            });
            // The dialog cannot be dismissed by back or an outside tap, so only its buttons close
            // it.
            myAlertDialog.setCancelable(false);
            myAlertDialog.show();
        }
    }

    /**
     * 订阅成功，更新 UI
     */
    public void onSubscribed(){
        // Acts only on a state change, so repeated calls add one follower at most. For example, 99
        // followers shown as unsubscribed becomes 100; a second call leaves 100.
        if (!subscribed) {
            subscribed = true;
            subscribeText.setCompoundDrawables(null, null, null, null);
            subscribeText.setText(getResources().getString(R.string.subscribed));
            subscribeText.setBackgroundResource(R.drawable.shape_unsubscribe_bg);
            videoBean.setFollowNum(videoBean.getFollowNum() + 1);
            subscriptionsText.setText(NumberUtils.formatCompactLong(videoBean.getFollowNum()));
        }
    }

    /**
     * 取消订阅成功，更新 UI
     */
    public void onUnsubscribed(){
        // Mirror of onSubscribed: one follower is removed only when the state actually flips from
        // subscribed.
        if (subscribed) {
            subscribed = false;
            Drawable drawableLeft  = getResources().getDrawable(R.drawable.sub);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            subscribeText.setCompoundDrawables(drawableLeft, null, null, null);
            subscribeText.setText(getResources().getString(R.string.subscribe));
            subscribeText.setBackgroundResource(R.drawable.shape_subscribe_bg);
            videoBean.setFollowNum(videoBean.getFollowNum() - 1);
            subscriptionsText.setText(NumberUtils.formatCompactLong(videoBean.getFollowNum()));
        }
    }

    /**
     * 打开VideoAuthorCenterActivity界面或是MyVideoActivity界面
     */
    private void openAuthorCenter() {
        if (videoBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("aid", videoBean.getAuthorUid());
            PointManager.getInstance().dot("click_title_author|page_studio_v", DotUtil.mapToJson(map));
            // A logged-in user viewing their own video goes to their video list; everyone else
            // goes to the author center with the author uid and nickname.
            if (UserInfoManger.getInstance().isLogin() && TextUtils.equals(videoBean.getUid (), UserInfoManger.getInstance().getUid())) {
                activity.startActivity(new Intent(activity, MyVideoActivity.class));
            } else {
                VideoAuthorCenterActivity.start(activity, videoBean.getAuthorUid(), videoBean.getNickName());
            }
        }
    }

    private void reload() {
    }

    /**
     * 喜欢
     */
    private void praise() {
        // A logged-out user is sent to the login dialog before any vote request.
        if (!UserInfoManger.getInstance().isLogin()) {
            PointManager.getInstance().dot("click_video_collect|page_studio_v");
            LoginDialogManager.getInstance().showLoginDialogWithFac(activity, activity.getClass().getName(), "click_video_collect");
            return;
        }
        // The busy check comes first, so a tap during any vote request shows "please wait" even if
        // the video is already liked.
        if (praising) {
            ToastUtils.show("请稍等");
            return;
        } else if(praised){
            ToastUtils.show("已点过赞啦~");
            return;
        }
        praising = true;
        // The target point id is captured before the request, so each callback can tell whether
        // the bound video has changed.
        praisePointId = videoBean.getPointId();
        APIHelper.getInstance().praiseVideo(praisePointId, new DefaultCallback<PraiseBean>() {
            @Override
            public void onFinish() {
                praising = false;
            }

            @Override
            public void onSuccess(PraiseBean praiseBean) {
                // The reply is applied only if the same video is still bound and the body is
                // non-null. Only the null check uses the body; the counts are adjusted locally.
                if (TextUtils.equals(praisePointId, videoBean.getPointId())) {
                    if (null != praiseBean) {
                        updatePraiseState(true, praiseBean);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (TextUtils.equals(praisePointId, videoBean.getPointId())) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 踩
     */
    private void unpraise() {
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialogWithFac(activity, activity.getClass().getName(), "click_video_collect");
            return;
        }
        if (praising) {
            ToastUtils.show("请稍等");
            return;
        } else if(unpraised){
            ToastUtils.show("已踩烂啦~");
            return;
        }
        praising = true;
        praisePointId = videoBean.getPointId();
        APIHelper.getInstance().unpraiseVideo(praisePointId, new DefaultCallback<PraiseBean>() {
            @Override
            public void onFinish() {
                praising = false;
            }

            @Override
            public void onSuccess(PraiseBean praiseBean) {
                if (TextUtils.equals(praisePointId, videoBean.getPointId())) {
                    if (null != praiseBean) {
                        updatePraiseState(false, praiseBean);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (TextUtils.equals(praisePointId, videoBean.getPointId())) {
                    ToastUtils.show(msg);
                }
            }
        });

    }

    /**
     * 设置 view 的状态
     * 是否显示 加载，错误，无网络 这几个页面
     * @param state 有状态 STATE_ERROR, STATE_NO_NETWORK, STATE_LOADING, STATE_CONTENT
     */
    private void setViewStatus(int state){
        // Each case sets all four panels, so the previous state never leaves a second panel
        // visible.
        switch (state){
            case STATE_ERROR:
                noNetworkView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                scrollView.setVisibility(GONE);
                break;
            case STATE_NO_NETWORK:
                noNetworkView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                scrollView.setVisibility(GONE);
                break;
            case STATE_LOADING:
                noNetworkView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                scrollView.setVisibility(GONE);
                break;
            case STATE_CONTENT:
                noNetworkView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                scrollView.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Estimates whether the description overflows one line. It measures the text's pixel width
     * with the view's paint and compares it with the screen width minus the "more" toggle's
     * natural width minus 40dp. Example: a 1080px screen, a 120px toggle and 40dp at density 3
     * (120px) give a threshold of 840px, so a 900px text returns true.
     */
    public boolean needsExpand(TextView textView, String text){
        float width = textView.getPaint().measureText(text);
        moreText.measure(0, 0);
        return width >= (DisPlayUtil.getScreenWidth(activity) - moreText.getMeasuredWidth() - DisPlayUtil.dip2px(activity, 40.0F));
    }

    /**
     * 添加收藏
     * 收藏成功后在原页面显示“已收藏”
     */
    public void addToCollection(){
        if (null != videoBean) {
            //避免自己收藏自己
            if (TextUtils.equals(UserInfoManger.getInstance().getUid(), videoBean.getUid())) {
                ToastUtils.show("不能收藏自己的视频哦");
                return;
            }
            if (collecting) {
                ToastUtils.show("请稍等");
                return;
            }
            // The flag and point id are recorded before the request so that both callbacks compare
            // against this video.
            collecting = true;
            pendingPointId = videoBean.getPointId();
            APIHelper.getInstance().addVideoCollection(pendingPointId, new DefaultStringCallback() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // Success updates the flag, label and icon only if the same video is still
                    // bound; otherwise the reply is ignored.
                    if (TextUtils.equals(pendingPointId, videoBean.getPointId())) {
                        ToastUtils.show("收藏成功，在视频收藏可以找到。");
                        collected = true;
                        collectText.setText(R.string.collected);
                        collectButton.setBackgroundResource(R.drawable.bg_collected);
                        if (listener != null) {
                            listener.onUiEvent(2107, null, 0, 0);
                        }
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    super.onFailure(code, message);
                    if (TextUtils.equals(pendingPointId, videoBean.getPointId())) {
                        // Server error codes are mapped to specific messages. The code reported as
                        // "already collected" is handled like a success, so the UI and listener
                        // end in the collected state.
                        if (TextUtils.equals(code, "20029")) {
                            ToastUtils.show("视频不存在");
                        } else if (TextUtils.equals(code, "20030")) {
                            ToastUtils.show("视频已经收藏");
                            collected = true;
                            collectText.setText(R.string.collected);
                            collectButton.setBackgroundResource(R.drawable.bg_collected);
                            if (listener != null) {
                                listener.onUiEvent(2107, null, 0, 0);
                            }
                        } else if (TextUtils.equals(code, "20032")) {
                            ToastUtils.show("收藏夹已满，先去清理一下吧~");
                        } else {
                            ToastUtils.show(message);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    collecting = false;
                }
            });
        }
    }

    /**
     * 取消收藏
     */
    public void removeFromCollection() {
        if (null != videoBean) {
            if (collecting) {
                ToastUtils.show("请稍等");
                return;
            }

            // Removal needs confirmation, and the busy flag and point id are set only after the
            // user confirms.
            MyAlertDialog myAlertDialog = new MyAlertDialog(getContext());
            myAlertDialog.setMessage("确认取消对此视频收藏？");
            myAlertDialog.showPositiveButton("确认");
            myAlertDialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    collecting = true;
                    pendingPointId = videoBean.getPointId();
                    APIHelper.getInstance().cancelCollect(pendingPointId, new DefaultStringCallback() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            // The UI switches to uncollected only if the same video is still bound
                            // when the reply arrives.
                            if (TextUtils.equals(videoBean.getPointId(), pendingPointId)) {
                                ToastUtils.show("取消成功");
                                collected = false;
                                collectText.setText(R.string.collect);
                                collectButton.setBackgroundResource(R.drawable.bg_collect);
                                if (listener != null) {
                                    listener.onUiEvent(2108, null, 0, 0);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            super.onFailure(code, message);
                            if (TextUtils.equals(videoBean.getPointId(), pendingPointId)) {
                                if (TextUtils.equals(code, "20029")) {
                                    ToastUtils.show("视频不存在");
                                } else if (TextUtils.equals(code, "20031")) {
                                    ToastUtils.show("视频还未收藏");
                                    collected = false;
                                    collectText.setText(R.string.collect);
                                    collectButton.setBackgroundResource(R.drawable.bg_collect);
                                    if (listener != null) {
                                        listener.onUiEvent(2108, null, 0, 0);
                                    }
                                } else {
                                    ToastUtils.show(message);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            collecting = false;
                        }
                    });
                }

                @Override
                public void onNegativeClick() {

                }
            });
            myAlertDialog.setCancelable(false);
            myAlertDialog.show();
        }
    }

    /**
     * 收藏或取消收藏
     * @param from 来源，上报时作为 s_stype
     */
    public void toggleCollect(int from) {
        // A logged-out user only gets a report and the login dialog.
        if (!UserInfoManger.getInstance().isLogin()) {
            PointManager.getInstance().dot("click_video_collect|page_studio_v");
            LoginDialogManager.getInstance().showLoginDialogWithFac(activity, activity.getClass().getName(), "click_video_collect");
            return;
        }
        if (collected) {
            removeFromCollection();
            // The report is sent as soon as the removal dialog opens, before the user confirms or
            // cancels.
            PointManager.getInstance().dot("click_video_collect|page_studio_v", DotUtil.buildKeyValueParams(new String[]{"stat", "0", "s_stype", String.valueOf(from)}));
        } else {
            addToCollection();
            PointManager.getInstance().dot("click_video_collect|page_studio_v", DotUtil.buildKeyValueParams(new String[]{"stat", "1", "s_stype", String.valueOf(from)}));
        }
    }

    /**
     * Moves the user's vote to like or dislike and adjusts the counts, taking one from the
     * opposite count when the old vote was on that side. Example: disliked with 10 likes and 5
     * dislikes, a like gives 11 and 4; with no prior vote it gives 11 and 5. praiseBean is not
     * read here.
     */
    private void updatePraiseState(boolean isPraise, PraiseBean praiseBean){
        if (isPraise) {
            praiseImage.setBackgroundResource(R.drawable.praised);
            unpraiseImage.setBackgroundResource(R.drawable.unpraise);
            praiseCount++;
            if(unpraised) {
                unpraiseCount--;
            }
        } else {
            praiseImage.setBackgroundResource(R.drawable.praise);
            unpraiseImage.setBackgroundResource(R.drawable.unpraised);
            unpraiseCount++;
            if(praised){
                praiseCount--;
            }
        }
        // Flags are overwritten only after the counts are adjusted, because the adjustment reads
        // the old vote.
        praised = isPraise;
        unpraised = !isPraise;
        praiseCountText.setText(NumberUtils.formatCompactLong(praiseCount));
        unpraiseCountText.setText(NumberUtils.formatCompactLong(unpraiseCount));
    }
}
