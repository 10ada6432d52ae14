/*
 * ViewPager that builds its own tab strip from a list of GamePartBean: bindTabs adds one tab per
 * bean (a text label with an underline below it) to the given LinearLayout, and creates one
 * fragment per bean from the class the bean names, all held by a LiveViewPagerAdapter. A tab tap
 * reports a dot, notifies the tab listener and switches page; selecting a page restyles the tabs
 * and scrolls the HorizontalScrollView through a delayed handler message. The text and underline
 * lists are indexed by page position, and bindTabs must run first because it sets the activity,
 * scroll view and lists the other methods use.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.LiveViewPagerAdapter;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.GamePartBean;

/**
 * 主要实现,tab点击事件，滑动偏移，以及切换时候对AdapterViewPage布局添加
 *
 */
public class LiveOneLevelViewPage extends ViewPager implements View.OnClickListener {
    /**
     * Replaced on each bindTabs call together with the fragment list.
     */
    public LiveViewPagerAdapter pagerAdapter;
    private LinearLayout tabLayout;
    private HorizontalScrollView scrollView;
    private int selectedPosition;
    private int pageIndex;
    private int itemWidth;
    /**
     * Scroll target from the previous page change, compared in msgHandler to tell leftward from
     * rightward moves.
     */
    private int lastScrollDistance;
    private Fragment parentFragment;
    private FragmentActivity activity;

    private int selectedColor = Color.parseColor("#FFFFFF");
    private int normalColor = Color.parseColor("#fdc1a9");

    private static final float textSize = 14f;

    /**
     * Five dp in pixels; base unit for tab padding and for the underline's width and height.
     */
    private int margin;

    private List<? extends GamePartBean> beans;
    /**
     * Tab labels, parallel by index with ivs, the underline views.
     */
    private List<TextView> mTabTextViews = new ArrayList<TextView>();
    private List<ImageView> ivs = new ArrayList<>();
    private ArrayList<SoraFragment> fragmentsList = new ArrayList();


