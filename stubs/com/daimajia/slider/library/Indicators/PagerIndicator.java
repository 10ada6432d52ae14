/* Stand-in for the image slider fork built on com.daimajia.slider:library (the fork is not served): the row of dots
 * under a slider, one per slide, the current one drawn in the accent colour. */
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout {

    public enum IndicatorVisibility {
        Visible,
        Invisible
    }

    private static final int SELECTED_COLOR = 0xffff7700;
    private static final int UNSELECTED_COLOR = 0x99ffffff;

    private IndicatorVisibility visibility = IndicatorVisibility.Visible;
    private int count;
    private int selected;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorVisibility(IndicatorVisibility visibility) {
        this.visibility = visibility;
        redraw();
    }

    public IndicatorVisibility getIndicatorVisibility() {
        return visibility;
    }

    /** Shows count dots with the one at position selected. */
    public void update(int count, int selected) {
        this.count = count;
        this.selected = selected;
        redraw();
    }

    public void redraw() {
        removeAllViews();
        setVisibility(visibility == IndicatorVisibility.Visible && count > 1 ? View.VISIBLE : View.INVISIBLE);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        int gap = (int) (3 * density);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(gap, gap, gap, gap);
            addView(view, params);
        }
    }
}
