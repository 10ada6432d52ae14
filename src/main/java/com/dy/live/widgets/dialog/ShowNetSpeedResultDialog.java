/*
 * Dialog fragment that shows a measured upload speed taken from a message string. newInstance puts
 * the string into the argument Bundle, and onCreate reads it back before the views are built.
 * initViews strips a fixed prefix and every '/' from the string, parses the rest as a number and
 * shows it through formatFileSize. Below 100 * 1024 it turns the tip into a red warning and leaves
 * only the confirm button.
 */
package com.dy.live.widgets.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;

@SuppressLint("ValidFragment")
public class ShowNetSpeedResultDialog extends BaseFragmentDialog {

    private static final String ARG_NET_SPEED_INFO = "net_speed_info";

    /**
     * 速度信息以这个字符串打头，解析前去掉
     */
    private static final String SPEED_PREFIX = "type@=up_average/speed@=";
    private String netSpeedInfo;

    public static ILiveDialog newInstance(String netSpeedInfo) {
        ShowNetSpeedResultDialog dialog = new ShowNetSpeedResultDialog();

        Bundle arg = new Bundle();
        arg.putString(ARG_NET_SPEED_INFO, netSpeedInfo);
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netSpeedInfo = getArguments().getString(ARG_NET_SPEED_INFO);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_net_speed;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The argument must reduce to a plain number once the prefix and all '/' characters are
        // removed; for example "type@=up_average/speed@=204800/" becomes "204800/" and then
        // 204800.
        float speedKb = Float.parseFloat(netSpeedInfo.replace(SPEED_PREFIX, "").replace("/", ""));
        // The cast to long drops any fraction, and formatFileSize reads the value as a byte count.
        String netStateStr = Formatter.formatFileSize(getActivity(),(long)speedKb);
        ((TextView)rootView.findViewById(R.id.current_net_speed_textview)).setText(netStateStr);
        TextView tips_tv= (TextView) rootView.findViewById(R.id.good_state_tips_textview);
        // The threshold is 100 * 1024 = 102400, so a parsed value of 50000 takes this branch and
        // 204800 does not.
        if(speedKb<100*1024){  //小于100K
            tips_tv.setText("速率过低");
            tips_tv.setTextColor(SoraApplication.getInstance().getResources().getColor(R.color.warning_red));
            // Hides the cancel button and the divider and gives the confirm button the
            // single-button background, so one full-width button is left.
            cancelButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.divider_view).setVisibility(View.GONE);
            confirmButton.setBackgroundResource(R.drawable.selector_dialog_bg_single_btn);
        }

    }
}
