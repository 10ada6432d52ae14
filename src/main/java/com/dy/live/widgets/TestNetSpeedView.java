/*
 * Runs a network speed test when the view is clicked and the user confirms a yes/no dialog.
 * Confirming shows a loading GIF dialog, starts the shared speed-test client and sets testing; the
 * client's listener forwards each info string to messageHandler. A string containing the result
 * prefix builds the result dialog wired to the start-broadcast listener, and the end marker
 * dismisses the loading dialog, stops the client, clears testing and shows that result dialog if
 * one was built. Dismissing the loading dialog during a test also stops the client.
 */
package com.dy.live.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.dialog.GifProgressDialog;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ILiveDialog;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.dialog.ShowNetSpeedResultDialog;
import com.speedtest.x.SpeedTestClient;
import com.speedtest.x.SpeedTestListener;

import plugin.tv.douyu.android.R;

/**
 * 描述：测试网络速度View
 */
public class TestNetSpeedView extends LinearLayout implements View.OnClickListener {
    /**
     * Substring that marks a message carrying the result; only contains is checked, and the whole
     * message is passed to the result dialog.
     */
    private static final String SPEED_RESULT_PREFIX = "type@=up_average/speed@=";
    private static final int    MSG_SPEED_UPDATE    = 1;
    /**
     * Exact message that ends the test; it is compared with equals, so a message with any extra
     * characters does not match.
     */
    private static final String TEST_END_MARKER     = "type@=end/";
    /**
     * Set after the client starts, cleared on the end marker or on dismissal; messages handled
     * while it is false are dropped.
     */
    private boolean testing = false;

    // Handler处理测速消息
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_SPEED_UPDATE messages from speedListener are handled, and only while a test
            // runs.
            if (msg.what != MSG_SPEED_UPDATE) return;
            if (!testing) return;
            String message = msg.obj.toString();

            if (message.contains(SPEED_RESULT_PREFIX)) {
                // A later result message replaces the earlier dialog; nothing is shown yet, the
                // dialog waits for the end marker.
                resultDialog = ShowNetSpeedResultDialog.newInstance(message);
                resultDialog.setTwoButtonListener(startBroadCastListener);
            } else if (TextUtils.equals(message, TEST_END_MARKER)) {
                // End of test: the loading dialog closes, the client stops and the stored result,
                // if one arrived, is shown.
                loadingDialog.dismiss();
                if (speedTestClient != null) speedTestClient.StopSpeedTest();
                testing = false;
                if (resultDialog != null)
                    resultDialog.show(activity.getFragmentManager());
            }
        }
    };

    /**
     * Given to each result dialog as it is built, so it has to be set before a result arrives.
     */
    private ITwoButtonListener startBroadCastListener;

    public ITwoButtonListener getmStartBroadCastListener() {
        return startBroadCastListener;
    }

    public void setmStartBroadCastListener(ITwoButtonListener mStartBroadCastListener) {
        this.startBroadCastListener = mStartBroadCastListener;
    }

    private ILiveDialog      loadingDialog;
    private ILiveDialog      resultDialog;
    private Activity         activity;

    public TestNetSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.net_speed_test_view, this);
        setOnClickListener(this);
        // The cast requires an Activity context; all dialogs are shown through its fragment
        // manager.
        this.activity = (Activity) context;
    }


    private SpeedTestClient speedTestClient;
    /**
     * Posting through messageHandler runs the handling on that handler's looper thread, whatever
     * thread the client calls from.
     */
    private SpeedTestListener speedListener = new SpeedTestListener() {
        @Override
        public void onSpeedInfoReceived(String speedInfo) {
            messageHandler.obtainMessage(MSG_SPEED_UPDATE, speedInfo).sendToTarget();
        }
    };

    public TestNetSpeedView(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        showConfirmDialog();
    }

    /**
     * Only the confirm button starts the test; cancel does nothing.
     */
    protected void showConfirmDialog() {
        DialogUtil.showTwoButtonDialog(activity.getFragmentManager(),
                CommonUtils.getStringById(R.string.confirm_net_test),
                CommonUtils.getStringById(R.string.net_test_tips),
                "是",
                "否",
                new ITwoButtonListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        startSpeedTest();
                    }
                });
    }


    private void startSpeedTest() {
        // Clears the previous result, so an end marker with no new result shows nothing.
        resultDialog = null;
        loadingDialog = GifProgressDialog.newInstance(CommonUtils.getStringById(R.string.start_net_test));
        loadingDialog.setAssetPath("net_speed_loading.gif");
        loadingDialog.setCancelOptions(false, true);
        // Closing the loading dialog before the end marker stops the client and clears testing, so
        // later messages are ignored.
        loadingDialog.setDismissListener(new IDismissListener() {
            @Override
            public void onDismiss() {
                // 对话框关闭时停止测速
                if (speedTestClient != null && testing) {
                    speedTestClient.StopSpeedTest();
                    testing = false;
                }
            }
        });

        loadingDialog.show(activity.getFragmentManager());

        // The shared client instance gets this view's listener before the test is started.
        speedTestClient = SpeedTestClient.getInstance();
        speedTestClient.setListener(speedListener);
        speedTestClient.StartSpeedTest(null);
        testing = true;
    }

}
