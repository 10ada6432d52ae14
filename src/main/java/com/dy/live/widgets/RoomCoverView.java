/*
 * Builds a cover panel in code as a RelativeLayout with three children: a full-size image, a
 * status strip pinned to the bottom and a small link in the top-right corner. Clicks on the image
 * and on the link are forwarded to the single CoverViewListener, and are ignored until one is set.
 * setCheckingResult maps a status code to the strip's text and hides the strip when there is no
 * text. setCover and loadCover fill the image from a bitmap or from an address.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import tv.douyu.view.view.CustomImageView;

/**
 * 开播设置页的直播间封面: 封面图(点击添加/更换封面)、审核状态和"封面规范"入口
 */
public class RoomCoverView extends RelativeLayout {

    private CustomImageView coverImage;
    private TextView statusText;
    private TextView standardText;
    private CoverViewListener coverViewListener;

    public RoomCoverView(Context context) {
        super(context);
        // All three constructors end in init, so the children exist whether the view is created in
        // code or inflated from XML.
        init();
    }

    public RoomCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoomCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        coverImage = new CustomImageView(getContext());
        coverImage.setBackgroundColor(Color.parseColor("#33000000"));
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverViewListener != null) {
                    coverViewListener.onAddCoverClick();
                }
            }
        });
        // Added first, so the strip and the link draw on top of the image.
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


        statusText = new TextView(getContext());
        statusText.setTextColor(Color.WHITE);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        statusText.setGravity(Gravity.CENTER);
        statusText.setBackgroundColor(Color.parseColor("#80000000"));
        // Hidden until setCheckingResult gives it some text.
        statusText.setVisibility(GONE);
        LayoutParams statusParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom edge across the full width.
        statusParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(statusText, statusParams);

        standardText = new TextView(getContext());
        standardText.setText("封面规范");
        standardText.setTextColor(Color.WHITE);
        standardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // The 5 dp padding is converted to pixels by hand, for example to 15 px at a density of 3,
        // because setPadding takes pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        standardText.setPadding(padding, padding, padding, padding);
        standardText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverViewListener != null) {
                    coverViewListener.onCoverStandardClick();
                }
            }
        });
        LayoutParams standardParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        standardParams.addRule(ALIGN_PARENT_TOP);
        // The top and right rules together place the link in the top-right corner.
        standardParams.addRule(ALIGN_PARENT_RIGHT);
        addView(standardText, standardParams);
    }

    public void setCoverViewListener(CoverViewListener listener) {
        this.coverViewListener = listener;
    }

    /**
     * 显示封面审核状态: -1 未上传, 0 审核中, 1 审核通过, 2 未通过
     */
    public void setCheckingResult(int status) {
        String text;
        switch (status) {
            case -1:
                text = "点击添加封面";
                break;
            case 0:
                text = "封面审核中";
                break;
            case 2:
                text = "封面审核未通过, 请重新上传";
                break;
            default:
                // Status 1 and any unknown code give no text.
                text = null;
                break;
        }
        statusText.setText(text);
        // TextUtils.isEmpty is true for null, so the default case hides the strip.
        statusText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * 显示刚上传的封面
     */
    public void setCover(Bitmap bitmap) {
        // The bitmap is set directly, without going through ImageLoader.
        coverImage.setImageBitmap(bitmap);
    }

    /**
     * 新手引导提示所指向的区域(整个封面)
     */
    public RelativeLayout getTargetView() {
        // Returns the panel itself, so the hint covers the image, the strip and the link.
        return this;
    }

    public void loadCover(String url) {
        // A null or empty address leaves the current picture in place.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(coverImage, url);
        }
    }

    public interface CoverViewListener {
        void onCoverStandardClick();

        void onAddCoverClick();
    }
}
