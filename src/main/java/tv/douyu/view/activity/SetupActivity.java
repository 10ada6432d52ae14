/*
 * Drives the general settings screen: it loads each option from the shared Config into toggles,
 * seek bars and labels, then writes each user change back to Config and logs an analytics dot
 * event. onCreate sets the layout, fetches Config and calls initSettings, which fills every widget
 * before attaching its listener, so the initial setChecked, setProgress and toggle calls are not
 * echoed back as changes. Danmaku size and transparency are mapped to 0–100 seek-bar percentages
 * and back, and the sleep timer maps four durations to seek-bar steps 0–3. Cache clearing runs on
 * a worker thread and reports back through a Handler, Config is persisted in onPause, and the
 * version checker is paused at setup and resumed in onDestroy.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.zcw.togglebutton.ToggleButton;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.SplashInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.VideoHistoryManager;
import tv.douyu.framework.update.CheckAppVersion;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.service.VideoUploadService;
import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import com.dy.live.utils.FileUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.view.DYEnhanceSeekBar;
import tv.douyu.view.view.SettingToggleLayout;

/**
 * 通用设置界面
 */
public class SetupActivity extends BaseGestureBackActivity implements CheckAppVersion.CheckVersionListener{
    @InjectView(R.id.hard_decode_layout)
    public SettingToggleLayout hard_decode_layout;
    @InjectView(R.id.network_layout)
    public SettingToggleLayout network_layout;
    @InjectView(R.id.network_upload_layout)
    SettingToggleLayout network_upload_layout;
    @InjectView(R.id.line_network_upload)
    View line_network_upload;
    @InjectView(R.id.video_float_layout)
    public SettingToggleLayout mVideoFloatLayout;


    @InjectView(R.id.preview_txt)
    public TextView preview_txt;
    @InjectView(R.id.danmu_text_seek)
    public SeekBar danmu_text_seek;
    @InjectView(R.id.danmu_tran_seek)
    public SeekBar danmu_tran_seek;
    @InjectView(R.id.size_percent_txt)
    TextView size_percent_txt;
    @InjectView(R.id.tran_percent_txt)
    TextView tran_percent_txt;

    @InjectView(R.id.suspend_switch)
    public ToggleButton suspendBtn;
    @InjectView(R.id.suspendSeekbar)
    DYEnhanceSeekBar suspendSeekbar;
    @InjectView(cn.pedant.SweetAlert.R.id.time)
    public TextView tvTime;
    @InjectView(R.id.version_txt)
    public TextView version_txt;
    @InjectView(R.id.cache_size_txt)
    public TextView cache_size_txt;

    private Config config;

    /**
     * Message code that the worker in clearCache sends and that clearCacheHandler checks before it
     * shows its toast.
     */
    private final int clearCacheMessageWhat = 0x111;

    private final static String appId = "YOUR_APP_ID";

    /**
     * Last chosen sleep duration in milliseconds, starting at 900000, the 15-minute step.
     * saveSuspendTime writes this value again unchanged when it is handed a step outside 0–3.
     */
    private long suspendTimeMillis = 900000l;


    /**
     * Created in checkAppVersion at the end of initSettings; updateVersion and onDestroy use it
     * afterwards.
     */
    private CheckAppVersion versionChecker;

    /**
     * 检查版本更新
     */
    private void checkAppVersion() {
        // The activity registers itself for the checker's cancel and confirm callbacks.
        // pauseDownload is called here, and onDestroy pairs it with resumeDownload on the same
        // checker.
        versionChecker = new CheckAppVersion(this);
        versionChecker.setVersionListener(this);
        versionChecker.pauseDownload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // config must be set before initSettings runs, because that method reads it for every
        // widget.
        config = Config.getInstance(this);
        initSettings();
    }


    private void refreshCacheSize() {
        // Adds the size of the disk cache folder to the image loader's cache size and formats the
        // total in megabytes. This runs at startup and again after a clear finishes.
        String cacheSize = FileUtil.formatSizeMb(FileUtil.getFolderSize(FileUtil.getDiskCacheDir(this)) + ImageLoader.getInstance().getCacheSize());
        cache_size_txt.setText(cacheSize);
    }

