/*
 * ViewPager that turns a list of BtViewPagerModel into fragment pages, plus a row of clickable
 * title TextViews placed in a container the caller supplies. setupPages must run first: it stores
 * the views, creates one fragment per model, installs a FragmentPagerAdapter and builds the
 * titles. A page change, from a swipe or a title click, reaches updateTitles through the
 * page-change listener; it recolours the titles, centres the selected one in the scroll view, and
 * then notifies the page-selection listener. Colours and backgrounds are read at each update, so
 * their setters take effect at the next selection change.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.BtViewPagerModel;

/**
 * 带标题栏的ViewPager: 按BtViewPagerModel列表生成页面(model.getNowClass()的Fragment)和标题按钮,
 * 标题按钮放在外部传入的LinearLayout(在HorizontalScrollView中), 选中/未选中用不同的文字颜色和背景。
 * 每个页面Fragment的参数: "model"(BtViewPagerModel), "cateId", "pageId", "title", "action"
 */
public class BtViewPager extends ViewPager {

    /**
     * Must be a string that Color.parseColor accepts, because it is parsed again at every title
     * update.
     */
    private String color_p = "#ff7700";
    private String color_n = "#999999";
    /**
     * Background resource ids for selected and unselected titles; 0, the default, leaves the
     * background unchanged.
     */
    private int item_bg_p;
    private int item_bg_n;

    /**
     * Never null after setupPages, because a null model list is replaced with an empty one.
     */
    private List<BtViewPagerModel> models = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private HorizontalScrollView scrollView;
    private ImageView indicatorView;
    private LinearLayout titleLayout;
    private boolean scrollTitle = true;
    private OnTitleclick onTitleclick;
    private OnPageSelectorListener onPageSelectorListener;

    public BtViewPager(Context context) {
        super(context);
        init();
    }

    public BtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Registered once at construction, so it survives every setupPages call and keeps the
        // titles in step with swipes as well as clicks.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitles(position);
                if (onPageSelectorListener != null) {
                    onPageSelectorListener.onPageSelected(position);
                }
            }
        });
    }

    public void setColor_p(String color_p) {
        this.color_p = color_p;
    }

    public void setColor_n(String color_n) {
        this.color_n = color_n;
    }

    public void setItem_bg_p(int item_bg_p) {
        this.item_bg_p = item_bg_p;
    }

    public void setItem_bg_n(int item_bg_n) {
        this.item_bg_n = item_bg_n;
    }

    public void setOnTitleclick(OnTitleclick onTitleclick) {
        this.onTitleclick = onTitleclick;
    }

    public void setOnPageSelectorListener(OnPageSelectorListener listener) {
        this.onPageSelectorListener = listener;
    }

    /**
     * 生成页面和标题
     *
     * @param activity          所在Activity
     * @param parentFragment    所在Fragment(为null时用Activity的FragmentManager)
     * @param models            页面数据
     * @param scrollView        标题栏的滚动容器
     * @param indicatorView     标题栏的指示图(没有子分类时隐藏)
     * @param titleLayout       放标题按钮的容器
     * @param scrollTitle       选中时是否把标题滚动到可见
     * @param offscreenPageLimit 预加载的页数
     * @param showTitles        是否显示标题栏
     */
    public void setupPages(FragmentActivity activity, Fragment parentFragment, List<BtViewPagerModel> models,
                           HorizontalScrollView scrollView, ImageView indicatorView, LinearLayout titleLayout,
                           boolean scrollTitle, int offscreenPageLimit, boolean showTitles) {
        this.models = models == null ? new ArrayList<BtViewPagerModel>() : models;
        this.scrollView = scrollView;
        this.indicatorView = indicatorView;
        this.titleLayout = titleLayout;
        this.scrollTitle = scrollTitle;

        // All fragments are created up front, before the adapter asks for any of them.
        final List<Fragment> fragments = new ArrayList<>();
        for (BtViewPagerModel model : this.models) {
            fragments.add(createFragment(activity, model));
        }
        // Inside a fragment the child manager is used, so the pages follow that fragment's
        // lifecycle; otherwise the activity's manager is used.
        FragmentManager fm = parentFragment != null ? parentFragment.getChildFragmentManager() : activity.getSupportFragmentManager();
        // Clamped to at least 1; for example, 0 becomes 1.
        setOffscreenPageLimit(Math.max(offscreenPageLimit, 1));
        setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            // FragmentPagerAdapter tags fragments by item id, so using each new fragment's
            // hashCode gives ids that differ from an earlier setup, and the manager does not hand
            // back old fragments for the same positions.
            @Override
            public long getItemId(int position) {
                // 每次setupPages生成新的页面
                return fragments.get(position).hashCode();
            }
        });

        buildTitles(activity, showTitles);
        // Applies the selected style to the current item directly, instead of waiting for a page
        // change.
        updateTitles(getCurrentItem());
    }

    private Fragment createFragment(Context context, BtViewPagerModel model) {
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        args.putString("cateId", model.getCateId());
        args.putString("pageId", model.getPageID());
        args.putString("title", model.getTitle());
        args.putString("action", model.getAction());
        // The page is created by class name, so the page class needs a public no-argument
        // constructor.
        return Fragment.instantiate(context, model.getNowClass().getName(), args);
    }

    private void buildTitles(Context context, boolean showTitles) {
        titleViews.clear();
        // Without a title container no titles are built and titleViews stays empty, so
        // updateTitles has nothing to style or scroll.
        if (titleLayout == null) {
            return;
        }
        titleLayout.removeAllViews();
        if (scrollView != null) {
            scrollView.setVisibility(showTitles ? VISIBLE : GONE);
        }
        if (indicatorView != null) {
            // The indicator shows only when there is more than one page.
            indicatorView.setVisibility(models.size() > 1 ? VISIBLE : GONE);
        }
        int padH = dp(12);
        int padV = dp(4);
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            TextView title = new TextView(context);
            title.setText(models.get(i).getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            title.setGravity(Gravity.CENTER);
            title.setPadding(padH, padV, padH, padV);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the item leads to onPageSelected, which restyles the titles; the
                    // title-click callback then fires as well.
                    setCurrentItem(position);
                    if (onTitleclick != null) {
                        onTitleclick.onTitleClick(position);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = dp(5);
            params.rightMargin = dp(5);
            titleLayout.addView(title, params);
            titleViews.add(title);
        }
    }

    private void updateTitles(int position) {
        for (int i = 0; i < titleViews.size(); i++) {
            TextView title = titleViews.get(i);
            boolean selected = i == position;
            title.setTextColor(Color.parseColor(selected ? color_p : color_n));
            int bg = selected ? item_bg_p : item_bg_n;
            if (bg != 0) {
                title.setBackgroundResource(bg);
            }
        }
        if (scrollTitle && scrollView != null && position >= 0 && position < titleViews.size()) {
            final TextView title = titleViews.get(position);
            // Posted so that widths and positions are read after layout, since titles that were
            // just built have no size before that.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Example: a title at left 500 with width 100 in a 300-wide scroll view gives
                    // 500 - (300 - 100) / 2 = 400, which places the title in the middle. Negative
                    // results are clamped to 0.
                    int scrollX = title.getLeft() - (scrollView.getWidth() - title.getWidth()) / 2;
                    scrollView.smoothScrollTo(Math.max(scrollX, 0), 0);
                }
            });
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTitleclick {
        void onTitleClick(int position);
    }

    public interface OnPageSelectorListener {
        void onPageSelected(int position);
    }
}