    public LiveOneLevelViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = DisPlayUtil.dip2px(context, 5f);
    }

    public LiveOneLevelViewPage(Context context) {
        super(context);
        margin = DisPlayUtil.dip2px(context, 5f);
    }

    /**
     * Clears the old tabs, lists and fragments first, so a repeat call replaces the strip instead
     * of appending to it.
     */
    public void bindTabs(final FragmentActivity activity, Fragment parentFragment, List<GamePartBean> beans, LinearLayout layout, HorizontalScrollView scrollView) {
        this.activity = activity;
        this.parentFragment = parentFragment;
        this.scrollView = scrollView;
        layout.removeAllViews();
        mTabTextViews.clear();
        ivs.clear();
        fragmentsList.clear();
        this.beans = beans;
        int screenWidth = DeviceUtils.getScreenWidth(getContext());

        StringBuffer sb = new StringBuffer();
        int size = beans.size();
        for (int i = 0; i < size; i++) {
            String name = beans.get(i).getCate_name();
            sb.append(name);
        }
        String rank_names = sb.toString();
        int textLong = measureTextWidth(rank_names) + margin * 4 * size;

        int marginValue;
        if (screenWidth > textLong) {
            marginValue = (screenWidth - textLong) / (size * 2);
        } else {
            marginValue = margin * 2;
        }

        for (int i = 0; i < size; i++) {
            final int pos = i;
            final GamePartBean GamePartBean = beans.get(i);
            RelativeLayout view = new RelativeLayout(getContext());


            final ImageView selectedImage = new ImageView(getContext());

            // Underline width is the label width plus four margins; height is margin / 5 * 2 in
            // integer math, so a 15 px margin gives 6 px and a 12 px margin gives 4 px.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(measureTextWidth(GamePartBean.getCate_name()) + margin * 4,
                    margin / 5 * 2);
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            selectedImage.setBackgroundColor(selectedColor);
            selectedImage.setLayoutParams(params1);

            TextView textView = new TextView(getContext());
            textView.setSingleLine();
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(params2);
            textView.setPadding(0, margin / 2, 0, margin / 2);

            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(textSize);
            textView.setText(GamePartBean.getCate_name());
            // The tab at index 1 starts highlighted; with fewer than two beans no tab starts
            // highlighted.
            if (pos == 1) {
                textView.setTextColor(selectedColor);
                selectedImage.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(normalColor);
                selectedImage.setVisibility(View.INVISIBLE);
            }

            textView.setOnClickListener(tabClickListener);
            // The index stored as tag is parsed back by the click listeners to know which page to
            // open.
            textView.setTag(pos);
            mTabTextViews.add(textView);
            ivs.add(selectedImage);


            view.addView(textView);
            view.addView(selectedImage);
            layout.addView(view);
        }

        setBtViewPagerAdapter(beans);

    }

    /**
     * Each fragment class is instantiated by reflection; on any exception the stack trace is
     * printed and that bean is left out of the adapter while its tab stays in the strip.
     */
    private void setBtViewPagerAdapter(List<GamePartBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            GamePartBean GamePartBean = beans.get(i);
            try {
                SoraFragment fragment = (SoraFragment) GamePartBean.getCurrentFragment().newInstance();
                Bundle bundle = new Bundle();
                String cate_id = GamePartBean.getCate_id();

                bundle.putString("cateId", cate_id);
                // A null vertical-screen value is passed on as an empty string.
                bundle.putString("push_vertical_screen", GamePartBean.getPush_vertical_screen() != null ? GamePartBean.getPush_vertical_screen() : "");
                bundle.putString("name", GamePartBean.getCate_name());
                bundle.putSerializable("model", GamePartBean);
                fragment.setArguments(bundle);

                fragmentsList.add(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Uses the parent fragment's child fragment manager, so the pages live as nested fragments
        // of parentFragment.
        pagerAdapter = new LiveViewPagerAdapter(parentFragment.getChildFragmentManager(), fragmentsList);
        setAdapter(pagerAdapter);
        setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Measures with a fresh Paint at the same sp size as the tab labels and returns the width in
     * pixels, truncated to int.
     */
    private int measureTextWidth(String text) {
        Paint paint = new Paint();
        paint.setTextSize(DisPlayUtil.sp2px(getContext(), textSize));
        return (int) (paint.measureText(text));
    }

    /**
     * The two category names matching the localized string resources get their own dot event; any
     * other tab sends cid (the category id, or the name when the id is empty) and pos as JSON.
     */
    private void reportTabClick(int position) {
        GamePartBean GamePartBean = beans.get(position);
        if (getContext().getString(R.string.commonly_use).equals(GamePartBean.getCate_name())) {
            PointManager.getInstance().dot("click_freq|page_live");
        } else if (getContext().getString(R.string.all).equals(GamePartBean.getCate_name())) {
            PointManager.getInstance().dot("click_all|page_live");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("cid", TextUtils.isEmpty(GamePartBean.getCate_id()) ? GamePartBean.getCate_name() : GamePartBean.getCate_id());
            map.put("pos", String.valueOf(position));
            PointManager.getInstance().dot("click_cate|page_live", JSON.toJSONString(map));
        }
    }

    private OnPageSelectorListener pageSelectorListener;

    public interface OnPageSelectorListener {
        public void onPageChosen(int position);
    }

    public void setOnPageSelectorListener(OnPageSelectorListener listener) {
        this.pageSelectorListener = listener;
    }

    /**
     * setCurrentItem fires onPageSelected when the page changes, which restyles the tabs;
     * tabPositionListener has to be set before any tap since it is called without a null check.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            reportTabClick(position);
            tabPositionListener.onTabSelected(position);
            setCurrentItem(position);
        }
    };


    public class MyOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Restyling runs before the outside listener hears of the new page.
            setCurrentInfo(arg0);
            if (pageSelectorListener != null) {
                pageSelectorListener.onPageChosen(arg0);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int position = Integer.parseInt(v.getTag().toString());
        setCurrentInfo(getCurrentItem());
        setCurrentItem(getCurrentItem());
        // Re-applies styling and page for the current item, then reports selectedPosition to the
        // tab listener.
        tabPositionListener.onTabSelected(selectedPosition);
    }

    public interface OnTabPagePostionListener {
        void onTabSelected(int position);
    }

    private OnTabPagePostionListener tabPositionListener;

    public void setOnTabPagePositionListener(OnTabPagePostionListener l) {
        this.tabPositionListener = l;
    }

    /**
     * arg1 is the target x offset in pixels; moving left scrolls to the start when below 200 and
     * to the target otherwise, while moving right scrolls only when above 200; e.g. 300 then 150
     * scrolls to 0, and 0 then 150 does not scroll but still records 150.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            int distance = msg.arg1;
            MasterLog.f("juli", "distance__" + distance);
            if (distance < lastScrollDistance) {
                if (distance < 200) {
                    scrollView.smoothScrollTo(0, 0);
                } else {
                    scrollView.smoothScrollTo(distance, 0);
                }
                lastScrollDistance = distance;
            } else {
                if (distance > 200) {
                    scrollView.smoothScrollTo(distance, 0);
                }
                lastScrollDistance = distance;
            }
        }
    };

    /**
     * The scroll target is the text width of all tabs before pos plus 10 dp per preceding tab,
     * e.g. pos 2 with widths 60 and 80 px at 3x density gives 140 + 60 = 200, posted after 50 ms;
     * any exception, such as a pos beyond the tab count, is swallowed and leaves the styling
     * partly applied.
     */
    public void setCurrentInfo(int pos) {
        try {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pos; i++) {
                String name = mTabTextViews.get(i).getText().toString();
                sb.append(name);
            }
            String rank_names = sb.toString();
            Message msg = new Message();
            msg.what = 1;

            msg.arg1 = measureTextWidth(rank_names) + DisPlayUtil.dip2px(activity, 10) * pos;
            msgHandler.sendMessageDelayed(msg, 50);

            // All labels and underlines are reset before the chosen one is highlighted, so exactly
            // one tab shows as selected when pos is valid.
            for (TextView item : mTabTextViews) {
                item.setTextColor(normalColor);
            }

            for (ImageView item : ivs) {
                item.setVisibility(View.INVISIBLE);
            }

            mTabTextViews.get(pos).setTextColor(selectedColor);
            ivs.get(pos).setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

}
