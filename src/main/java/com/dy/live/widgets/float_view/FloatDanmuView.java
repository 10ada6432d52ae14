/*
 * Floating danmu window with two states: collapsed, which shows only the latest line in danmuText,
 * and expanded, which shows the full list. The constructor inflates the layout, hides
 * fold_danmu_layout, and sends touches on the title, the text, both buttons and the expanded
 * section through the inherited drag and tap handling. Taps on the expand and combine buttons go
 * to setExpanded. setupView is called last, so the list is built after the layout is inflated. On
 * attach it reads the measured heights of both sections and resizes the window to the one that
 * matches the expanded flag stored by setWindowParamsExpanded.
 */
package com.dy.live.widgets.float_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

public class FloatDanmuView extends DanmuBaseView {
    private static final String TAG5 = "ZC_FloatDanmuView";

    private View combineLayout, expandLayout;
    private TextView danmuText;
    private ImageView expandButton, combineButton;

    private int viewWidth;
    private int viewHeight;
    private int combineHeight;
    private int expandHeight;
    private boolean expanded;

    public FloatDanmuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFloatDanmuView();
    }

    public FloatDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFloatDanmuView();
    }

    public FloatDanmuView(Context context) {
        super(context);
        initFloatDanmuView();
    }

    protected void initFloatDanmuView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_float_danmu, this);
        findViewById(R.id.fold_danmu_layout).setVisibility(View.GONE);
        findViewById(R.id.layoutTitle).setOnTouchListener(this);
        combineLayout = findViewById(R.id.combineLayout);
        expandLayout = findViewById(R.id.expandLayout);
        danmuText = (TextView) findViewById(R.id.txtdanmu2);
        expandButton = (ImageView) findViewById(R.id.imgExpend);
        combineButton = (ImageView) findViewById(R.id.imgCombine);
        danmuText.setOnTouchListener(this);
        expandButton.setOnTouchListener(this);
        combineButton.setOnTouchListener(this);
        expandLayout.setOnTouchListener(this);
        super.setOnFloatBaseClickListener(new FloatBaseViewListener() {
            @Override
            public void onDoubleClick(View v) {
            }

            @Override
            public void onClick(View v) {
                MasterLog.c("... [onClick]");
                if (v.getId() == R.id.imgExpend) {
                    setExpanded(true);
                } else if (v.getId() == R.id.imgCombine) {
                    setExpanded(false);
                }
            }
        });
        // Must follow the inflate above, because setupView looks up listViewDanmu in this layout.
        super.setupView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Heights are the measured sizes as they stand when the view is attached, and setExpanded
        // resizes the window to them.
        combineHeight = combineLayout.getMeasuredHeight();
        expandHeight = expandLayout.getMeasuredHeight();
        // Applies the state stored by setWindowParamsExpanded now that the section heights are
        // known.
        setExpanded(expanded);
        MasterLog.c("[onAttachedToWindow] mCombineHeight:" + combineHeight + ",mExpendHeight:" + expandHeight);
    }

    @Override
    public void setWindowParams(WindowManager wm, WindowManager.LayoutParams params) {
        // The plain setWindowParams always starts collapsed.
        setWindowParamsExpanded(wm, params, false);
    }

    public void setWindowParamsExpanded(WindowManager wm, WindowManager.LayoutParams params, boolean expanded) {
        super.setWindowParams(wm, params);
        // Width and height are captured from the measured size at the moment the window params are
        // set.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        this.expanded = expanded;
        MasterLog.c("[setWidowManager] mWidth:" + viewWidth + ",mHeight:" + viewHeight);
    }

    /**
     * Only the window height changes (width is SIZE_KEEP), and the matching section is shown while
     * the other is hidden; setViewSize needs the window params to be set already.
     */
    private void setExpanded(boolean expanded) {
        if (expanded) {
            setViewSize(SIZE_KEEP, expandHeight);
            expandLayout.setVisibility(View.VISIBLE);
            combineLayout.setVisibility(View.GONE);
        } else {
            setViewSize(SIZE_KEEP, combineHeight);
            combineLayout.setVisibility(View.VISIBLE);
            expandLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextShown(CharSequence text) {
        super.onTextShown(text);
        danmuText.setText(text);
    }

    @Override
    public void savePosition() {
        super.savePosition();
        if (layoutParams != null) {
        }
    }
}
