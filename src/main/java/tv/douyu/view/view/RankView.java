/*
 * Builds a ranking panel: a close button that logs a dot event and dismisses the owning dialog, a
 * blurred room cover as the background, and a three-page ViewPager of WeekRankView pages tied both
 * ways to a SegmentControl. Segment clicks move the pager, and page changes update the segment and
 * log which tab was reached. The context has to be a MobilePlayerActivity, because initViews casts
 * it to read the room and its cover.
 */
package tv.douyu.view.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.dot.PointManager;
import com.facebook.datasource.DataSource;
import com.sevenheaven.segmentcontrol.SegmentControl;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.MobilePlayerActivity;

public class RankView extends RelativeLayout {
    private Context context;
    ViewPager pager;
    SegmentControl segmentControl;
    List<View> pages;
    /**
     * Null when built from XML, in which case the close button only logs the event.
     */
    Dialog dialog;

    public RankView(Context context, Dialog dialog) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        initViews();
    }

    public RankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * View的初始化
     */
    private void initViews() {
        // Inflated into this view, which inflate returns, so findViewById on this and on view
        // reach the same children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_rank, this);

        findViewById(R.id.close_rank_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the close click with the player page id before dismissing.
                PointManager.getInstance().dot("click_psendlist_close|page_studio_p", DotUtil.getPlayerPageId(context), null);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        backgroundView = (ImageView) findViewById(R.id.bg_black);
        // The cover is loaded only when the activity has a room; the cast throws
        // ClassCastException if the context is some other kind of Context.
        if (((MobilePlayerActivity) context).room != null) {
            ImageLoader.getInstance().loadBitmap(((MobilePlayerActivity) context).roomCover, new ImageLoader.ResultBitmap() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        // The blur runs inside the load callback, and its result is posted to the
                        // main looper so the ImageView is updated on the UI thread, whatever
                        // thread the callback runs on.
                        final Bitmap blur = FastBlurUtil.doBlur(bitmap, 30, false);
                        if (blur != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    backgroundView.setImageBitmap(blur);
                                }
                            });
                        }
                    }

                }


                // On failure the background keeps whatever the layout gives it.
                @Override
                public void onFailure(DataSource dataSource) {

                }

                @Override
                public void onComplete() {

                }
            });

        }
        pager = (ViewPager) view.findViewById(R.id.main_vp);

        segmentControl = (SegmentControl) view.findViewById(R.id.segment_control);
        segmentControl.setIsCustomPage(true);
        segmentControl.setStrokeColor("#ffffff");
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int pos) {
                // Segment index equals page index, so segment pos selects pages.get(pos).
                pager.setCurrentItem(pos);
            }
        });

        pages = new ArrayList<View>();

        // The page order fixes the tab order: the WeekRankView arguments 2, 0 and 1 go to pages 0,
        // 1 and 2.
        pages.add(new WeekRankView(context, 2));
        pages.add(new WeekRankView(context, 0));
        pages.add(new WeekRankView(context, 1));
        pager.setAdapter(new GuidePageAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the segment in step when the user swipes instead of tapping.
                segmentControl.setSelectedIndex(position);
                // Page 0 logs one event key, and pages 1 and 2 share the other.
                if (0 == position) {
                    PointManager.getInstance().dot("click_psendlist_wk|page_studio_p", DotUtil.getPlayerPageId(context), null);
                } else {
                    PointManager.getInstance().dot("click_psendlist_all|page_studio_p", DotUtil.getPlayerPageId(context), null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 模糊背景
     */
    private ImageView backgroundView;


    /**
     * 本页面的ViewPager适配器
     */
    class GuidePageAdapter extends PagerAdapter {
        // 销毁item  
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns each page view as its own key, so a key matches its view by
            // identity.
            return view == object;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        // 实例化一个item  
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            // Each page view is created once in initViews, added here and removed in destroyItem,
            // so one View object is reused per position.
            return pages.get(position);
        }
    }

    private long lastUpdateTime;
}