    private void initSettings() {
        refreshCacheSize();
        MasterLog.c("cici","playConfig.isHardDecoder(): "+config.isHardDecoder2());
        // When video upload is switched off app-wide, the row and its divider are hidden. The
        // mobile-upload option is also forced off before the toggle below is set from it, so the
        // toggle shows as unchecked.
        if(!AppConfig.getInstance().isUploadVideoSwitchOn()){
            line_network_upload.setVisibility(View.GONE);
            network_upload_layout.setVisibility(View.GONE);
            config.setEnableUploadMobileNetwork(false);
        }
        hard_decode_layout.setChecked(config.isHardDecoder2());
        network_layout.setChecked(config.isNetWork());
        network_upload_layout.setChecked(config.isEnableUploadMobileNetwork());
        // One listener serves all four toggles and tells them apart by view id.
        CheckedChangeListener listener = new CheckedChangeListener();
        hard_decode_layout.setCheckedChangeListener(listener);
        network_layout.setCheckedChangeListener(listener);
        network_upload_layout.setCheckedChangeListener(listener);
        mVideoFloatLayout.setChecked(config.isVideoFloatView());
        mVideoFloatLayout.setCheckedChangeListener(listener);

        // 点击硬解码、自动播放时上报当前状态
        hard_decode_layout.setCustomOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the toggle state as stat "1" or "0", read from the layout at the moment
                // of the click.
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("stat", hard_decode_layout.isChecked() ? "1" : "0");
                PointManager.getInstance().dot("click_setting_system_harddecode|page_my", JSON.toJSONString(maps));
            }
        });

        network_layout.setCustomOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("stat", network_layout.isChecked() ? "1" : "0");
                PointManager.getInstance().dot("click_setting_system_autopaly|page_my", JSON.toJSONString(maps));
            }
        });

        SeekBarChangeListener seekBarListener = new SeekBarChangeListener();
        danmu_text_seek.setThumb(createScaledThumb(R.drawable.iamge_seekbar, 25, 25));
        // Maps a font size in the range 12–48 to 0–100. For example, size 30 gives (30-12)*100/36
        // = 50. Integer division truncates, so size 13 gives 2.
        int textProgress = (config.getDanmakuSize() - 12) * 100 / 36;
        danmu_text_seek.setProgress(textProgress);
        danmu_text_seek.setOnSeekBarChangeListener(seekBarListener);
        size_percent_txt.setText(textProgress + "%");
        danmu_tran_seek.setThumb(createScaledThumb(R.drawable.iamge_seekbar, 25, 25));
        // Maps a transparency in the range 0.15–1.0 to 0–100; for example, 0.15 gives 0. The int
        // cast truncates toward zero.
        int tranProgress = (int) (100 * (config.getDanmakuTransparency() - 0.15f) / 0.85f);
        danmu_tran_seek.setProgress(tranProgress);
        danmu_tran_seek.setOnSeekBarChangeListener(seekBarListener);
        tran_percent_txt.setText(tranProgress + "%");
        preview_txt.setTextSize(config.getDanmakuSize());
        // The preview alpha is the transparency scaled to 0–255 on a fixed grey; for example, 1.0
        // gives 255.
        preview_txt.setTextColor(Color.argb((int) (config.getDanmakuTransparency() * 255), 111, 111, 111));


        // 设置定时关闭
        setSuspendSwitch(config.isSuspendOn());
        // The switch, the visibility of the duration controls and the label text all start from
        // the saved sleep settings.
        setSuspendVisible(config.isSuspendOn());
        updateSuspendTimeLabel(config.getSuspendTime());
        // saveSuspendTime and getSuspendProgress treat steps 0–3 as 15, 30, 45 and 60 minutes, so
        // the order of this array must match that mapping.
        String arr[] = getResources().getStringArray(R.array.suspendtime);
        suspendSeekbar.setItems(arr);
        suspendSeekbar.setProgress(getSuspendProgress());

        suspendSeekbar.setThumb(getResources().getDrawable(R.drawable.iamge_seekbar));
        suspendSeekbar.setOnEnhanceSeekBarChangeListener(new EnhanceSeekBarChangeListener());
        suspendBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("stat", on ? "1" : "0");
                PointManager.getInstance().dot("click_setting_sleep|page_my", JSON.toJSONString(maps));
                // Stores the new switch state and shows or hides the duration label and bar to
                // match it.
                config.setSuspendOn(on);
                setSuspendVisible(on);
            }
        });
        version_txt.setText("1.0.0");
        checkAppVersion();
    }

    @Override
    public void onUpdateCancelled() {
        // Checker callback; it tells the user that the app is already the latest version.
        ToastUtils.show("已经是最新版本");
    }

    @Override
    public void onUpdateConfirmed() {

    }

    public void gotoCustomService(View view) {
        try {
            // Builds a QQ chat link to the help account taken from AppConfig. When no app can
            // handle the link, startActivity throws, and the catch shows a "QQ not installed or
            // not supported" toast.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.getInstance().getHelpQq();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("未安装手Q或手Q版本不支持");
        }
    }


    public void updateSuspendTimeLabel(long timeMills) {
        // Only the exact values 900000, 1800000, 2700000 and 3600000 ms get a label: 15, 30, 45
        // and 60 minutes. Any other value leaves the current text as it is.
        if (timeMills == 900000) {
            tvTime.setText("15分钟");
        } else if (timeMills == 1800000) {
            tvTime.setText("30分钟");
        } else if (timeMills == 2700000) {
            tvTime.setText("45分钟");
        } else if (timeMills == 3600000) {
            tvTime.setText("60分钟");
        }
    }

    public void setSuspendSwitch(boolean isChecked) {
        if (isChecked) {
            suspendBtn.toggleOn();
        } else {
            suspendBtn.toggleOff();
        }
    }

    /**
     * Reverse of saveSuspendTime: 15, 30 and 45 minutes give steps 0, 1 and 2. Every other stored
     * time, not just 60 minutes, falls to step 3.
     */
    private int getSuspendProgress() {
        int defaultProgress;
        if (config.getSuspendTime() == 900000) {
            defaultProgress = 0;
        } else if (config.getSuspendTime() == 1800000) {
            defaultProgress = 1;
        } else if (config.getSuspendTime() == 2700000) {
            defaultProgress = 2;
        } else {
            defaultProgress = 3;
        }
        MasterLog.c("defaultProgress", "defaultProgress is " + defaultProgress);
        return defaultProgress;
    }

    /**
     * 定时关闭不可用时，需要设置控件为GONE
     *
     * @param visible
     */
    public void setSuspendVisible(boolean visible) {
        // The label and the bar always share one visibility, and GONE also frees the space they
        // take in the layout.
        if (visible) {
            tvTime.setVisibility(View.VISIBLE);
            suspendSeekbar.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
            suspendSeekbar.setVisibility(View.GONE);
        }
    }

    public void updateVersion(View view) {
        // Quick repeated taps are dropped by isFastClick, so a single tap sends a single version
        // request.
        if (!CommonUtils.isFastClick()) {
            PointManager.getInstance().dot("click_setting_update|page_my");
            versionChecker.requestVersionCheck(true);
        }
    }

    /**
     * 根据资源文件生成一个BitmapDrawable，并将它设置的密度和系统密度匹配
     */
    private BitmapDrawable createScaledThumb(int resId, int x, int y) {
        // Converts the x by y size in dp to pixels using the display density; for example, 25 dp
        // at density 2.0 gives 50 px. It then tags the drawable with the screen dpi so that its
        // reported size matches the scaled bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (x * density);
        int height = (int) (y * density);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true); //用系统密度重新设置它的大小
        BitmapDrawable bitmapDrawable = new BitmapDrawable(scaledBitmap);
        bitmapDrawable.setTargetDensity(getResources().getDisplayMetrics().densityDpi);  //设置Drawable的outHeight和outWidth
        return bitmapDrawable;
    }

    private class CheckedChangeListener implements SettingToggleLayout.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(SettingToggleLayout button, boolean ischecked){
            Map<String, String> maps = new HashMap<String, String>();
            // Each case writes only its own setting. The video-float case also saves to
            // preferences at once, while the other cases rely on the save in onPause.
            switch (button.getId()) {
                case R.id.hard_decode_layout:
                    config.setHardDecoder(ischecked);
                    break;
                case R.id.network_layout:
                    config.setNetWork(ischecked);
                    break;
                case R.id.network_upload_layout:
                    config.setEnableUploadMobileNetwork(ischecked);
                    // Turning mobile upload off while the device is on a mobile network stops the
                    // upload service immediately. On other network types, uploads are left alone.
                    String netWorkType = DeviceUtils.getNetworkTypeName(SetupActivity.this);
                    if (!ischecked && "MOBILE".equalsIgnoreCase(netWorkType)) {
                        MasterLog.f("upload_switch close and pause all tasks");
                        VideoUploadService.stopUpload(SetupActivity.this);
                    }
                    break;
                case R.id.video_float_layout:
                    config.setVideoFloatView(ischecked);
                    config.saveToPreferences();
                    if (ischecked) {
                        PointManager.getInstance().dot("click_setting_player_floating|page_my", DotUtil.buildKeyValueParams(new String[]{"stat",
                                "1"}));
                    } else {
                        PointManager.getInstance().dot("click_setting_player_floating|page_my", DotUtil.buildKeyValueParams(new String[]{"stat",
                                "0"}));
                    }
                    break;
            }
        }
    }

    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Map<String, String> maps = new HashMap<String, String>();
            // fromUser is not checked, so any progress change made after the listener is attached
            // is saved and logged, one event per step.
            switch (seekBar.getId()) {
                case R.id.danmu_text_seek:
                    // Inverse of the startup mapping: progress 50 gives 12 + 1800/100 = 30.
                    // Integer math truncates, so progress 1 still gives 12.
                    int textSize = 12 + 36 * progress / 100;
                    config.setDanmakuSize(textSize);
                    preview_txt.setTextSize(textSize);
                    size_percent_txt.setText(progress + "%");
                    maps.put("size", String.valueOf(textSize));
                    PointManager.getInstance().dot("click_setting_msg_font|page_my", JSON.toJSONString(maps));
                    break;
                case R.id.danmu_tran_seek:
                    // For example, progress 50 gives 0.15 + 42.5/100 = 0.575, and the preview
                    // alpha becomes (int)(255*0.575) = 146.
                    float tran = 0.15f + 0.85f * progress / 100;
                    config.setDanmakuTransparency(tran);
                    preview_txt.setTextColor(Color.argb((int) (255 * tran), 111, 111, 111));
                    tran_percent_txt.setText(progress + "%");
                    maps.put("value", String.valueOf(tran));
                    PointManager.getInstance().dot("click_setting_msg_tran|page_my", JSON.toJSONString(maps));
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * The handler is created along with the activity on the main thread, so handleMessage runs
     * there and may update cache_size_txt. The worker in clearCache only sends it the message.
     */
    private Handler clearCacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == clearCacheMessageWhat) {
                ToastUtils.show("清除缓存成功");
                refreshCacheSize();
            }
        }
    };

    public void gotoAbout(View view) {
        // Quick repeated taps are ignored before the about screen is opened.
        if (!CommonUtils.isFastClick()) {
            PointManager.getInstance().dot("click_setting_aboutus|page_my");
            SwitchUtil.startActivity(getFragmentActivity(), AboutActivity.class);
        }
    }


    public void clearCache(View view) {
        if (!CommonUtils.isFastClick()) {
            // Logs the tap and the display of the dialog. Clearing happens only after the user
            // confirms, and the negative button does nothing.
            PointManager.getInstance().dot("click_setting_clearcache|page_my");
            PointManager.getInstance().dot("show_setting_clearcache|page_my");
            MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage("确定清除缓存吗?");
            dialog.showPositiveButton("确定");
            dialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    PointManager.getInstance().dot("click_setting_toclearcache|page_my");
                    clearCache();
                }

                @Override
                public void onNegativeClick() {

                }
            });
            dialog.show();


        }

    }

    private void clearCache() {
        // Deletion runs off the main thread. The message sent last, after every clear step has
        // returned, is the only thing that touches the UI, through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().clearCache();
                FileUtil.deleteDirectory(FileUtil.getDiskCacheDir(getFragmentActivity()).getPath());
                HistoryManager.getInstance().clearAll();
                VideoHistoryManager.getInstance().clearVideos();
                SplashInfoManager.getInstance().clearSplash();
                clearCacheHandler.sendEmptyMessage(clearCacheMessageWhat);
            }
        }).start();
    }

    public void gotoFeedBack(View view) {
        // Feedback requires a signed-in user; otherwise a "please log in first" toast is shown.
        if (!CommonUtils.isFastClick()) {
            PointManager.getInstance().dot("click_setting_feedback|page_my");
            if (UserInfoManger.getInstance().isLogin()) {
                SwitchUtil.startActivity(getFragmentActivity(), FeedBackActivity.class);
            } else {
                ToastUtils.show("请先登录");
            }

        }

    }

    /**
     * Maps seek-bar steps 0–3 to 15, 30, 45 or 60 minutes in milliseconds; for example, step 2
     * stores 2700000. Any other step writes the previous suspendTimeMillis again.
     */
    protected void saveSuspendTime(int progress) {
        switch (progress) {
            case 0:
                suspendTimeMillis = 900000;
                break;
            case 1:
                suspendTimeMillis = 1800000;
                break;
            case 2:
                suspendTimeMillis = 2700000;
                break;
            case 3:
                suspendTimeMillis = 3600000;
                break;
        }
        config.setSuspendTime(suspendTimeMillis);
    }

    private class EnhanceSeekBarChangeListener implements DYEnhanceSeekBar.OnEnhanceSeekBarChangeListener {

        @Override
        public void onProgressChanged(DYEnhanceSeekBar seekBar, int progress, boolean fromUser) {
            // The label is refreshed from config after saving, so it shows the value that was
            // actually stored.
            switch (seekBar.getId()) {
                case R.id.suspendSeekbar:
                    MasterLog.g("tag", "progress:" + progress);
                    saveSuspendTime(progress);
                    updateSuspendTimeLabel(config.getSuspendTime());
                    break;
            }
        }

        @Override
        public void onPositionSelected(DYEnhanceSeekBar seekBar, int progress) {

        }

        @Override
        public void onStartTrackingTouch(DYEnhanceSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DYEnhanceSeekBar seekBar) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "系统设置");
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "系统设置");
        // Persists every Config change made on this screen each time the screen leaves the
        // foreground.
        config.saveToPreferences();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resumes the download that checkAppVersion paused on the same checker.
        versionChecker.resumeDownload();
    }
}
