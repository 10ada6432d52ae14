/*
 * Collects a feedback message with an optional QQ number and email and submits it together with a
 * description of the device. The submit handler refuses to send when offline or when the message
 * is empty, then shows a progress dialog. After a three-second delay it builds the device string
 * and calls submitFeedback with the callback from createFeedbackCallback. That callback maps known
 * failure codes to in-page notifications; on success it shows the server reply in a toast and
 * closes the screen.
 */
package tv.douyu.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.helper.NiftyNotification;

public class FeedBackActivity extends BaseGestureBackActivity {

    private EditText suggestionInput, qqInput, emailInput;
    private TextView commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        bindViews();
    }

    protected void bindViews() {
        suggestionInput = (EditText) findViewById(R.id.edit_suggest);
        qqInput = (EditText) findViewById(R.id.edit_qq);
        emailInput = (EditText) findViewById(R.id.edit_email);

        commitButton = (TextView) findViewById(R.id.commit);

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().dot("click_setting_feedback_submit|page_my");

                // Network state is read from the application object. When offline, or when the
                // message is empty, a notification appears in the notify_feedback area and nothing
                // is sent.
                SoraApplication soraApplication = ((SoraApplication)getFragmentActivity().getApplication());
                if(!soraApplication.isNetworkConnected()){
                    NiftyNotification.getInstance().show(getFragmentActivity(), "网络未连接", R.id.notify_feedback, null);
                    return;
                }

                // The text is not trimmed, so only a completely empty field is refused.
                if(suggestionInput.getText().toString().length() < 1) {
                    NiftyNotification.getInstance().show(getFragmentActivity(), "您没有填写意见", R.id.notify_feedback, null);
                    return;
                }
                // An indeterminate dialog covers the three-second wait before submission.
                final ProgressDialog progressDialog = ProgressDialog.show(getFragmentActivity(), "", "正在提交..", true);
                // Runs after 3000 ms on the decor view, so the request uses the field contents at
                // that moment, not at the time of the click.
                getFragmentActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayMetrics dm = new DisplayMetrics();
                        // Screen size in pixels from the default display; for example, a 1080x1920
                        // screen gives width:1080 and height:1920.
                        getFragmentActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int h = dm.heightPixels;
                        int w = dm.widthPixels;
                        String model = Build.MODEL;
                        String sdk = android.os.Build.VERSION.SDK;
                        String release = android.os.Build.VERSION.RELEASE;
                        TelephonyManager telephonyManager = (TelephonyManager) getFragmentActivity().getSystemService(Context.TELEPHONY_SERVICE);
                        // Builds comma-separated key:value pairs such as
                        // imei:...,width:1080,height:1920,model:...,sdk:...,release:...
                        StringBuilder deviceinfo = new StringBuilder();
                        deviceinfo.append("imei:" + telephonyManager.getDeviceId());
                        deviceinfo.append(",width:" + String.valueOf(w));
                        deviceinfo.append(",height:" + String.valueOf(h));
                        deviceinfo.append(",model:" + model);
                        deviceinfo.append(",sdk:" + sdk);
                        deviceinfo.append(",release:" + release);
                        MasterLog.g("info", deviceinfo.toString());

                        APIHelper.getInstance().submitFeedback(getContext3(),
                                suggestionInput.getText().toString() + "EMAI:" + emailInput.getText().toString() + "QQ:" + qqInput.getText().toString(), deviceinfo.toString(), DeviceUtils.getAppVersion(getContext3()), createFeedbackCallback());
                        // The dialog closes right after the request is issued, not when the reply
                        // arrives.
                        progressDialog.dismiss();
                    }
                }, 3000);
            }
        });
    }

    protected DefaultStringCallback createFeedbackCallback() {
        return new DefaultStringCallback() {
            // onStart and onFinish are overridden with empty bodies, so the base callback's
            // behaviour for them does not run here.
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String code, String msg) {
                // Codes 701 to 704 each map to a fixed message; any other failure code shows
                // nothing.
                switch (code) {
                    case "701":
                        NiftyNotification.getInstance().show(getFragmentActivity(), "意见返回类型不正确", R.id.notify_feedback, null);
                        break;

                    case "702":
                        NiftyNotification.getInstance().show(getFragmentActivity(), "意见反馈问题不能为空", R.id.notify_feedback, null);
                        break;

                    case "703":
                        NiftyNotification.getInstance().show(getFragmentActivity(), "意见反馈问题标题限制50字，内容限制300字", R.id.notify_feedback, null);
                        break;

                    case "704":
                        NiftyNotification.getInstance().show(getFragmentActivity(), "意见反馈异常", R.id.notify_feedback, null);
                        break;
                }
            }

            @Override
            public void onSuccess(String s) {
                // The server's success text is shown unchanged before the screen closes.
                ToastUtils.show(s);
                finish();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        UMengUtils.onPageStart(this, "意见反馈");
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "意见反馈");
    }
}
