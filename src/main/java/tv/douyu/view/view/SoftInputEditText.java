/*
 * Tracks the soft keyboard's state through its own flag, not by watching the input method.
 * showSoftInput sets the flag, and hideSoftInput or the back key clears it; resetState also clears
 * it, but silently. The listener hears every show call, but hears about a hide only when the flag
 * was set, so a keyboard shown by other means never produces a hide callback here.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 跟踪软键盘显示/隐藏的输入框: showSoftInput/hideSoftInput弹出或收起键盘, 键盘收起(包括返回键收起)时回调OnToggleListener
 */
public class SoftInputEditText extends EditText {

    /**
     * 最近一次获得焦点(弹出输入)的时间
     */
    public long lastFocusTime;

    private OnToggleListener onToggleListener;
    private boolean softInputShown;

    public SoftInputEditText(Context context) {
        super(context);
    }

    public SoftInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.onToggleListener = listener;
    }

    public boolean isSoftInputShown() {
        return softInputShown;
    }

    /**
     * 获取焦点并弹出软键盘
     */
    public void showSoftInput() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The flag is set and the show callback fires whether or not the system actually
            // displays the keyboard.
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        softInputShown = true;
        if (onToggleListener != null) {
            onToggleListener.onSoftInputShow(this);
        }
    }

    /**
     * 收起软键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        // Reports a hide only when the flag was set.
        onSoftInputHidden();
    }

    /**
     * 重置为键盘收起的状态(不回调)
     */
    public void resetState() {
        // Clears the flag and focus without any callback, for resetting state from outside.
        softInputShown = false;
        clearFocus();
    }

    private void onSoftInputHidden() {
        // wasShown stops a second hide callback, for example when the back key is followed by
        // hideSoftInput.
        boolean wasShown = softInputShown;
        softInputShown = false;
        if (wasShown && onToggleListener != null) {
            onToggleListener.onSoftInputHide(this);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // 返回键先收起键盘
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Only key-up is handled, so one back press gives one callback; the event still passes
            // to super so the keyboard can close.
            onSoftInputHidden();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnToggleListener {
        void onSoftInputHide(EditText editText);

        void onSoftInputShow(EditText editText);
    }
}
