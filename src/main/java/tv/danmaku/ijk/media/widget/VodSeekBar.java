/*
 * Combines a platform SeekBar with a ProgressView layered from the same layout, looked up by id
 * once inflation finishes. The SeekBar supplies touch handling, the thumb and the listener, while
 * the ProgressView draws the played and buffered bars and the danmu markers. setMax passes one
 * maximum to both so the thumb and the drawn bars share a scale. Progress calls route to the
 * ProgressView, and setProgress also moves the SeekBar.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import plugin.tv.douyu.android.R;

import java.util.List;

/**
 * 点播模式下，自定义SeekBar
 */

public class VodSeekBar extends RelativeLayout {
    private Context mContext;
    private ProgressView mProgressView;
    private SeekBar mSeekBar;

    public VodSeekBar(Context context) {
        super(context);
        mContext = context;
    }

    public VodSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public VodSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mSeekBar = (SeekBar) findViewById(R.id.vod_seekbar);
        // Zero padding lets the thumb track line up with the ProgressView, which measures its bars
        // from its full width.
        mSeekBar.setPadding(0, 0, 0, 0);
        mProgressView = (ProgressView) findViewById(R.id.progress_view);
    }


    /**
     * 非横屏时给progressView设置左右间距
     * @param isLandScape
     */
    public void setScreenType(boolean isLandScape) {
        // Landscape leaves whatever padding is already set; it does not reset it to zero.
        if (!isLandScape) {
            mProgressView.setPadding(dip2px(mContext, 1), 0, dip2px(mContext, 1), 0);
        }
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest, unlike ProgressView.dip2px: 1 dp at density 2.75 gives 3 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setProgress(int progress, int danmu_time){
        mSeekBar.setProgress(progress);
        updateProgressView(progress, danmu_time);
    }

    /**
     * Updates only the drawn bar and markers, leaving the SeekBar thumb where it is.
     */
    public void updateProgressView(int progress, int danmu_time) {
        mProgressView.setProgress(progress,danmu_time);
    }

    public void updateProgressView(int progress) {
        mProgressView.setProgress(progress);
    }

    /**
     * 设置二级进度条
     * @param secondaryProgress
     */
    public void setSecondaryProgress(int secondaryProgress) {
        // Only the ProgressView gets buffered progress; the SeekBar's own secondary progress is
        // never set.
        mProgressView.setSecondaryProgress(secondaryProgress);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mSeekBar.setOnSeekBarChangeListener(listener);
    }

    public void setMax(int max) {
        mSeekBar.setMax(max);
        mProgressView.setMax(max);
    }

    public void setThumb(BitmapDrawable thumb) {
        mSeekBar.setThumb(thumb);
    }

    public void setThumbOffset(int thumbOffset) {
        mSeekBar.setThumbOffset(thumbOffset);
    }

    /**
     * 设置弹幕数据
     * @param danmuPointData
     */
    public void setDanmuPointData(List<Integer> danmuPointData) {
        if (mProgressView != null) {
            mProgressView.setDanmuPointData(danmuPointData);
        }
    }

    /**
     * 销毁弹幕相关数据
     */
    public void cleanDanmuPoint() {
        if (mProgressView != null) {
            mProgressView.cleanDanmuPoint();
        }
    }
}
