/*
 * Draws a horizontal range selector: a track showing frame bitmaps, two draggable thumbs with
 * vertical lines, and dark overlays on the parts outside the chosen range. Positions are kept as
 * fractions in 0..1 and are converted to pixels for drawing and to absolute values between
 * absoluteMin and absoluteMax for callers. Sizes are set up once, on first layout, by initThumbs,
 * which reports the track rectangle through the listener. Touch events then pick a thumb and move
 * it through setNormalizedMinValue or setNormalizedMaxValue, which enforce minGap and maxGap and
 * report start, stop, changes and limit hits to the listener.
 */
package com.dy.vod.cutter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.LinkedList;

import plugin.tv.douyu.android.R;

public class VRangeSeekBar extends View {
    private static final int defaultColor = -1;
    private static final int defaultStrokeWidthDp = 3;
    private static final int defaultAlpha = 125;
    /**
     * Bounds in dp for the thumb strip height; initThumbs clamps barHeight between them.
     */
    private static final float defaultMinHeightDp = 20;
    private static final float defaultMaxHeightDp = 30;
    private static final int defaultLimit = 200;
    /**
     * Initial minGap of 0, so by default the thumbs are only kept from meeting or crossing.
     */
    private static final float defaultOffset = 0;
    private static final int defaultStartIndex = 0;
    private static final int defaultEndIndex = 0;
    private static final Integer defaultMinValue = 0;
    private static final Integer defaultMaxValue = 100;
    private Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint normalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pressedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb positions as fractions of the track width; both setters keep normalizedMin from
     * passing normalizedMax.
     */
    protected double normalizedMin = 0d;
    protected double normalizedMax = 1d;
    //滑块和段落边距间距
    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;
    //最小值
    private double absoluteMin;
    //最大值
    private double absoluteMax;
    private float thumbWidth;
    private float thumbHeight;
    private float halfThumbWidth;
    private float halfThumbHeight;
    /**
     * Thumb being dragged, or null outside a touch; it is also passed to onRangeLimited, so
     * programmatic setters report null.
     */
    private Thumb pressedThumb = null;
    private boolean isDragging = false;
    private OnRangeSeekBarListener listener;
    private float downX;
    private float downY;
    /**
     * Height of the upper frame track; barHeight is the strip below it where the thumb images sit.
     */
    private float trackHeight;
    /**
     * Smallest allowed span between the thumbs, in normalized units; a span at or below it is
     * refused.
     */
    private float minGap;
    /**
     * Largest allowed span; it starts at 30, which no span in 0..1 can exceed, so there is no
     * upper limit until setRangeSize or setRangeValues.
     */
    private float maxGap = defaultMaxHeightDp;
    private float barHeight;
    private Context context;
    private Bitmap thumbImage;
    private Bitmap thumbPressedImage;
    private int normalLineColor;
    private int pressedLineColor;
    private int lineWidth;
    /**
     * isReady makes initThumbs run only once; isDrawn is true between a draw and the next layout,
     * and it decides whether adding frames triggers a redraw.
     */
    private boolean isReady = false;
    private boolean isDrawn = false;
    /**
     * Latch for each thumb so that onRangeLimited fires once per limit hit rather than on every
     * move beyond it; the next accepted move of either thumb clears it.
     */
    private boolean minNotified;
    private boolean maxNotified;
    private int rangeAlpha;
    private LinkedList<VBitmapInfo> bitmapInfos = new LinkedList<>();
    /**
     * Horizontal travel in pixels needed before a move starts a drag, when no drag is running yet.
     */
    private int touchSlop;


    public VRangeSeekBar(Context context) {
        this(context, null);
    }

