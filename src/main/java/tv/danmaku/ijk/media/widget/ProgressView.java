/*
 * Draws a playback bar as two child views whose widths are set in pixels from a shared maximum,
 * and overlays danmu marker icons along it. The layout must supply the first_progress and
 * second_progress children, which onFinishInflate looks up. Progress calls are no-ops until setMax
 * gives a positive maximum and the view has been measured. Markers are added once, on the first
 * setProgress(progress, danmu_time) call with usable data, and stay until cleanDanmuPoint removes
 * them and allows another pass.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import plugin.tv.douyu.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播下，自定义的progressView
 */

public class ProgressView extends RelativeLayout {
    private Context mContext;
    private View mSecondProgress;
    private View mFirstProgress;

    private LayoutParams mProgressParams;
    private LayoutParams mSecondProgressParams;
    //弹幕点位置数据
    private List<Integer> mDanmuPointData = new ArrayList<>();
    //存放弹幕点View
    private List<ImageView> mDanmuPointViews = new ArrayList<>();
    //最大进度
    private int mMax = 0;
    //内容View的宽度
    private int mContentWidth;
    //判断弹幕点view是否已经加入布局中
    private boolean mPointIsAdded = false;

    public ProgressView(Context context) {
        super(context);
        mContext = context;
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mSecondProgress = findViewById(R.id.second_progress);
        mFirstProgress = findViewById(R.id.first_progress);
    }

    /**
     * Updates the bar first, then tries to add markers, which are positioned relative to
     * danmu_time rather than mMax.
     */
    public void setProgress(int progress,int danmu_time){
        updateProgress(progress);
        addDanmuPoint(danmu_time);
    }

    public void setProgress(int progress) {
        updateProgress(progress);
    }

    private void updateProgress(int progress) {
        mContentWidth = getMeasuredWidth();
        if (mMax > 0 && mContentWidth > 0) {
            // Example: mMax 1000, progress 250, width 800 px gives 200 px; minus 1 dp (2 px at
            // density 2) leaves 198.
            int length = (int) ((progress * 1.0) / mMax * mContentWidth);
            length -= dip2px(mContext, 1);
            if (length < 0) {
                length = 0;
            }
            mProgressParams = new LayoutParams(length, dip2px(mContext, 3));
            mProgressParams.addRule(CENTER_VERTICAL);
            mFirstProgress.setLayoutParams(mProgressParams);
        }
    }

    /**
     * Uses the same proportion as updateProgress but without the 1 dp trim, so a full buffer spans
     * the whole width.
     */
    public void setSecondaryProgress(int secondaryProgress) {
        mContentWidth = getMeasuredWidth();
        if (mMax > 0 && mContentWidth > 0) {
            int length = (int) ((secondaryProgress * 1.0) / mMax * mContentWidth);
            mSecondProgressParams = new LayoutParams(length, dip2px(mContext, 3));
            mSecondProgressParams.addRule(CENTER_VERTICAL);
            mSecondProgress.setLayoutParams(mSecondProgressParams);
        }
    }

    public void setMax(int max) {
        mMax = max;
    }

    /**
     * Truncates rather than rounds, so 1 dp at density 2.75 becomes 2 px.
     */
    public int dip2px(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }


    /**
     * 设置弹幕数据
     *
     * @param danmuPointData
     */
    public void setDanmuPointData(List<Integer> danmuPointData) {
        if (danmuPointData != null) {
            // The list is kept by reference, so the clear() in cleanDanmuPoint also empties the
            // caller's list.
            mDanmuPointData = danmuPointData;
        }
    }

    /***
     * 根据数据，在progressView上加载弹幕点
     * @param cur_time
     */
    private void addDanmuPoint(int cur_time) {
        // Guards against stacking duplicate markers on every progress tick; only cleanDanmuPoint
        // resets it.
        if (mPointIsAdded) {
            return;
        }
        if (mDanmuPointData == null || mDanmuPointData.size() == 0 || cur_time <= 0) {
            return;
        }
        mContentWidth = getMeasuredWidth();
        // Width is 0 before layout; the flag stays false, so a later call retries.
        if (mContentWidth == 0) {
            return;
        }
        //添加弹幕点
        for (Integer point : mDanmuPointData) {
            if(point == null || point > cur_time){
                continue;
            }
            ImageView pointView;
            // Points of 3 or less are skipped, so markers at the very start are never drawn.
            if (point > 3) {
                pointView = new ImageView(mContext);
                pointView.setImageResource(R.drawable.icon_danma_point);
                RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(mContext,12));
                // Left margin is point / cur_time of the width: point 30, cur_time 120, width 800
                // gives 200 px.
                params.setMargins((int) ((point * 1.0 / cur_time) * mContentWidth),0,0,0);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                pointView.setLayoutParams(params);
                mDanmuPointViews.add(pointView);
                addView(pointView);
            }
        }
        mPointIsAdded = true;
    }

    /***
     * 销毁弹幕点相关的数据及View
     */
    public void cleanDanmuPoint() {
        mPointIsAdded = false;
        if (mDanmuPointViews != null && mDanmuPointViews.size() > 0) {
            for (int i = 0; i < mDanmuPointViews.size(); i ++) {
                removeView(mDanmuPointViews.get(i));
            }
        }
        mDanmuPointViews.clear();
        mDanmuPointData.clear();
    }
}
