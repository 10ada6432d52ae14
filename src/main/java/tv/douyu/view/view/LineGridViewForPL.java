/*
 * NoScrollGridView subclass that draws inner cell borders over its cells: right edges between
 * columns, bottom edges under rows, and lines carried across the empty cells of an unfilled last
 * row. The color comes from one of two resources chosen by lineColorType, which GridViewGallery
 * sets through setLineColor.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import plugin.tv.douyu.android.R;

public class LineGridViewForPL extends NoScrollGridView {
    // 1: gift_grid_line, otherwise gift_grid_line1
    private int lineColorType = 1; 
    public LineGridViewForPL(Context context) {
        super(context);
    }

    public LineGridViewForPL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridViewForPL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Type 1 picks gift_grid_line and any other value gift_grid_line1; the choice is read on the
     * next draw.
     */
    public void setLineColor(int type) {
        this.lineColorType = type;
    }

    /**
     * draws the grid lines between the cells of the gridView
     *
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // An empty grid draws no lines; numColumns comes from the first cell's width, so all cells
        // are taken to share it.
        View itemView = getChildAt(0);
        if (itemView == null) {
            return;
        }
        // cells per row
        int numColumns = getWidth() / itemView.getWidth();
        // total number of cells
        int childCount = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        if(lineColorType == 1){
            paint.setColor(getContext().getResources().getColor(R.color.gift_grid_line));//背景线颜色
        }else{
            paint.setColor(getContext().getResources().getColor(R.color.gift_grid_line1));//背景线颜色
        }
        for (int i = 0; i < childCount; i ++) {
            View cellFirst = getChildAt(i);
            // Three cases per cell: the last cell of a row gets only a bottom edge, leaving the
            // outer right side bare; a cell in an unfilled last row gets only a right edge; any
            // other cell gets both. Example with 4 columns and 6 cells: cells 0 to 2 get both,
            // cell 3 bottom only, cells 4 and 5 right only.
            if ((i + 1) % numColumns == 0) {
                canvas.drawLine(cellFirst.getLeft(), cellFirst.getBottom(),
                        cellFirst.getRight(), cellFirst.getBottom(), paint);
            } else if ((i + 1) > (childCount - (childCount % numColumns))) {
                // cell in the incomplete last row: right edge only
                canvas.drawLine(cellFirst.getRight(), cellFirst.getTop(),
                        cellFirst.getRight(), cellFirst.getBottom(), paint);
            } else {
                canvas.drawLine(cellFirst.getRight(), cellFirst.getTop(),
                        cellFirst.getRight(), cellFirst.getBottom(), paint);
                canvas.drawLine(cellFirst.getLeft(), cellFirst.getBottom(),
                        cellFirst.getRight(), cellFirst.getBottom(), paint);
            }
        }
        if (childCount % numColumns != 0) {
            for (int j = 0; j < numColumns - (childCount % numColumns); j++) {
                // Runs once per empty cell, stepping one cell width each time from the last cell's
                // right edge: with 4 columns and 6 cells, j = 0 redraws that edge and j = 1 draws
                // the right edge of the first empty cell, while the grid's outer right edge gets
                // none.
                View cellFirst = getChildAt(childCount - 1);
                // vertical lines for the empty cells of the last row
                canvas.drawLine(cellFirst.getRight() + cellFirst.getWidth()*j, cellFirst.getTop(),
                        cellFirst.getRight() + cellFirst.getWidth()*j, cellFirst.getBottom(), paint);
            }
        }
    }
}
