/*
 * Edit text that shows a clear icon as its right compound drawable only while that is enabled, the
 * field has focus and it holds text; tapping the icon area empties the field. It registers itself
 * as its own focus, touch and text listener through the superclass setters. The public setters are
 * overridden only to store the caller's listeners, which run after the view's own handling. Focus
 * changes also report expand and collapse to a toggle listener.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import plugin.tv.douyu.android.R;

/**
 * 带清除按钮的输入框: 获得焦点且有内容时右侧显示清除图标, 点击图标清空内容;
 * 获得/失去焦点时回调OnToggleListener(输入框展开/收起)
 */
public class CleanEditText extends EditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * 最近一次弹出输入的时间
     */
    public long lastInputTime;

    /**
     * Taken from the right drawable set in XML when there is one, otherwise from a default
     * resource; it is kept even while hidden.
     */
    private Drawable clearDrawable;
    private boolean clearDrawableEnabled = true;
    private OnFocusChangeListener userFocusListener;
    private OnTouchListener userTouchListener;
    private OnToggleListener onToggleListener;

    public CleanEditText(Context context) {
        super(context);
        init();
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.clean);
        }
        // Bounds must be set here because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws with the drawable's existing bounds.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearDrawable();
        // The super setters are used because the overrides below only store the caller's listener;
        // going through them would drop this view's own handling.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Stored rather than registered, so the clear-icon logic keeps running; onFocusChange
        // forwards to this listener afterwards.
        userFocusListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        userTouchListener = l;
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.onToggleListener = listener;
    }

    /**
     * 是否允许显示清除图标
     */
    public void setClearDrawableVisible(boolean visible) {
        clearDrawableEnabled = visible;
        updateClearDrawable();
    }

    private void updateClearDrawable() {
        boolean visible = clearDrawableEnabled && isFocused() && !TextUtils.isEmpty(getText());
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables are kept; only the right slot switches between the icon
        // and null.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    /**
     * 弹出软键盘
     */
    public void showSoftInput() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearDrawable();
        if (onToggleListener != null) {
            if (hasFocus) {
                onToggleListener.onInputExpanded(this);
            } else {
                onToggleListener.onInputCollapsed(this);
            }
        }
        if (userFocusListener != null) {
            userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tap zone is any x beyond width minus right padding minus icon width. Example: width
        // 400, padding 20 and icon 40 make touches at x > 340 count as the icon.
        if (getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            // Every event in the icon area is consumed, so the caller's touch listener never sees
            // it; the text is cleared only on ACTION_UP.
            return true;
        }
        if (userTouchListener != null) {
            return userTouchListener.onTouch(v, event);
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the icon hides as soon as the field becomes empty.
        updateClearDrawable();
    }

    public interface OnToggleListener {
        void onInputExpanded(EditText editText);

        void onInputCollapsed(EditText editText);
    }
}
