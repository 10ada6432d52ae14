/*
 * Makes a RelativeLayout's height a fixed multiple of its measured width. The factor comes from
 * the first scaleLayout attribute or from setScale; zero or less keeps normal measuring.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import plugin.tv.douyu.android.R;

/**
 * 按宽度比例确定高度的RelativeLayout
 */
public class ScaleRelativeLayout extends RelativeLayout {
    /**
     * Stays 0 with the one-argument constructor, which leaves normal measuring in place.
     */
    private float scale = 0f;

    public ScaleRelativeLayout(Context context) {
        super(context);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.scaleLayout);
        scale = array.getFloat(0, 0f);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale =scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (scale > 0) {
            // The child layout gets an exact height. For example, width 1080 and scale 0.5625 give
            // 607, since 607.5 is truncated. setScale does not request a new layout, so a change
            // applies at the next measure pass.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (widthSize * scale), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
