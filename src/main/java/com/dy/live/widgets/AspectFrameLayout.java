/*
 * Frame layout that, once given a positive aspect ratio, rewrites its measure specs to exact sizes
 * with that ratio before normal frame measuring. setAspectRatio starts a new layout pass only when
 * the value changes. The fill mode picks whether the content is enlarged to cover the offered
 * space or shrunk to fit inside it. Padding is taken off before the ratio is applied and added
 * back afterwards, so the ratio holds for the content area.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import live.Constant;

public class AspectFrameLayout extends FrameLayout {

    private static final String TAG = "ZC_JAVA_AFL";

    /**
     * A negative value means no ratio is applied; onMeasure also skips a ratio of 0, which
     * setAspectRatio accepts.
     */
    private double aspectRatio = -1;
    private int imageFillMode;

    public AspectFrameLayout(Context context) {
        super(context);
        // In the layout editor the mode keeps Java's default of 0.
        if (!isInEditMode()) {
            imageFillMode = Constant.FILL_MODE_CROP;
        }
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            imageFillMode = Constant.FILL_MODE_CROP;
        }
    }

    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setImageFillMode(int model) {
        imageFillMode = model;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            // Compute the desired size.
            int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
            int hPadding = getPaddingLeft() + getPaddingRight();
            int vPadding = getPaddingTop() + getPaddingBottom();
            desiredWidth -= hPadding;
            desiredHeight -= vPadding;
            // See how it fits within them.
            double childAspectRatio = aspectRatio;
            // Example: 1000x500 content gives 2.0; with a ratio of 1.0, diff is 1.0/2.0 - 1 =
            // -0.5.
            double specAspectRatio = (double) desiredWidth / (double) desiredHeight;
            double diff = (childAspectRatio / specAspectRatio) - 1;
            // Within 1% of the target, the offered specs, including their modes, pass through
            // unchanged.
            if (!(Math.abs(diff) < 0.01)) {
                // FILL_MODE_CROP grows the short side to fill and may go past the spec. With
                // ratio 16/9 and 1080x1920, diff is about 2.16, so width = 1920*1.778 = 3414. In
                // the other mode the result fits inside: height = 1080/1.778 = 608.
                if (imageFillMode == Constant.FILL_MODE_CROP) {
                    if (diff < 0) {
                        desiredHeight = (int) ((desiredWidth / childAspectRatio) + 0.5f);
                    } else {
                        desiredWidth = (int) ((desiredHeight * childAspectRatio) + 0.5f);
                    }
                } else {
                    // Fit mode shrinks the side that is too long. Continuing the -0.5 example,
                    // crop mode would set height to 1000, past the offered 500, while this branch
                    // sets width to 500*1.0 = 500.
                    if (diff > 0) {
                        desiredHeight = (int) ((desiredWidth / childAspectRatio) + 0.5f);
                    } else {
                        desiredWidth = (int) ((desiredHeight * childAspectRatio) + 0.5f);
                    }
                }
                desiredWidth += hPadding;
                desiredHeight += vPadding;
                // EXACTLY forces the frame's own measuring to use these sizes, even when crop mode
                // exceeds the parent's spec.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
