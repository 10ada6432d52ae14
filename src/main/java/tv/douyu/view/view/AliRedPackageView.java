/*
 * Builds its content in code: a red background, centred text filling the view, and a close mark at
 * the top right. loadData and showRedPackage only store the id or uid and the fromDialog flag and
 * set the text. reset and release clear that state. A tap on the close mark goes to the delegate
 * if one is set; otherwise the view hides itself.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 支付宝红包面板: 显示当前红包(红包id或领取用户), 右上角关闭按钮回调AliRedPackageViewDelegate.onClose
 */
public class AliRedPackageView extends FrameLayout {

    private TextView contentView;
    private TextView closeView;
    private AliRedPackageViewDelegate viewDelegate;
    private String packageId;
    private String uid;
    private boolean fromDialog;

    public AliRedPackageView(Context context) {
        super(context);
        init();
    }

    public AliRedPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AliRedPackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.parseColor("#e94a3f"));
        contentView = new TextView(getContext());
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentView.setGravity(Gravity.CENTER);
        // contentView is added first, so the close mark added later draws over it and gets touches
        // in its corner.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        closeView = new TextView(getContext());
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // 10 dp in pixels (density 3 gives 30 px), which enlarges the close mark's touch area.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        closeView.setPadding(padding, padding, padding, padding);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewDelegate != null) {
                    viewDelegate.onClose();
                } else {
                    // With a delegate, hiding is left to it; without one, the panel hides itself.
                    setVisibility(GONE);
                }
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        // reset writes to contentView, so it has to run after contentView exists.
        reset();
    }

    public void setViewDelegate(AliRedPackageViewDelegate delegate) {
        this.viewDelegate = delegate;
    }

    /**
     * 加载某个红包
     *
     * @param fromDialog 是否在弹窗中显示
     */
    public void loadData(String packageId, boolean fromDialog) {
        this.packageId = packageId;
        this.fromDialog = fromDialog;
        // A null or empty id shows the placeholder text; uid is left as it was.
        contentView.setText(TextUtils.isEmpty(packageId) ? "暂无红包" : "支付宝红包 " + packageId);
    }

    /**
     * 显示某个用户的红包
     */
    public void showRedPackage(String uid, boolean fromDialog) {
        this.uid = uid;
        this.fromDialog = fromDialog;
        // The uid itself is not shown; only empty or not decides the text.
        contentView.setText(TextUtils.isEmpty(uid) ? "暂无红包" : "支付宝红包");
    }

    /**
     * 重置为初始状态
     */
    public void reset() {
        // fromDialog is kept.
        packageId = null;
        uid = null;
        contentView.setText("暂无红包");
    }

    /**
     * 释放(离开窗口时)
     */
    public void release() {
        reset();
        // After release, a close tap hides the view itself, since there is no delegate.
        viewDelegate = null;
    }

    /**
     * 领取红包的授权页返回结果(由所在Activity转发; 不叫onActivityResult, 以免与View的隐藏方法同名); 此面板不发起授权页, 无需处理
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface AliRedPackageViewDelegate {
        void onClose();
    }
}
