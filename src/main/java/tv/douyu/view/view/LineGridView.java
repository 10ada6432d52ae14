/*
 * NoScrollGridView subclass that, after drawing its cells, draws a line under every full row
 * except the last, inset by 10 at each end. The column count is worked out from the first cell's
 * width.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;

public class LineGridView extends NoScrollGridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * draws horizontal separator lines between the rows of the gridView
     *
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // 取得第一个子view
        View itemView = getChildAt(0);
        // An empty grid draws no lines; the first cell also sets the column count, as the grid
        // width divided by its width.
        if (itemView == null) {
            return;
        }
        // 计算每行表格数
        int numColumns = getWidth() / itemView.getWidth();
        // 子view总数
        int childCount = getChildCount();

        // 画笔
        Paint paint = new Paint();
        paint.setStrokeWidth(DisPlayUtil.dip2pxFloat(getContext(), 0.5f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.background_new));

        // 水平分隔线
        for (int i = 0; i < childCount - numColumns; i += numColumns) {
            // The loop stops before the last row: with 4 columns and 10 cells, i takes 0 and 4 and
            // lines go under the first two rows; with 8 cells only i = 0 runs.
            View cellFirst = getChildAt(i);
            View cellLast = getChildAt(i + numColumns - 1);

            canvas.drawLine(cellFirst.getLeft() + DisPlayUtil.dip2pxFloat(getContext(), 10f), cellFirst.getBottom(),
                    cellLast.getRight() - DisPlayUtil.dip2pxFloat(getContext(), 10f), cellFirst.getBottom(), paint);
        }

    }
}