    public VRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    @TargetApi(21)
    public VRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Attributes are read by index into the styleable array: 1 is the minimum value, 0 the
        // maximum, 2 and 3 the normal and pressed thumb drawables, 4 the overlay alpha, 5 the bar
        // height, 6 and 7 the line colours, and 8 the line width.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.VRangeSeekBar, 0, 0);
        try {
            final Integer actualDefaultMinValue = defaultMinValue;
            final Integer actualDefaultMaxValue = defaultMaxValue;
            setAbsoluteRange(getAttrValue(a, 1, actualDefaultMinValue), getAttrValue(a, 0, actualDefaultMaxValue));
            barHeight = a.getDimension(5, dpToPx(this.context, defaultMinHeightDp));
            normalLineColor = a.getColor(6, defaultColor);
            pressedLineColor = a.getColor(7, defaultColor);
            // Read as an integer number of pixels; the default is 3dp converted through dpToPx.
            lineWidth = a.getInt(8, dpToPx(this.context, defaultStrokeWidthDp));
            rangeAlpha = a.getInt(4, defaultAlpha);
            final Drawable thumbNormal = a.getDrawable(2);
            if (thumbNormal != null) {
                thumbImage = drawableToBitmap(thumbNormal);
            }
            final Drawable thumbPressed = a.getDrawable(3);
            if (thumbPressed != null) {
                thumbPressedImage = drawableToBitmap(thumbPressed);
            }
        } finally {
            // Recycled in finally, so the TypedArray is returned even when a read throws.
            a.recycle();
        }

