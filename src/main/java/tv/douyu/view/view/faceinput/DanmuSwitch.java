/*
 * Wraps ShSwitchView so one OnStatusListener hears the on/off state both from the user's toggles,
 * forwarded by the listener installed in init, and from setChecked, which sets the state and then
 * calls the listener itself.
 */
package tv.douyu.view.view.faceinput;

import android.content.Context;
import android.util.AttributeSet;

import com.dy.live.widgets.ShSwitchView;

/**
 * 竖屏输入框的"广播"开关: 打开时输入内容作为广播发送
 */
public class DanmuSwitch extends ShSwitchView {

    private OnStatusListener onStatusListener;

    public DanmuSwitch(Context context) {
        super(context);
        init();
    }

    public DanmuSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnSwitchStateChangeListener(new OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (onStatusListener != null) {
                    onStatusListener.onStatusChanged(isOn);
                }
            }
        });
    }

    public boolean isOpen() {
        return isOn();
    }

    /**
     * 设置开关状态并回调
     */
    public void setChecked(boolean checked) {
        // The listener is called here directly after setOn and receives checked even when the
        // state was already the same.
        setOn(checked);
        if (onStatusListener != null) {
            onStatusListener.onStatusChanged(checked);
        }
    }

    public void setOnStatusListener(OnStatusListener listener) {
        this.onStatusListener = listener;
    }

    public interface OnStatusListener {
        void onStatusChanged(boolean checked);
    }
}
