/*
 * Keeps one shared prompt dialog through static state: showDialog creates and shows it for the
 * first activity, replaces it when called from a different activity, and shows it again if it was
 * dismissed while its activity is not finishing. Its buttons close the prompt, then either do
 * nothing more, start the live helper check for the stored activity, or store a never-remind flag
 * in shared preferences.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.LiveHelperManager;
import tv.douyu.misc.util.ShardPreUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.WebActivity;

public class LivePartnerDialog extends Dialog {

    private TextView cancelView, confirmView, noNoticeView, threeView;

    /**
     * Returns the shared instance; on any exception the stack trace is printed and the current
     * instance is returned, which is null if the first construction failed.
     */
    public static LivePartnerDialog showDialog(Activity newActivity) {
        MasterLog.c("V2.0.0", "Current ActivityName is " + getActivityName(newActivity));
        try {
            if (instance == null) {
                instance = new LivePartnerDialog(newActivity);
                instance.setCancelable(true);
                instance.show();
                // activity is stored after show, so the static pair names the activity whose
                // window hosts instance.
                activity = newActivity;
                MasterLog.c("v2.0.0", "[null] init");
            } else {
                String oldActivity = getActivityName(activity);
                String newActivityName = getActivityName(newActivity);
                // A different activity instance replaces the old dialog so it is never
                // shown over a stale window.
                if (activity != newActivity) {
                    try {
                        instance.dismiss();
                    } catch (IllegalArgumentException e) {
                        // The old activity's window may already be gone.
                    }
                    instance = new LivePartnerDialog(newActivity);
                    instance.setCancelable(true);
                    instance.show();
                    activity = newActivity;
                    MasterLog.c("v2.0.0", "[init] show");
                }

            }


            // Handles repeat calls from the same activity: a prompt the user dismissed is shown
            // again unless that activity is finishing.
            if (null != activity && !activity.isFinishing() && !instance.isShowing()) {
                instance.show();
                MasterLog.c("v2.0.0", "Mutil Times");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }


    public LivePartnerDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public LivePartnerDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // onCreate runs on the first show, after the constructor has set the layout, so the window
        // is sized to wrap that content.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    private void initView() {
        Window window = getWindow();
        window.setContentView(R.layout.dialog_live_partner);
        cancelView = (TextView) window.findViewById(R.id.lp_cancel);
        confirmView = (TextView) window.findViewById(R.id.btn_lp);
        noNoticeView = (TextView) window.findViewById(R.id.no_notice);
        threeView = (TextView) window.findViewById(R.id.three);

        // threeView gets no listener, so only the cancel, confirm and no-notice views respond to
        // taps.
        OnClickListener onClickListener = new OnClickListener();
        cancelView.setOnClickListener(onClickListener);
        confirmView.setOnClickListener(onClickListener);
        noNoticeView.setOnClickListener(onClickListener);

    }

    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lp_cancel:
                    dismiss();
                    break;
                case R.id.btn_lp:
                    dismiss();
                    // Uses the static activity rather than this dialog's context; that is the last
                    // activity passed to showDialog.
                    LiveHelperManager liveHelperManager = new LiveHelperManager(activity);
                    liveHelperManager.checkAnchorAndStart();
                    break;
                case R.id.no_notice:
                    dismiss();
                    neverRemind();
                    break;
            }
        }
    }

    private void neverRemind(){
        ShardPreUtils.getInstance().putDefaultString("NeverRemind", "1");
    }

    /**
     * Static state shared by all calls to showDialog; the stored Activity stays referenced until a
     * different activity replaces it.
     */
    private static LivePartnerDialog instance;
    private static Activity activity;

    /**
     * Relies on Object.toString giving "package.Class@hash": for a.b.MainActivity@1a2b the text
     * between the last dot and '@' is MainActivity. Its only callers use it for log messages.
     */
    private static String getActivityName(Activity currentActivity) {
        String activityName = currentActivity.toString();
        return activityName.substring(activityName.lastIndexOf(".") + 1, activityName.indexOf("@"));
    }

    /**
     * Scans every installed package and returns true on the first name that matches, ignoring
     * case.
     */
    private boolean isPackageInstalled(Context context, String packagename) {
        boolean result = false;
        if (context == null) {
            MasterLog.c("V2.0", "context is null ");
        }
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            if (packageInfo.packageName.equalsIgnoreCase(packagename)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Reads the saved download URL; an empty or missing value shows a toast, otherwise the URL
     * opens in WebActivity, started from the stored activity.
     */
    private void openDownloadPage() {
        String apkUrl = ShardPreUtils.getInstance().getDefaultString("player_download_url");
        if (TextUtils.isEmpty(apkUrl)) {
            ToastUtils.show("获取下载页面失败");
        } else {
            Intent it = new Intent(activity, WebActivity.class);
            it.putExtra("url", apkUrl);
            it.putExtra("title", "主播工具下载");
            SwitchUtil.startActivity(activity, it);
        }

    }
}
