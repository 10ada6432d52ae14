/*
 * Shows a 280dp-wide dialog with a title and an image, closes itself six seconds after each show,
 * and opens TaskOpaqueActivity when the image is tapped.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.Util;
import tv.douyu.view.activity.TaskOpaqueActivity;

public class ReceiveSuccessDialog extends Dialog implements DialogInterface.OnDismissListener{
    /**
     * Created anew on every show and cancelled in onDismiss, so a closed dialog has no pending
     * timer.
     */
    private CountDownTimer countDownTimer;
    private TextView titleView;

    public ReceiveSuccessDialog(Context context) {
        super(context);
        initView();
    }

    public ReceiveSuccessDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public ReceiveSuccessDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    @Override
    public void show() {
        super.show();
        // The timer starts only after super.show(), so the six seconds count from when the dialog
        // is visible.
        startCountDown();
    }

    public void startCountDown() {
        // Runs 6000 ms with 1000 ms ticks; onTick does nothing, only onFinish matters.
        countDownTimer = new CountDownTimer(6000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The isShowing check skips dismissing a dialog the user already closed.
                if (isShowing())
                    dismiss();
            }
        };
        countDownTimer.start();
    }

    public void setContent(Spannable title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_receive_success, null);
        view.findViewById(R.id.ad_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().dot("click_fywonline_act_image|page_studio_l");
                getContext().startActivity(new Intent(getContext(), TaskOpaqueActivity.class));
                dismiss();
            }
        });
        // The title id comes from the SweetAlert library's resources; setContent checks titleView
        // for null in case it is absent.
        titleView = (TextView) view.findViewById(cn.pedant.SweetAlert.R.id.title);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) Util.dip2px(getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);
        getWindow().setContentView(view, params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the auto-close timer however the dialog was closed: by tap outside, image tap or
        // timeout.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
