/*
 * Shows the sign-in captcha as a grid of tiles. Each ImagePostionBean is a rectangle in one large
 * captcha bitmap, and getView crops that rectangle into its own bitmap for its cell. The bitmap is
 * supplied later through setBitmap, and until then every cell is blank.
 */
package tv.douyu.control.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import tv.douyu.model.bean.ImagePostionBean;

/**
 * 签到验证码宫格: 每格显示验证码大图中对应位置(ImagePostionBean)的一块
 */
public class SignImageAdapter extends BaseAdapter {

    private final List<ImagePostionBean> positions;
    private Bitmap bitmap;
    /**
     * Bitmap filtering smooths the crop when it is drawn into the tile.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public SignImageAdapter(List<ImagePostionBean> positions) {
        this.positions = positions;
    }

    /**
     * 验证码大图
     */
    public void setBitmap(Bitmap bitmap) {
        // Does not notify the list. The caller must refresh it, for example with
        // notifyDataSetChanged, for cells to show the new image.
        this.bitmap = bitmap;
    }

    @Override
    public int getCount() {
        return positions == null ? 0 : positions.size();
    }

    @Override
    public ImagePostionBean getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        // Every cell is 40dp tall at full column width, and FIT_XY stretches each tile to that box
        // whatever its own aspect.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, parent.getResources().getDisplayMetrics());
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImagePostionBean bean = getItem(position);
        // The tile is cut only when a bitmap exists and the rectangle has positive width and
        // height. Otherwise the cell is cleared so a recycled view never shows an old tile.
        if (bitmap != null && bean.getRight() > bean.getLeft() && bean.getBottom() > bean.getTop()) {
            // The tile size equals the rectangle. For example, left 10, top 0, right 60 and bottom
            // 40 give a 50×40 tile, filled by drawing that source rectangle onto the tile's full
            // bounds.
            Bitmap tile = Bitmap.createBitmap(bean.getRight() - bean.getLeft(), bean.getBottom() - bean.getTop(), Bitmap.Config.ARGB_8888);
            new Canvas(tile).drawBitmap(bitmap, new Rect(bean.getLeft(), bean.getTop(), bean.getRight(), bean.getBottom()),
                    new Rect(0, 0, tile.getWidth(), tile.getHeight()), paint);
            imageView.setImageBitmap(tile);
        } else {
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
