/*
 * Shows the first-recharge offer near an anchor view in a live room. The "recharge" button logs a
 * statistics point with the source type, closes the dialog and opens the recharge page. The "no
 * remind" button records the time through FirstRechargeManager, and each start records the show
 * time. onStart positions the window just above the anchor whenever one is set.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evmeto.dot.PointManager;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.FirstRechargeManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.RechargeActivity;

/**
 * First-recharge offer shown in a live room, placed above the button that opened it (the anchor).
 * "Recharge" opens the recharge page; "don't remind" stops the offer for a while. The source
 * type (1 landscape, 2 portrait room) goes with the statistics.
 */
public class FirstRechargeDialog extends Dialog {

    private View anchorView;
    /**
     * Sent only as the "type" value of the recharge click statistic; it defaults to 0 when never
     * set.
     */
    private int sourceType;

    public FirstRechargeDialog(Context context) {
        super(context, R.style.MyDialogVipInfoStyle);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_recharge);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.first_recharge_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().dot("click_firstpay_recharge|page_studio_p",
                        DotUtil.buildKeyValueParams("type", String.valueOf(sourceType)));
                // The dialog is dismissed before the recharge page starts, so it is not left open
                // over the live room on return.
                dismiss();
                getContext().startActivity(new Intent(getContext(), RechargeActivity.class));
            }
        });
        findViewById(R.id.first_recharge_no_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstRechargeManager.getInstance().recordNoNotifyTime();
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recorded on every start, before the anchor check, so a dialog without an anchor still
        // counts as shown.
        FirstRechargeManager.getInstance().recordShowTime();
        Window window = getWindow();
        if (window == null || anchorView == null) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        WindowManager.LayoutParams params = window.getAttributes();
        // With bottom gravity, y is the distance from the screen bottom. Example: screen height
        // 1920 and anchor top at 1700 gives y = 220, so the dialog's bottom sits on the anchor's
        // top edge. A value that would be negative is clamped to 0.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.y = Math.max(0, screenHeight - location[1]);
        window.setAttributes(params);
    }
}
