/*
 * Draws a filled, anti-aliased circle in a red colour resource, with a radius of 4 scaled by the
 * display density, and offers helpers to add itself to a parent or remove itself from one.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * 红点
 */
public class RedDotView extends View {
    /**
     * 半径
     */
    private float radius;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 上下文
     */
    private Context context;

    public RedDotView(Context context) {
        super(context);
        init(context);
    }

    public RedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //初始化基本属性
    private void init(Context context) {
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(getResources().getColor(R.color.bg_red_point));
        // Four times the value DisPlayUtil.getDensity returns; if it returns 3, the radius is
        // 12px.
        radius = 4.0F * DisPlayUtil.getDensity(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is placed at (w/2, w/2), using the width for both axes, so the dot sits
        // centred only in a square view; a width of 24 puts the centre at (12, 12). Integer
        // division drops the half pixel for odd widths.
        int w = getWidth();
        //画红点
        canvas.drawCircle(w / 2, w / 2, radius, paint);

        super.onDraw(canvas);
    }

    /**
     * 把自己附加到目标父控件
     *
     * @param vgTarget  目标父控件
     * @param lcpParams 布局参数
     */
    public void attachTo(ViewGroup vgTarget, ViewGroup.LayoutParams lcpParams) {
        // addView throws if this view already has a parent, so detach it before attaching it
        // elsewhere.
        vgTarget.addView(this, lcpParams);
    }

    /**
     * 把自己从父控件移除
     *
     * @param vgTarget 目标父控件
     */
    public void detachFrom(ViewGroup vgTarget) {
        // A null parent is ignored.
        if (vgTarget != null) {
            vgTarget.removeView(this);
        }
    }

    /**
     * 获得红点半径
     *
     * @return Radius
     */
    public float getRadius() {
        return radius;
    }
}
