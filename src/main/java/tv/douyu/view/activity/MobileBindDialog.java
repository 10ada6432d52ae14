/*
 * Shows a prompt dialog asking the user to bind a mobile number, with a close button and a bind
 * button. The constructor inflates the layout and looks up the views at once, so the text setters
 * work before the dialog is shown; click listeners are attached later in onCreate. Closing, by the
 * close button or the back key, notifies the optional EventCallBack, and only the close button
 * also sends a tracking dot with show and close timestamps. Binding opens MobileBindActivity and
 * dismisses the dialog without calling the callback.
 */
package tv.douyu.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.Dot.DotManager;

/**
 * 提示绑定手机号对话框
 */
public class MobileBindDialog extends Dialog {
    /**
     * Recorded in initView at construction, not at show(), so the close dot measures from when the
     * dialog object was built.
     */
    private long showTime;
    private long closeTime;
    private TextView bindMobileBtn;
    private TextView registerTxt;
    private ImageView closeBtn;
    private TextView tvBindDialogTips;
    /**
     * May stay null, in which case closing only dismisses the dialog.
     */
    private MobileBindDialog.EventCallBack callBack;
    /**
     * Forwarded to MobileBindActivity as the "fromActivityName" extra, but only when non-empty.
     */
    private String fromActivityName;

    public MobileBindDialog.EventCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(MobileBindDialog.EventCallBack callBack) {
        this.callBack = callBack;
    }


    public void setFromActivityName(String fromActivityName) {
        this.fromActivityName = fromActivityName;
    }

    public MobileBindDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public MobileBindDialog(Context context, int theme) {
        super(context, theme);
        // Views are looked up here rather than in onCreate so setTipsText and
        // setRegisterTxtVisible can be used on a dialog that has not been shown yet.
        initView();
    }

    @Override
    public void onBackPressed() {
        // The default handling closes the dialog first, then the callback runs; unlike the close
        // button, this path sends no tracking dot.
        super.onBackPressed();
        if (callBack != null) {
            callBack.onEvent();
        }
    }

    public void setRegisterTxtVisible(boolean isVisible) {
        if (isVisible) {
            registerTxt.setVisibility(View.VISIBLE);
        } else {
            registerTxt.setVisibility(View.GONE);
        }
    }


    /**
     * Null or empty text falls back to the default tips string, e.g. passing "" shows
     * bind_mobile_default_tips.
     */
    public void setTipsText(CharSequence flagTips) {
        if (!TextUtils.isEmpty(flagTips)) {
            tvBindDialogTips.setText(flagTips);
        } else {
            tvBindDialogTips.setText(getContext().getResources().getString(R.string.bind_mobile_default_tips));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One listener serves both buttons and dispatches on the clicked view's id.
        MobileBindDialog.OnClickListener onClickListener = new MobileBindDialog.OnClickListener();
        bindMobileBtn.setOnClickListener(onClickListener);
        closeBtn.setOnClickListener(onClickListener);
        // Called after super.onCreate so the window is sized to wrap its content in both
        // directions.
        getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {

        Window window = getWindow();
        window.setContentView(R.layout.dialog_mobile_bind);
        bindMobileBtn = (TextView) window.findViewById(R.id.bind_mobile_btn);
        registerTxt = (TextView) window.findViewById(R.id.register_txt);
        closeBtn = (ImageView) window.findViewById(R.id.close_btn);
        tvBindDialogTips = (TextView) window.findViewById(R.id.tv_bind_dialog_tips);
        // With outside touches ignored, the dialog closes only through its buttons, the back key
        // or a direct dismiss call.
        setCanceledOnTouchOutside(false);
        showTime = System.currentTimeMillis();
    }

    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_btn:
                    closeTime = System.currentTimeMillis();
                    // The close and show times are passed as decimal millisecond strings, e.g.
                    // "1700000005000" and "1700000000000" for a dialog open five seconds.
                    DotManager.sendDotWithRid(""+closeTime,""+showTime,"v_register_GiveUpMB", "dlg_bind", "0","0");
                    MobileBindDialog.this.dismiss();
                    if (callBack != null) {

                        // Runs after dismiss, so the callback sees the dialog already closed.
                        callBack.onEvent();
                    }
                    break;
                case R.id.bind_mobile_btn:
                    PointManager.getInstance().dot("click_sign_phone_remind|com_module");
                    // The bind path starts the activity before dismissing and never invokes the
                    // callback.
                    Intent intent = new Intent(getContext(),MobileBindActivity.class);
                    if(!TextUtils.isEmpty(fromActivityName)){
                        intent.putExtra("fromActivityName",fromActivityName);
                    }
                    getContext().startActivity(intent);
                    MobileBindDialog.this.dismiss();
                    break;
            }
        }
    }

    /**
     * Implemented by callers that need to react when the user gives up on binding.
     */
    public interface EventCallBack {
        void onEvent();
    }

}
