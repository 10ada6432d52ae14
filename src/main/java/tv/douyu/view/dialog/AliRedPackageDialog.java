/*
 * Shows a red-package view in a bottom-left dialog with no dimming, as wide as the screen and as
 * tall as the area below the hosting player's video. setPackageId must be called before show,
 * which passes the stored id to the view's loadData each time the dialog appears. The view's close
 * callback dismisses the dialog, and release both dismisses it and frees the view.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.AliRedPackageView;

public class AliRedPackageDialog extends Dialog {

    Activity activity;
    String packageId;
    AliRedPackageView redPackageView;

    // constructor

    public AliRedPackageDialog(Activity context) {
        this(context, R.style.setting_birthday_dialog);
    }

    public AliRedPackageDialog(Activity context, int theme) {
        super(context, theme);
        activity = context;
        initView();
    }

    // actions

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    @Override
    public void show() {
        super.show();
        redPackageView.loadData(packageId, true);
    }

    // private methods

    private void initView() {
        // Inflated without a parent, so its size comes from buildLayoutParams when it is set as
        // the window content.
        redPackageView = (AliRedPackageView) LayoutInflater.from(activity).inflate(R.layout.view_ali_red_package, null);
        redPackageView.setViewDelegate(new AliRedPackageView.AliRedPackageViewDelegate() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        getWindow().setContentView(redPackageView, buildLayoutParams());
    }

    private ViewGroup.LayoutParams buildLayoutParams() {
        getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0f);
        // Height depends on the host: for PlayerActivity it is the room info widget's current
        // height plus 58 dp; for MobilePlayerActivity it is the screen height minus a full-width
        // 16:9 video plus 38 dp, e.g. on 1080x1920, 1920 - 607 (1080*9/16 in integer division) =
        // 1313, plus 38 dp. Any other activity gets height 0.
        int activityHeight = DisPlayUtil.getScreenHeight(activity), activityWidth = DisPlayUtil.getScreenWidth(activity), height = 0;
        if (activity instanceof PlayerActivity)
            height = ((PlayerActivity) activity).mRoomInfoWidget.getHeight() + DisPlayUtil.dip2px(activity, 58f);
        else if (activity instanceof MobilePlayerActivity)
            height = activityHeight - activityWidth * 9 / 16 + DisPlayUtil.dip2px(activity, 38f);
        return new ViewGroup.LayoutParams(activityWidth, height);
    }

    public void fillWindow() {
        // Resizes the window itself to full width and content-wrapped height, separate from the
        // content size set in initView.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    // public methods

    /**
     * 重置红包视图状态
     */
    public void resetView() {
        if (redPackageView != null)
            redPackageView.reset();
    }

    /**
     * 释放(所在视图离开窗口时): 关闭对话框并释放红包视图
     */
    public void release() {
        if (isShowing())
            dismiss();
        if (redPackageView != null)
            redPackageView.release();
    }


}
