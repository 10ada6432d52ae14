/*
 * Shows the end-of-broadcast summary screen. The numbers come from the launching Intent's extras,
 * and afterViews picks one of three layouts from them: a stop reason, a data-error flag, or a full
 * feedback bean. The upload button opens the media selector after a storage check and, on mobile
 * data, a consent check. The share button shows one reused ShareBoxFragment, fed with the
 * formatted feedback and the page's creation time. The replay button opens a web page, and a
 * one-time replay tip fades out after four seconds or when tapped. If getIntent() returns null,
 * onCreate finishes without calling super.onCreate.
 */
package com.dy.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.api.DYApiManager;
import com.dy.live.bean.FormatFeedbackBean;
import com.dy.live.bean.LiveFeedbackBean;
import tv.douyu.control.manager.Dot.DotManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.ShareBoxListener;
import com.dy.live.fragment.ShareBoxFragment;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.vod.selector.MediaSelectorActivity;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.StatusBarUtil;

public class LiveSummaryActivity3 extends BaseActivity implements
        ShareBoxListener {

    /**
     * Request code passed with the media selector launch; onActivityResult here hands every
     * result, whatever its code, to UMShareAPI.
     */
    private static final int uploadRequestCode = 1000;//点击上传视频的请求码
    private static final String logTag = "ZC_LiveSummaryActivity2";
    private TextView liveLengthText;//直播时长
    private TextView maxAudienceText;//最大直播间人气
    private TextView newFollowerText;//新增关注人数
    private TextView sharedCountText;//被分享次数
    private TextView fishIncomeText;//鱼丸收入
    private TextView sharkIncomeText;//鱼翅收入
    private TextView stopReasonText;//停止直播的原因
    private TextView uploadButton;//上传视频的按钮
    private TextView shareButton;//分享的按钮
    private TextView replayButton;//生成回放的按钮
    private Intent intent;
    private LinearLayout dataLayout;//数据布局
    /**
     * Set only in the normal-data branch of afterViews, so it stays null when a stop reason or the
     * error flag is present; showShareBox passes it, null or not, to the fragment.
     */
    private FormatFeedbackBean feedbackBean;
   private ShareBoxFragment shareBoxFragment;//分享栏的碎片
    private ImageView replayTipImage;
    /**
     * Stamped in onCreate; used as the page start time in the share statistics dot and handed to
     * the share fragment.
     */
    private long createTime;//页面创建的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MasterLog.f("[onCreate]");
        intent = getIntent();
        // When there is no Intent, the activity finishes and super.onCreate is skipped, so
        // createTime also stays 0.
        if (intent == null) {
            finish();
        } else {
            super.onCreate(savedInstanceState);
            createTime = System.currentTimeMillis();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_summary3;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
        // On API 19 and above the main layout is padded by the status bar height, so its content
        // starts below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            //获取状态栏高度
            mainLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
        TextView exitButton = (TextView) findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        liveLengthText = (TextView) findViewById(R.id.live_end_time_length);
        maxAudienceText = (TextView) findViewById(R.id.live_end_max_audience);
        newFollowerText = (TextView) findViewById(R.id.live_end_new_follower);
        sharedCountText = (TextView) findViewById(R.id.live_end_shared_count);
        fishIncomeText = (TextView) findViewById(R.id.live_end_income_fish);
        sharkIncomeText = (TextView) findViewById(R.id.live_end_income_shark);
        dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
        replayTipImage = (ImageView) findViewById(R.id.img_tip_make_replay);
        replayTipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReplayTipVisible(false);
            }
        });
        stopReasonText = (TextView) findViewById(R.id.txt_stopReason);
        uploadButton = (TextView) findViewById(R.id.btn_upload_video);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpload();
                //点击立即上传
                PointManager.getInstance().dot("click_live_end_upload|page_pliveset");
            }
        });
        shareButton = (TextView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the share box is already visible, so the same fragment
                // instance is not added a second time.
                if(shareBoxFragment == null || !shareBoxFragment.isVisible()){
                    showShareBox();
                }

            }
        });
        replayButton = (TextView) findViewById(R.id.btnMakeReplay);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The replay page is not opened while the share box covers the screen.
                if(shareBoxFragment == null || !shareBoxFragment.isVisible()){
                    openReplay();
                    //点击生成回放
                    PointManager.getInstance().dot("click_live_end_pback|page_pliveset");
                }

            }
        });
    }

    private void openReplay(){
        // Web page with a fixed title, the URL from DYApiManager and a type extra of 8 that
        // WebActivity reads.
        Intent intent = new Intent(this, tv.douyu.view.activity.WebActivity.class);
        intent.putExtra("title", "直播回看");
        intent.putExtra("url", DYApiManager.getInstance().getVideoUserListUrl());
        intent.putExtra("type", 8);
        startActivity(intent);
    }
    /**
     * 点击上传按钮，打开媒体选择器
     */
    private void startUpload() {
        // When DUtils.hasEnoughStorage() reports false, only a dialog with a dismiss button
        // appears and the selector is not opened.
        if(!DUtils.hasEnoughStorage()){
            showSingleButtonDialog(this,null, "手机剩余空间不足100M，建议清理存储空间后再进行视频录制", new ISingleButtonListener() {
                @Override
                public void onButtonClick() {
                    dismissDialog();
                }
            });
        }else {
            final Intent mediaIntent = new Intent(this, MediaSelectorActivity.class);
            int media_type = 0;
            mediaIntent.putExtra("madia_type", media_type);
            // The picker opens at once when there is no connection, when the connection is not
            // mobile, or when mobile uploads were already allowed. Only a connected mobile network
            // without that setting, for example on cellular with the flag false, shows the confirm
            // dialog.
            final Config config = Config.getInstance(this);
            //不是移动网络，或者设置允许在流量模式下上传视频时，直接打开选择器
            if (!isNetworkConnected() || !isMobileNetwork() || config.isEnableUploadMobileNetwork()) {
                startActivityForResult(mediaIntent, uploadRequestCode);
            } else {
                showTwoButtonDialog(this, null, "当前非WiFi网络，继续上传会消耗流量", "继续", "取消", new ITwoButtonListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming saves the permission to preferences, so later uploads on
                        // mobile data skip this dialog.
                        config.setEnableUploadMobileNetwork(true);
                        config.saveToPreferences();
                        startActivityForResult(mediaIntent, uploadRequestCode);
                    }

                    @Override
                    public void onCancel() {
                        dismissDialog();
                    }
                });
            }
        }
    }

    @Override
    protected void afterViews() {
        // A missing start time gives 0, and the end time is then forced to 0 as well. The duration
        // is therefore formatted from (0, 0) rather than from the epoch to now.
        long liveStartTime = intent.getLongExtra("startLiveTime", 0);
        //设置直播时长
        String liveTimeLength = UIUtils.formatLiveDuration(liveStartTime,liveStartTime == 0 ? 0: System.currentTimeMillis());
        liveLengthText.setText(liveTimeLength);

        //设置最大的在线人数
        int maxAudienceCount = intent.getIntExtra("maxAudienceCount", 0);
        String maxViewer = UIUtils.formatViewCount(maxAudienceCount, 1);
        maxAudienceText.setText(maxViewer);

        String liveStopReason = intent.getStringExtra("liveStopReason");
        // Branch order sets the precedence: a stop reason wins over the error flag, and the error
        // flag wins over feedback data.
        if (!TextUtils.isEmpty(liveStopReason)) {
            // 如果直播的停止原因不为空，则显示原因，隐藏部分不关注的视图
            stopReasonText.setText(liveStopReason);
            stopReasonText.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the replay button's space in the layout while
            // hiding it.
            replayButton.setVisibility(View.INVISIBLE);
            dataLayout.setVisibility(View.GONE);

        } else if (intent.getBooleanExtra("getSummaryDataError", false)) {
            //如果获取数据失败，有关直播数据和分享这一块的视图都要隐藏或者灰色显示
            newFollowerText.setTextColor(CommonUtils.getColorById(R.color.white_transparent_50));
            // In the error branch dataLayout stays visible; the four data fields are only dimmed
            // to 50% white and keep whatever text the layout gives them.
            sharedCountText.setTextColor(CommonUtils.getColorById(R.color.white_transparent_50));
            fishIncomeText.setTextColor(CommonUtils.getColorById(R.color.white_transparent_50));
            sharkIncomeText.setTextColor(CommonUtils.getColorById(R.color.white_transparent_50));
            uploadButton.setVisibility(View.GONE);
            replayButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.GONE);
        } else {
            // If this extra is absent, only the duration and peak audience taken from the extras
            // are shown, and the buttons keep their layout defaults.
            LiveFeedbackBean liveFeedbackData = (LiveFeedbackBean) intent.getSerializableExtra("feedbackBean");
            if (liveFeedbackData != null) {
                // The formatted values below overwrite the duration and peak audience already set
                // from the plain extras.
                MasterLog.g(logTag, "mFeedbackBean = " + liveFeedbackData.toString());
                //格式化数据
                feedbackBean = new FormatFeedbackBean(liveFeedbackData);
                //设置时长
                String liveLength = feedbackBean.getLiveTimeLength();
                liveLengthText.setText(liveLength);

                //设置最大在线人数
                String maxVier = feedbackBean.getMaxViewer();
                maxAudienceText.setText(maxVier);

                //设置新增关注
                String newCareNum = feedbackBean.getNewFollower();
                newFollowerText.setText(newCareNum);

                //设置被分享的次数
                String roomSharedTime = feedbackBean.getRoomSharedTimes();
                sharedCountText.setText(roomSharedTime);

                //设置新增的鱼丸收入
                fishIncomeText.setText(feedbackBean.getNewFish());
                //设置新增的鱼翅收入
                sharkIncomeText.setText(feedbackBean.getNewShark());
                //允许生成回放
                if(liveFeedbackData.getShowCreateReplay() == 1){
                    // showCreateReplay of 1 shows the button and the first-time tip. A value of 0
                    // disables the button, removes its background, dims it and shows the server
                    // message. Any other value hides it.
                    replayButton.setVisibility(View.VISIBLE);
                    setReplayTipVisible(true);
                    //不允许生成回放，置灰并显示说明文字
                }else if(liveFeedbackData.getShowCreateReplay() == 0){
                    replayButton.setEnabled(false);
                    replayButton.setBackgroundResource(0);
                    replayButton.setTextColor(CommonUtils.getColorById(R.color.white_transparent_50));
                    replayButton.setText(liveFeedbackData.getShowReplayMsg());
                }else {
                    replayButton.setVisibility(View.INVISIBLE);
                }
                // Upload appears only when the app-wide switch is on and the server also returns
                // showUploadVideo == 1; either failing hides it.
                if(AppConfig.getInstance().isUploadVideoSwitchOn()){
                    //具体显示根据后台返回
                    uploadButton.setVisibility(liveFeedbackData.getShowUploadVideo() == 1 ? View.VISIBLE : View.GONE);
                }else {
                    //直接隐藏
                    uploadButton.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Called from afterViews, from a tap on the tip and from its own 4000 ms delayed runnable. The
     * true path shows the tip only on the first time; the false path plays a 200 ms fade and sets
     * GONE when the animation ends.
     */
    private void setReplayTipVisible(boolean visible){
        if(visible){
            if(isFirstReplayTip()){
                replayTipImage.setVisibility(View.VISIBLE);
                //之后的提示隐藏
                replayTipImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setReplayTipVisible(false);
                    }
                }, 4000);
            }
        }else {
            Animation fadeOut = AnimationUtils.loadAnimation(this,R.anim.fade_out_200);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    replayTipImage.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            replayTipImage.startAnimation(fadeOut);
        }
    }

    /**
     * Reads a stored per-user counter and bumps it from 0 to 1 on the first call. The first call
     * therefore returns true (0 → 1), and every later call reads 1 and returns false.
     */
    private boolean isFirstReplayTip(){
        int showCount = UserInfoManger.getInstance().getConfigInt("tip_make_replay");
        boolean show;
        if(showCount == 0){
            UserInfoManger.getInstance().setIntValue("tip_make_replay",++showCount);
            show = true;
        }else {
            show = false;
        }
        return show;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the UMeng share SDK receive results from the share flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示分享的布局
     */
    private void showShareBox() {
        // Every open sends a statistics dot with the current time and createTime as strings, the
        // room id and "0".
        DotManager.sendDotWithRid(System.currentTimeMillis() + "", createTime + "", "v_end_share_statistics", "ac_summary", UserRoomInfoManager.getInstance().getRoomId(), "0");
        // One fragment instance is reused. Its feedback data and creation time are fixed from the
        // first time it is shown.
        if (shareBoxFragment == null) {
            shareBoxFragment = ShareBoxFragment.newInstance(ShareBoxFragment.MODE_LIVE_DATA, feedbackBean);
            shareBoxFragment.setShareBoxListener(this);
            shareBoxFragment.setCreateTime(createTime);
        }
        // A fragment hidden by onShareCancelled is shown again. A fresh one is added to
        // main_layout.
        if (shareBoxFragment.isHidden()) {
            getFragmentManager().beginTransaction().show(shareBoxFragment).commit();
        } else {
            getFragmentManager().beginTransaction().add(R.id.main_layout, shareBoxFragment).commit();
            // Runs the add immediately instead of on a later main-loop pass, so the fragment is
            // attached before this method returns.
            getFragmentManager().executePendingTransactions();
        }

    }

    /**
     * 关闭分享的碎片
     */
    @Override
    public void onShareCancelled() {
        // Hides rather than removes, so the instance and its state survive for the isHidden path
        // in showShareBox.
        hideFragment(shareBoxFragment);
    }

    @Override
    public void onShareFinish() {
        // Only hides the soft keyboard; the share box itself stays as it is.
        DeviceUtils.hideActivityKeyboard(this);
    }

    @Override
    public void onShareUnauthorized() {

    }
}
