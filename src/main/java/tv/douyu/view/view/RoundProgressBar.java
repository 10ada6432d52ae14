/*
 * Draws a circular progress indicator: an arc starting at -45 degrees whose sweep is progress/max
 * of a full turn, coloured by a three-stop sweep gradient, with an optional centred percentage.
 * Settings come from styled attributes read by index in the constructor, or from the setters.
 * setProgress stores a value directly, while setProgressAnimated drives a ValueAnimator whose
 * updates reach onAnimationUpdate, which rewrites progress and redraws. STYLE_STROKE draws an open
 * arc with text; STYLE_FILL draws a filled wedge with no text.
 */
package tv.douyu.view.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import plugin.tv.douyu.android.R;

/**
 * 圆形进度条
 */
@TargetApi(11)
public class RoundProgressBar extends View implements
        ValueAnimator.AnimatorUpdateListener {
    /**
     * One animator is reused for every animated call. This view, registered in the constructor, is
     * its only update listener.
     */
    private ValueAnimator animator = new ValueAnimator();
    /**
     * 画笔对象
     */
    private Paint paint = new Paint();
    /**
     * 圆环的颜色
     */
    private int circleColor;

    /**
     * 圆环渐变的起始颜色
     */
    private int gradientStartColor;

    /**
     * 圆环渐变的中间颜色
     */
    private int gradientMidColor;

    /**
     * 圆环渐变的最终颜色
     */
    private int gradientEndColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 圆环进度的宽度
     */
    private float progressWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;
    /**
     * 是否显示中间的进度
     */
    private boolean showText;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * Values of the style attribute at index 10. onDraw draws no arc for any other value.
     */
    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position in the styleable array, so indices 0 to 10 must stay in
        // step with its declaration order. Each getter's second argument is used when the
        // attribute is absent.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        // 获取自定义属性和默认值
        circleColor = mTypedArray.getColor(0, Color.RED);
        gradientStartColor = mTypedArray.getColor(1, Color.GREEN);

        gradientMidColor = mTypedArray.getColor(2, Color.GREEN);
        gradientEndColor = mTypedArray.getColor(3, Color.GREEN);
        textColor = mTypedArray.getColor(6, Color.GREEN);
        // Dimension defaults are raw pixels: text 15, ring 5, progress stroke 3. max defaults to
        // 100.
        textSize = mTypedArray.getDimension(7, 15);
        roundWidth = mTypedArray.getDimension(4, 5);
        progressWidth = mTypedArray.getDimension(5, 3);
        max = mTypedArray.getInteger(8, 100);
        showText = mTypedArray.getBoolean(9, true);
        style = mTypedArray.getInt(10, STYLE_STROKE);
        mTypedArray.recycle();

        animator.addUpdateListener(this);
    }

    public void setProgressAnimated(float from, float to, long duration) {
        // A call made while an animation runs is dropped rather than restarting it.
        if (animator.isRunning()) {
            return;
        }
        // Both ends are clamped to 0..1. For example, from -0.2 and to 1.4 become 0 and 1.
        from = from < 0 ? 0 : from > 1 ? 1 : from;
        to = to < 0 ? 0 : to > 1 ? 1 : to;
        // Only increasing animations run. An equal or reversed pair, after clamping, is ignored.
        if (from >= to) {
            return;
        }
        animator.cancel();
        animator.setFloatValues(from, to);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry comes from the width alone. For example, width 100 and roundWidth 10 give
        // centre 50 and radius 45, so the ring stroke just fits. The height is not consulted.
        int centre = getWidth() / 2;
        int radius = (int) (centre - roundWidth / 2);    // 圆环的半径

        paint.setColor(circleColor);                                        // 设置圆环的颜色
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);                    // 设置空心
        paint.setStrokeWidth(roundWidth);                // 设置圆环的宽度
        paint.setAntiAlias(true);                                    // 消除锯齿

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);                // 设置字体
        // Truncates toward zero. For example, progress 37 of max 120 gives 30.83, shown as 30.
        int percent = (int) (((float) progress / (float) max) * 100);

        float txtWidth = paint.measureText(percent + "%");
        // The percentage is drawn only for stroke style, when enabled, and never for 0%.
        if (showText && percent != 0 && style == STYLE_STROKE) {
            // Adding half the text size to the centre lowers the baseline so the digits sit
            // roughly at the vertical middle.
            canvas.drawText(percent + "%", centre - txtWidth / 2, centre + textSize / 2, paint);
        }
        paint.setStrokeWidth(progressWidth);
        // The gradient runs from start through mid to end over one full turn, before the rotation
        // below.
        SweepGradient shader = new SweepGradient(centre, centre,
                new int[]{gradientStartColor, gradientMidColor, gradientEndColor},
                new float[]{0f, 0.5f, 1f});
        Matrix matrix = new Matrix();
        // Rotates the gradient about the centre so its start lines up with the arc's start angle of
        // -45 degrees.
        matrix.setRotate(-45, centre, centre);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        // Inset by half the ring width, so with width 100 and roundWidth 10 the oval spans 5 to 95
        // on both axes.
        int arcRadius = (int) (centre - roundWidth / 2); // 圆弧半径

        RectF oval = new RectF(centre - arcRadius, centre
                - arcRadius, centre + arcRadius, centre
                + arcRadius); // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STYLE_STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Integer sweep: progress 25 of max 100 gives 90 degrees. A max of 0 gives no
                // sweep, as it gives a percent of 0 above.
                canvas.drawArc(oval, -45, max == 0 ? 0 : 360 * progress / max, false, paint);  // 根据进度画圆弧
                break;
            }
            case STYLE_FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // A zero progress draws nothing at all in fill style, so no empty wedge is drawn.
                if (progress != 0) {
                    canvas.drawArc(oval, -45, max == 0 ? 0 : 360 * progress / max, true, paint);  //根据进度画圆弧
                }
                break;
            }
        }

    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Zero is accepted. onDraw then draws no arc.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，需要同步
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw. Values above max are clamped to max, so the arc never exceeds a
        // full circle.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate lets this setter be called from a non-UI thread.
            postInvalidate();
        }

    }

    /**
     * These setters do not invalidate, so their values take effect only at the next redraw.
     */
    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }


    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * Arrays shorter than three are ignored, and only the first three entries are used. Like the
     * other setters, this does not redraw.
     */
    public void setProgressColor(int[] colors) {
        if (colors.length >= 3) {
            gradientStartColor = colors[0];
            gradientMidColor = colors[1];
            gradientEndColor = colors[2];
        }
    }

    @TargetApi(11)
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated 0..1 value is mapped to 0..100. For example, 0.5 becomes 50. A redraw
        // happens only when that value differs from the current progress.
        float value = (Float) valueAnimator.getAnimatedValue();
        if (value * 100f != getProgress()) {
            progress = (int) (value * 100f);
            invalidate();
        }
    }
}
