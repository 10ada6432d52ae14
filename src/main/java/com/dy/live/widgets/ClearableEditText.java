/*
 * Edit text that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text. A tap on that icon empties the text, hides the whole view and tells the clean
 * listener. The view registers itself as its own focus listener, touch listener and text watcher.
 * The public focus and touch setters are overridden to store the caller's listeners, which the
 * view's handlers call after their own work.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import plugin.tv.douyu.android.R;

public class ClearableEditText extends EditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

    public ClearableEditText(Context context) {
        super(context);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Index 2 is the right drawable; an icon given in XML is used, otherwise the clean
        // drawable.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.clean);
        }
        // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // draws with the drawable's existing bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setCompoundDrawablePadding(6);

        // Calling super registers this view itself; the overrides below only store the caller's
        // listener, so callers cannot replace these handlers.
        super.setOnFocusChangeListener(this);

        super.setOnTouchListener(this);
        addTextChangedListener(this);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        userFocusListener = l;
    }

    public void setOnTouchListener(OnTouchListener l) {
        userTouchListener = l;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && !TextUtils.isEmpty(getText()));
        if (userFocusListener != null) {
            userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            // The hit area is the strip at the right, as wide as the icon, inside the padding; for
            // example, width 600, right padding 20 and a 40-px icon accept x > 540.
            boolean isInnerWidth = event.getX() > (getWidth() - getPaddingRight() - clearIcon
                    .getIntrinsicWidth());
            if (isInnerWidth) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    // Clearing also sets the view GONE; it only comes back if the host makes it
                    // visible again.
                    setVisibility(View.GONE);
                    if (clearListener != null) {
                        clearListener.onCleaned();
                    }
                }
                // Every event in that strip is consumed, so the caller's touch listener never sees
                // it, and the clear happens only on ACTION_UP.
                return true;
            }
        }
        if (userTouchListener != null) {
            return userTouchListener.onTouch(v, event);
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This one method serves both TextWatcher and TextView's own onTextChanged hook, so the
        // super call keeps TextView's handling.
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int count, int after, int start) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Same rule as onFocusChange: the icon shows only with focus and non-empty text.
        boolean isVisible = isFocused() && !TextUtils.isEmpty(s);
        setClearIconVisible(isVisible);
    }

    public void setOnTxtCleanListener(onTxtCleanListener l) {
        clearListener = l;
    }

    /**
     * Assigned in initView, which every constructor calls; having no initializers, these
     * declarations don't reset them.
     */
    private Drawable clearIcon;
    private OnFocusChangeListener userFocusListener;
    private OnTouchListener userTouchListener;
    private onTxtCleanListener clearListener;

    public static interface onTxtCleanListener {
        public void onCleaned();
    }
}