        rangePaint.setStyle(Paint.Style.FILL);
        rangePaint.setColor(Color.BLACK);
        // Black at rangeAlpha darkens the frames outside the selected range.
        rangePaint.setAlpha(rangeAlpha);

        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(Color.GREEN);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.GRAY);
        backgroundPaint.setAlpha(50);

        normalLinePaint.setStyle(Paint.Style.FILL);
        normalLinePaint.setColor(normalLineColor);
        normalLinePaint.setStrokeWidth(lineWidth);

        pressedLinePaint.setStyle(Paint.Style.FILL);
        pressedLinePaint.setColor(pressedLineColor);
        pressedLinePaint.setStrokeWidth(lineWidth);

        minGap = defaultOffset;

        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        isReady = false;
    }

    public VRangeSeekBar.OnRangeSeekBarListener getListener() {
        return listener;
    }

    /**
     * Requests a redraw only after a draw since the last layout; otherwise no redraw is requested,
     * and the frame shows on the next draw.
     */
    public void addBitmapInfo(VBitmapInfo bitmapInfo) {
        bitmapInfos.add(bitmapInfo);
        if (isDrawn) {
            postInvalidate();
        }
    }

    /**
     * Returns the live list that onDraw iterates, not a copy.
     */
    public LinkedList<VBitmapInfo> getBitmapList() {
        return bitmapInfos;
    }

    public void addBitmapInfos(LinkedList<VBitmapInfo> bitmapList) {
        bitmapInfos.addAll(bitmapList);
        if (isDrawn) {
            postInvalidate();
        }
    }

    public void clearBitmapList() {
        bitmapInfos.clear();
        postInvalidate();
    }

    /**
     * Clears the list without requesting a redraw, so old frames stay on screen until something
     * else invalidates the view.
     */
    public void clearBitmapListSilently() {
        bitmapInfos.clear();
    }

    public void setListener(VRangeSeekBar.OnRangeSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Example with absoluteMin 0 and absoluteMax 60000: rangeSize 6000 gives minGap 0.1. maxGap
     * takes the current normalizedMax, which is 1 unless a thumb has moved.
     */
    public void setRangeSize(long rangeSize) {
        minGap = (float) valueToNormalized(rangeSize);
        maxGap = (float) normalizedMax;
    }

    /**
     * Both arguments go through valueToNormalized, which subtracts absoluteMin, so they equal span
     * fractions directly when absoluteMin is 0.
     */
    public void setRangeValues(long min, long max) {
        minGap = (float) valueToNormalized(min);
        maxGap = (float) valueToNormalized(max);
    }

    /**
     * Only stores the bounds; the thumb fractions are kept, so the selected values shift with the
     * new range.
     */
    public void setAbsoluteRange(double min, double max) {
        this.absoluteMin = min;
        this.absoluteMax = max;
    }

    /**
     * Passes through the gap checks in setNormalizedMinValue, so the request may be refused or
     * snapped; a zero-width range maps to fraction 0.
     */
    public void setSelectedMinValue(double value) {
        if (0 == (absoluteMax - absoluteMin)) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    /**
     * Mirrors setSelectedMinValue; a zero-width range maps to fraction 1.
     */
    public void setSelectedMaxValue(double value) {
        if (0 == (absoluteMax - absoluteMin)) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers; with an unspecified spec the size is 0, because
        // getDefaultSize falls back to its first argument.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Called from onLayout once the view has a size; it needs both thumb drawables from attributes
     * 2 and 3, since both bitmaps are scaled here.
     */
    public void initThumbs() {
        if (isReady)
            return;
        // Clamps barHeight to between 20dp and 30dp in pixels, whatever the attribute said.
        if (this.barHeight > dpToPx(context, defaultMaxHeightDp)) {
            this.barHeight = dpToPx(context, defaultMaxHeightDp);
        } else if (this.barHeight < dpToPx(context, defaultMinHeightDp)) {
            this.barHeight = dpToPx(context, defaultMinHeightDp);
        }
        // The height left below the padding, minus the thumb strip, goes to the frame track.
        this.trackHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom() - this.barHeight;
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        // both thumb images are scaled to the normal thumb's proportions
        float scaledWidth = barHeight / thumbImage.getHeight() * thumbImage.getWidth();
        // Example: a 40x80 thumb with barHeight 60 becomes 30x60; thumbWidth then sets the inset
        // at both ends of the track.
        thumbImage = Bitmap.createScaledBitmap(thumbImage, (int) scaledWidth, (int) barHeight, false);
        thumbPressedImage = Bitmap.createScaledBitmap(thumbPressedImage, (int) scaledWidth, (int) barHeight, false);
        thumbWidth = thumbImage.getWidth();
        thumbHeight = thumbImage.getHeight();
        halfThumbWidth = thumbWidth / 2f;
        halfThumbHeight = thumbHeight / 2f;

        if (this.listener != null) {
            // Same rectangle as the grey background in onDraw: between the thumb centres at
            // fractions 0 and 1, over the track height.
            RectF rectF = new RectF(paddingLeft + halfThumbWidth, paddingTop, getWidth() - paddingRight - halfThumbWidth, paddingTop + trackHeight);
            this.listener.onRectReady(VRangeSeekBar.this, rectF);
        }
        isReady = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cleared so that frames added before the next draw do not post extra redraws.
        isDrawn = false;
        initThumbs();

        // Shortens the range from the max side when it is wider than maxGap; for example, min 0.2,
        // max 0.9 and maxGap 0.5 give max 0.7.
        if (normalizedMax - normalizedMin > maxGap) {
            normalizedMax = normalizedMin + maxGap;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        isDrawn = true;
        // Layers are drawn back to front: grey track, frames, dark overlays outside the selection,
        // thumb lines, then thumb images on the bottom strip.
        canvas.drawRect(paddingLeft + halfThumbWidth, paddingTop, this.getWidth() - paddingRight - halfThumbWidth, paddingTop + trackHeight, backgroundPaint);

        if (bitmapInfos != null && bitmapInfos.size() > 0) {
            for (VBitmapInfo info : bitmapInfos) {
                canvas.drawBitmap(info.getBitmap(), info.getSrcRect(), info.getDestRect(), bitmapPaint);
            }
        }

        // The overlays run from the track start to the min thumb and from the max thumb to the
        // track end, which leaves the selected span undimmed.
        canvas.drawRect(paddingLeft + halfThumbWidth, paddingTop, normalizedToPixel(normalizedMin), paddingTop + trackHeight, rangePaint);
        canvas.drawRect(normalizedToPixel(normalizedMax), paddingTop, getWidth() - paddingRight - halfThumbWidth, paddingTop + trackHeight, rangePaint);

        drawThumbLine(normalizedToPixel(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas);
        drawThumbLine(normalizedToPixel(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas);

        drawThumbImage(normalizedToPixel(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas);
        drawThumbImage(normalizedToPixel(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled bar ignores touches and lets them pass to other views.
        if (!isEnabled())
            return false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A press away from both thumbs is left to the default View handling and starts no
                // drag.
                pressedThumb = pickThumb(downX, downY);
                if (pressedThumb == null) {
                    return super.onTouchEvent(ev);
                }
                setPressed(true);
                invalidate();
                onDragStart();
                updateThumbFromEvent(ev);
                // Keeps scrolling parents from taking over the gesture once a thumb is grabbed.
                requestParentNoIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    if (isDragging) {
                        updateThumbFromEvent(ev);
                    } else {
                        // Only horizontal travel counts toward the slop.
                        if (Math.abs(ev.getX() - downX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            onDragStart();
                            updateThumbFromEvent(ev);
                            requestParentNoIntercept();
                        }
                    }
                    // Reported on every move while a thumb is held, even when the gap rules left
                    // the values unchanged.
                    if (this.listener != null) {
                        this.listener.onValuesChanged(VRangeSeekBar.this, pressedThumb, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    updateThumbFromEvent(ev);
                    onDragStop();
                    setPressed(false);
                } else {
                    // A release without a drag still runs start, update and stop, so listeners see
                    // a paired seek for a tap.
                    onDragStart();
                    updateThumbFromEvent(ev);
                    onDragStop();
                }
                // Cleared before the final report, so onValuesChanged receives a null thumb on
                // release.
                pressedThumb = null;
                invalidate();
                if (this.listener != null) {
                    this.listener.onValuesChanged(VRangeSeekBar.this, pressedThumb, getSelectedMinValue(), getSelectedMaxValue());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    onDragStop();
                    setPressed(false);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        // Consumes every other event so that the rest of the gesture keeps arriving.
        return true;
    }

    public double getSelectedMinValue() {
        return normalizedToValue(normalizedMin);
    }

    public double getSelectedMaxValue() {
        return normalizedToValue(normalizedMax);
    }

    public double getNormalizedMinValue() {
        return normalizedMin;
    }

    public double getNormalizedMaxValue() {
        return normalizedMax;
    }

    /**
     * Returns the attribute as a float or an integer, depending on how it was declared, or
     * defaultValue when it is absent.
     */
    protected double getAttrValue(TypedArray a, int attr, int defaultValue) {
        final TypedValue tv = a.peekValue(attr);
        if (tv == null)
            return defaultValue;

        final boolean floatType = tv.type == TypedValue.TYPE_FLOAT;
        return floatType ? (double) Float.valueOf(a.getFloat(attr, defaultValue)) : Integer.valueOf(a.getInteger(attr, defaultValue));
    }

    /**
     * Draws the marker line over the frame track at xPos, using the pressed paint for the held
     * thumb.
     */
    private void drawThumbLine(float xPos, boolean pressed, Canvas canvas) {
        float top = paddingTop;
        float bottom = top + trackHeight;
        if (pressed) {
            canvas.drawLine(xPos, top, xPos, bottom, pressedLinePaint);
        } else {
            canvas.drawLine(xPos, top, xPos, bottom, normalLinePaint);
        }
    }

    private void drawThumbImage(float xPos, boolean pressed, Canvas canvas) {
        Bitmap bitmap;
        if (pressed) {
            bitmap = thumbPressedImage;
        } else {
            bitmap = thumbImage;
        }
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Centred on xPos and filling the strip between the track bottom and the bottom padding.
        RectF destRect = new RectF(xPos - halfThumbWidth, paddingTop + trackHeight, xPos + halfThumbWidth, getHeight() - paddingBottom);
        canvas.drawBitmap(bitmap, srcRect, destRect, bitmapPaint);
    }

    /**
     * Asks the parent view not to intercept touch events.
     */
    private void requestParentNoIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private double pixelToNormalized(float screenCoord) {
        int width = getWidth();
        final double result;
        if (width <= paddingLeft + paddingRight + thumbWidth) {
            // prevent division by zero, simply return 0.
            result = 0d;
        } else {
            // Example: width 1000, no padding and thumbWidth 40 give x 500 as (500 - 20) / 960 =
            // 0.5; touches past either end clamp to 0 or 1.
            result = Math.min(1d, Math.max(0d, (screenCoord - paddingLeft - halfThumbWidth) / (width - paddingLeft - paddingRight - thumbWidth)));
        }
        return result;
    }

    protected double normalizedToValue(double normalized) {
        // Example: range 0..60000 and fraction 0.25 give 15000.
        return absoluteMin + (absoluteMax - absoluteMin) * normalized;
    }

    protected double valueToNormalized(double value) {
        if (0 == absoluteMax - absoluteMin) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        return (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    /**
     * Resets both latches, so an accepted move of either thumb re-arms limit reports for both
     * thumbs.
     */
    private void setNotifiedState(boolean notified) {
        minNotified = notified;
        maxNotified = notified;
    }

    /**
     * A move is refused when the span to the max thumb would be at most minGap or more than
     * maxGap. On the first refusal the min thumb snaps to the limit and onRangeLimited fires;
     * later refusals are dropped until a move is accepted. Example: max 0.8, minGap 0.1 and value
     * 0.75 give span 0.05, so min becomes 0.7, reported with MINRange.
     */
    private void setNormalizedMinValue(double value) {
        double minInterval = normalizedMax - value;
        if (minInterval <= minGap || minInterval > maxGap) {
            if (!minNotified) {
                // The snap happens only when a listener is set; without one the thumb stays where
                // it was.
                if (this.listener != null && minInterval <= minGap) {
                    normalizedMin = Math.abs(normalizedMax - minGap);
                    this.listener.onRangeLimited(pressedThumb, Range.MINRange, normalizedMin, normalizedMax);
                } else if (this.listener != null && minInterval > maxGap) {
                    normalizedMin = Math.abs(normalizedMax - maxGap);
                    this.listener.onRangeLimited(pressedThumb, Range.MAXRange, normalizedMin, normalizedMax);
                }
                minNotified = true;
                invalidate();
            }
            return;
        }
        setNotifiedState(false);
        // Accepted values are clamped to 0..1 and to no more than normalizedMax.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    /**
     * Follows the same rules as setNormalizedMinValue, measured from the min thumb. Example: min
     * 0.2, maxGap 0.5 and value 0.9 give span 0.7, so max snaps to 0.7, reported with MAXRange.
     */
    private void setNormalizedMaxValue(double value) {
        double maxInterval = value - normalizedMin;
        if (maxInterval <= minGap || maxInterval > maxGap) {
            if (!maxNotified) {
                if (this.listener != null && maxInterval <= minGap) {
                    normalizedMax = Math.abs(normalizedMin + minGap);
                    this.listener.onRangeLimited(pressedThumb, Range.MINRange, normalizedMin, normalizedMax);
                } else if (this.listener != null && maxInterval > maxGap) {
                    normalizedMax = Math.abs(normalizedMin + maxGap);
                    this.listener.onRangeLimited(pressedThumb, Range.MAXRange, normalizedMin, normalizedMax);
                }
                maxNotified = true;
                invalidate();
            }
            return;
        }
        setNotifiedState(false);
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
        invalidate();
    }

    /**
     * Only the held thumb moves; with no thumb held, the event changes nothing.
     */
    private void updateThumbFromEvent(MotionEvent event) {
        final double touchValue = pixelToNormalized(event.getX());
        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(touchValue);
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(touchValue);
        }
    }

    private void onDragStart() {
        isDragging = true;
        if (this.listener != null) {
            this.listener.onSeekStart(VRangeSeekBar.this);
        }
    }

    private void onDragStop() {
        isDragging = false;
        if (this.listener != null) {
            this.listener.onSeekStop(VRangeSeekBar.this);
        }
    }

    /**
     * Hit test on x only: within half the thumb width plus 10 pixels of the thumb centre, at any
     * height.
     */
    private boolean isTouchNearThumb(float x, double normalizedThumbValue) {
        float pos = normalizedToPixel(normalizedThumbValue);
        return (Math.abs(x - pos) <= halfThumbWidth + 10f);
    }

    private boolean isTouchInThumb(float x, float y, double normalizedThumbValue) {
        float pos = normalizedToPixel(normalizedThumbValue);
        boolean touchX = Math.abs(x - pos) <= (halfThumbWidth + 10f);
        boolean touchY = Math.abs(y) <= getHeight() - thumbHeight;
        return touchX && touchY;
    }

    private Thumb pickThumb(float x, float y) {
        boolean minThumbPressed = isTouchNearThumb(x, normalizedMin);
        boolean maxThumbPressed = isTouchNearThumb(x, normalizedMax);

        Thumb result = null;
        if (minThumbPressed && maxThumbPressed) {
            // if both thumbs are pressed (they lie on top of each other), choose the one with more room to drag. this avoids "stalling" the thumbs in a corner, not being able to drag them apart anymore.
            result = (x / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            result = Thumb.MIN;
        } else if (maxThumbPressed) {
            result = Thumb.MAX;
        }
        return result;
    }

    private float normalizedToPixel(double normalized) {
        // Inverse of pixelToNormalized: 0 maps to paddingLeft plus half a thumb, and 1 maps to the
        // width less paddingRight and half a thumb.
        return (float) (paddingLeft + halfThumbWidth + normalized * (getWidth() - paddingLeft - paddingRight - thumbWidth));
    }

    /**
     * A BitmapDrawable returns its own bitmap; other drawables are rendered into a new ARGB bitmap
     * at their bounds or intrinsic size, at least 1x1, which also resets the drawable's bounds to
     * that size.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        final int width = !drawable.getBounds().isEmpty() ? drawable.getBounds().width() : drawable.getIntrinsicWidth();
        final int height = !drawable.getBounds().isEmpty() ? drawable.getBounds().height() : drawable.getIntrinsicHeight();

        final Bitmap bitmap = Bitmap.createBitmap(width <= 0 ? 1 : width, height <= 0 ? 1 : height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 2.75 is 8.25,
        // which gives 8.
        return (int) (dp * scale + 0.5f);
    }

    private int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Thumb constants (min and max).
     */
    public enum Thumb {
        MIN, MAX
    }

    /**
     * Which limit onRangeLimited reports: MINRange when the span reached minGap, MAXRange when it
     * went past maxGap.
     */
    public enum Range {
        MINRange, MAXRange
    }

    /**
     * A callback listener for the events happening to the range seek bar.
     */
    public interface OnRangeSeekBarListener {
        /**
         * Sent once from initThumbs with the frame track rectangle in view pixels.
         */
        void onRectReady(VRangeSeekBar bar, RectF rectF);

        void onSeekStart(VRangeSeekBar bar);

        void onSeekStop(VRangeSeekBar bar);

        void onValuesChanged(VRangeSeekBar bar, Thumb thumb, double minValue, double maxValue);

        /**
         * thumb is null when a setter call outside a touch hit the limit.
         */
        void onRangeLimited(Thumb thumb, Range range, double normalizedMin, double normalizedMax);
    }
}
