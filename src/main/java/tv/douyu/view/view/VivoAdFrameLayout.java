/*
 * Shows a partner ad image over a screen and controls when it may appear again, using a cooldown
 * stored in shared preferences. After inflation it waits 300 ms, then schedules an ad request for
 * when the remaining cooldown runs out; all timed steps pass through one Handler with three
 * message codes. A successful response stores the server's cooldown and shows the image at once,
 * or inside PlayerActivity only in landscape. Showing hides the sibling overlays, plays an enter
 * animation and hides itself after ten seconds, while clicks open the ad link in WebActivity; both
 * showing and clicking send tracking points.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.VivoAdBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.WebActivity;

public class VivoAdFrameLayout extends FrameLayout implements Handler.Callback, View.OnClickListener{

    private static final String TAG = "PARTNERAD";

    /**
     * Holds the SystemClock.elapsedRealtime value of the last show; that clock restarts at boot,
     * so getRemainCDTime takes the absolute difference.
     */
    private static final String SHOW_TIME_KEY = "vivo_show_time";

    /**
     * Holds the cooldown in seconds, stored as the string the server sent.
     */
    private static final String CD_KEY = "vivo_cd";

    /**
     * 广告隐藏标识
     */
    private static final int MSG_HIDE_AD = 0x5A;

    /**
     * 延迟检测是否需要播放广告
     */
    private static final int MSG_CHECK_CD = 0x5B;

    /**
     * 广告获取重试
     */
    private static final int MSG_REQUEST_AD = 0x5C;

    /**
     * Milliseconds the ad stays on screen before MSG_HIDE_AD hides it.
     */
    private static final int AD_DISPLAY_DURATION = 10000;

    private FrameLayout flyBoxParent;

    private FrameLayout flyBizSuptParent;

    private ViewGroup adParentLayout;

    /**
     * 广告图标
     */
    private CustomImageView vivoImage;

    /**
     * 标识目前是否可以请求
     */
    private boolean canRetryRequest = true, isNetLoading = false;

    private Context context;

    private SharedPreferences prefs;

    private VivoAdBean adBean;

    private Handler handler;

    public VivoAdFrameLayout(Context context) {
        super(context);
        this.context = context;
    }

    public VivoAdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // prefs and handler are created only here and in initView, not in the constructors, so the
        // view depends on being inflated from XML before anything reads them.
        prefs = SoraApplication.getInstance().getSharedPreferences("dy_first_reqj", Context.MODE_PRIVATE);
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending show, hide and request messages so that no delayed step runs against a
        // view that has left the window.
        handler.removeMessages(MSG_HIDE_AD);
        handler.removeMessages(MSG_CHECK_CD);
        handler.removeMessages(MSG_REQUEST_AD);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Turning to landscape shows an ad that was fetched but never shown, once the cooldown is
        // over; isVivoShow is set on the first show, so rotation does not repeat an ad.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(adBean != null && vivoImage.getVisibility() != View.VISIBLE) {
                if(!adBean.isVivoShow() && getRemainCDTime() <= 0) {
                    switchVivoAdShow(true);
                }
            }
        }
    }

    /**
     * 检测是否需要重新加载广告
     */
    public void checkNeedReload() {
        MasterLog.c(TAG, "checkNeedReload canRetryRequest = " + canRetryRequest + " , isNetLoading = " + isNetLoading + " , vivoadbean = " + adBean);
        // Requests only when no ad is held, retry is still allowed and no request is running.
        if(adBean == null && canRetryRequest && !isNetLoading) {
            requestAd();
        }
    }

    private void initView() {
        handler = new Handler(this);
        flyBoxParent = (FrameLayout) findViewById(R.id.fly_box_parent);
        flyBizSuptParent = (FrameLayout) findViewById(R.id.fly_biz_supt_parent);
        vivoImage = (CustomImageView) findViewById(R.id.imgv_vivo);
        vivoImage.setOnClickListener(this);
        handler.sendEmptyMessageDelayed(MSG_CHECK_CD, 300);//检测是否已经在CD内
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case MSG_CHECK_CD://CD设定时间之后向请求新数据
                // Waits out the rest of the cooldown: with cd 30 and a show 12 s ago, 18 s remain,
                // so the request is sent after 18000 ms; with nothing remaining it goes out at
                // once.
                handler.sendEmptyMessageDelayed(MSG_REQUEST_AD, getRemainCDTime() * 1000);
                break;
            case MSG_HIDE_AD:
                switchVivoAdShow(false);
                break;
            case MSG_REQUEST_AD:
                requestAd();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    private void requestAd() {
        // Skips the request when offline or when the config switch is off; isNetLoading stays
        // false, so a later checkNeedReload can try again.
        if(SoraApplication.getInstance().isNetworkConnected() && AppConfig.getInstance().isVivoAdOn()){
            isNetLoading = true;
            APIHelper.getInstance().getVivoAdInfo(getVivoCallback());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgv_vivo:
                // Clicks do nothing without an ad or a link; the tracking "from" value is "2"
                // inside PlayerActivity and "1" elsewhere.
                if (adBean != null && !TextUtils.isEmpty(adBean.getLink())) {
                    //click_ad|page_studio_l(父：单点直播页和长按回看)直播页和回看页点击广告位 from:来源 type:运营广告类型
                    PointManager.getInstance().dot("click_ad|page_studio_l", DotUtil.buildAdParams(context instanceof PlayerActivity ? "2" :
                            "1", "partner", adBean.getAdid(), adBean.getLink()));
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", adBean.getLink());
                    intent.putExtra("title", "PARTNER"); // 标题
                    intent.putExtra("closeBaseBack", true);
                    context.startActivity(intent);
                }
                break;
        }
    }

    private DefaultCallback<VivoAdBean> getVivoCallback() {
        return new DefaultCallback<VivoAdBean>() {

            @Override
            public void onSuccess(VivoAdBean vivoadbean) {
                super.onSuccess(vivoadbean);
                // A null body goes to onFailure with a code that counts as retryable, so
                // checkNeedReload can ask again.
                if(vivoadbean == null) {
                    onFailure("-12343", "获取数据异常");
                } else {
                    MasterLog.c(TAG, "getVivoCallback = " + vivoadbean);
                    adBean = vivoadbean;
                    // The saved cooldown drives later getRemainCDTime calls; an empty cd keeps the
                    // value stored before.
                    saveCdTime(vivoadbean.getCd());
                    canRetryRequest = false;
                    isNetLoading = false;
                    boolean shouldShow = false;
                    if(context instanceof PlayerActivity) {
                        // adParentLayout is set only inside PlayerActivity; elsewhere it stays
                        // null and switchVivoAdShow skips it.
                        adParentLayout = ((PlayerActivity)context).adParentParentLayout;
                        shouldShow = DeviceUtils.isLandscape();
                    } else {
                        shouldShow = true;
                    }
                    if(shouldShow) {
                        switchVivoAdShow(true);
                    }
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
                MasterLog.c(TAG, "getVivoCallback onFailure errorCode = " + error + " , msg = " + msg);
                // Retry is allowed only for the two listed codes, and only while no ad has been
                // received.
                canRetryRequest = "-12343".equals(error) || "-12345".equals(error);
                canRetryRequest = canRetryRequest && adBean == null;
                isNetLoading = false;
            }
        };
    }

    /**
     * 最顶层展示
     * @param show
     */
    private void switchVivoAdShow(boolean show) {
        // Does nothing without an ad; the sibling overlays take the opposite state, hidden while
        // the ad shows and visible again when it hides.
        if(adBean != null) {
            MasterLog.c(TAG, "switchVivoAdShow = " + show);
            if(flyBoxParent != null) {
                flyBoxParent.setVisibility(show ? View.GONE : View.VISIBLE);
            }
            if(flyBizSuptParent != null) {
                flyBizSuptParent.setVisibility(show ? View.GONE : View.VISIBLE);
            }
            if(adParentLayout != null) {
                adParentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            }
            if(show) {//显示广告
                // Each show records the current time, which starts the next cooldown, and queues
                // the automatic hide AD_DISPLAY_DURATION later.
                vivoImage.setImageURI(adBean.getSrc());
                saveShowTime();
                adBean.setVivoShow(true);
                handler.sendEmptyMessageDelayed(MSG_HIDE_AD, AD_DISPLAY_DURATION);
            }
            playAnimation(show);
            if(show && adBean != null) {
                //show_ad|page_studio_l(父：单点直播页和长按回看)直播页和回看页展现广告位 from:eg:来源 type:eg:运营广告类型
                PointManager.getInstance().dot("show_ad|page_studio_l", DotUtil.buildAdParams(context instanceof PlayerActivity ? "2" :
                        "1", "partner", adBean.getAdid(), adBean.getLink()));
            }
        }
    }

    /**
     * Both animations are loaded on first use, set to 300 ms and reused after that.
     */
    private Animation enterAnimation, leaveAnimation;

    private void playAnimation(boolean enter) {
        if(enter) {
            if(enterAnimation == null) {
                enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_right_interpolator);
                enterAnimation.setDuration(300);
            }
            vivoImage.startAnimation(enterAnimation);
            // The view is made visible as the enter animation starts; on leave, GONE is set only
            // in onAnimationEnd so the exit animation can play to the end.
            vivoImage.setVisibility(View.VISIBLE);
        } else {
            if(leaveAnimation == null) {
                leaveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_leave_right_interpolator);
                leaveAnimation.setDuration(300);
                leaveAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        vivoImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            vivoImage.startAnimation(leaveAnimation);
        }
    }

    private int getRemainCDTime() {
        long currentTime = SystemClock.elapsedRealtime();
        long showTime = getVivoShowTime();
        // Example: showTime 100000 ms, now 112500 ms, so 12 s elapsed; with cd 30 the remainder is
        // 18. With no stored show time (0), the elapsed value is the time since boot, which gives
        // 0 unless the device booted less than cd seconds ago.
        long elapsedSeconds = Math.abs(currentTime - showTime) / 1000;
        int cd = getVivoCDTime();
        int remainTime = elapsedSeconds >= cd ? 0 : (int) (cd - elapsedSeconds);
        MasterLog.c(TAG, "getRemainCDTime = " + remainTime + "s");
        return remainTime;
    }

    private void saveCdTime(String cd) {
        if(!TextUtils.isEmpty(cd)) {
            prefs.edit().putString(CD_KEY, cd).apply();
        }
    }

    private int getVivoCDTime() {
        // A missing value reads as "30", so the cooldown is 30 seconds until the server sends one.
        return NumberUtils.parseIntCeilOrDefault(prefs.getString(CD_KEY, "30"), 30);//默认CD设置为30s
    }

    private void saveShowTime() {
        prefs.edit().putLong(SHOW_TIME_KEY, SystemClock.elapsedRealtime()).apply();
    }

    private long getVivoShowTime() {
        return prefs.getLong(SHOW_TIME_KEY, 0);
    }

}
