/*
 * Lays children out left to right and wraps to a new line when the next child would pass the right
 * padding edge, with 8dp gaps between items and between lines. onMeasure and onLayout each apply
 * the same wrapping rule on their own, so a change to one must be matched in the other; both skip
 * GONE children. getFlowButton makes a preset 30dp-high tag button that callers fill with text and
 * add.
 */
package tv.douyu.view.view.flowlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import plugin.tv.douyu.android.R;

/**
 * 流式布局: 子View从左到右排列, 一行放不下时换行
 */
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        horizontalSpacing = dp(8);
        verticalSpacing = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 生成一个分类按钮(与三级分类标签样式一致), 由调用方设置文字并加入布局
     */
    public Button getFlowButton() {
        Button button = new Button(getContext());
        int padding = dp(10);
        button.setPadding(padding, 0, padding, 0);
        button.setTextColor(Color.parseColor("#BFBFBF"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setLines(1);
        button.setGravity(Gravity.CENTER);
        // Both minimum heights are cleared so the default Button minimum cannot raise the button
        // above its fixed 30dp height.
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setBackgroundResource(R.drawable.three_type_bg);
        button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, dp(30)));
        return button;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under an UNSPECIFIED width there is no limit, so every child stays on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A new line starts only when the current line already holds a child, so a child wider
            // than the whole width still gets a line of its own. Example: maxWidth 300, spacing
            // 8px, widths 140 then 160: 140 + 8 + 160 = 308 > 300, so the second child starts line
            // two.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + cw > maxWidth) {
                totalHeight += lineHeight + verticalSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last line is never closed inside the loop, so its height and width are added here;
        // with no visible children both stay 0 and only padding is measured.
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);

        // EXACTLY takes the parent's width; otherwise the widest line plus padding is used, capped
        // at the given size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same rule as onMeasure: x already includes the trailing gap, so x + cw > maxRight
            // matches lineWidth + spacing + cw > maxWidth whenever the laid-out width equals the
            // measured one.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + horizontalSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
