/*
 * A stepped slider: each string passed to setItems is one step, and the progress value is that
 * step's index. init routes the base SeekBar events into the step listener, with this view as the
 * source. onDraw spreads the step labels evenly under the track and highlights the label at the
 * current progress. Progress is always a whole step index, so the value passed to
 * onPositionSelected when the finger lifts is already a valid step.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * 分档拖动条: setItems设置各档的文字(画在拖动条下方), 进度即档位下标, 松手时吸附到最近的档位
 */
public class DYEnhanceSeekBar extends SeekBar {

    /**
     * Starts empty rather than null, so onDraw and setItems never need a null check on the array.
     */
    private String[] items = new String[0];
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnEnhanceSeekBarChangeListener listener;

    public DYEnhanceSeekBar(Context context) {
        super(context);
        init();
    }

    public DYEnhanceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DYEnhanceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        // The forwarder is registered on super, so callers must use
        // setOnEnhanceSeekBarChangeListener; a plain setOnSeekBarChangeListener call would replace
        // this forwarder and stop every step callback.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(DYEnhanceSeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(DYEnhanceSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(DYEnhanceSeekBar.this);
                    // Fires only on release, after onStopTrackingTouch, and carries the step index
                    // then selected; it is skipped, like the others, when no listener is set.
                    listener.onPositionSelected(DYEnhanceSeekBar.this, getProgress());
                }
            }
        });
    }

    /**
     * 设置各档位的文字, 档位数即文字个数
     */
    public void setItems(String[] items) {
        // A null argument becomes an empty array, which clears the labels.
        this.items = items == null ? new String[0] : items;
        // One step per label: 5 labels give max 4, so progress runs 0..4; 0 or 1 label gives max
        // 0.
        setMax(Math.max(this.items.length - 1, 0));
        invalidate();
    }

    public void setOnEnhanceSeekBarChangeListener(OnEnhanceSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.length == 0) {
            return;
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The baseline is raised by the paint's descent so letters that hang below the line still
        // fit inside the view.
        float y = getHeight() - textPaint.descent();
        for (int i = 0; i < items.length; i++) {
            // Labels span the padded width edge to edge, e.g. available 400 px with 5 labels puts
            // label 2 at left padding + 400*2/4 = 200; a single label is centered.
            float x = getPaddingLeft() + (items.length == 1 ? available / 2f : available * i / (float) (items.length - 1));
            textPaint.setColor(i == getProgress() ? Color.parseColor("#ff7700") : Color.GRAY);
            canvas.drawText(items[i], x, y, textPaint);
        }
    }

    public interface OnEnhanceSeekBarChangeListener {
        void onProgressChanged(DYEnhanceSeekBar seekBar, int position, boolean fromUser);

        void onStartTrackingTouch(DYEnhanceSeekBar seekBar);

        void onStopTrackingTouch(DYEnhanceSeekBar seekBar);

        void onPositionSelected(DYEnhanceSeekBar seekBar, int position);
    }
}
