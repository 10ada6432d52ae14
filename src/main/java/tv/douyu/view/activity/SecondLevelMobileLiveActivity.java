/*
 * Shows one game tag as a row of sub-category tabs above a ViewPager of fragments, with a
 * drop-down popup that offers the same choices as a grid. On create it reads a GameBean from the
 * intent and requests that tag's sub-types. On success or failure it puts a 全部 entry for the whole
 * tag at the front of the list. buildTabs then makes one TextView per entry and setupPager makes
 * one fragment per entry in the same order, so list index, tab index and page index always match.
 * Tab clicks and popup item clicks both go through viewPager.setCurrentItem, and onPageSelected
 * keeps selectedIndex, the tab highlight and the tab scroll position in step.
 */
package tv.douyu.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.BtViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.fragment.ThirdLevelFragment;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.view.VariableLengthTextViewContainer;

/**
 * 手游页面进入
 */
public class SecondLevelMobileLiveActivity extends SoraActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, VariableLengthTextViewContainer.OnItemClickListener {
    private View dropDownView;
    private HorizontalScrollView tabScrollView;
    private View popupAnchor, topView, dividerView;
    private ViewPager viewPager;
    private List<TextView> tabViews;
    /**
     * Maps a tab's index to the x position the tab row scrolls to when that tab is selected;
     * filled once per tab in buildTabs.
     */
    private HashMap<Integer, Integer> tabOffsets;
    /**
     * Running total of measured tab widths plus one margin per tab, used to derive each next entry
     * in tabOffsets.
     */
    private int tabsWidth;
    /**
     * Index of the current page, 0 until a page is selected; read when tabs, pager and popup are
     * built and when the activity resumes.
     */
    private int selectedIndex;
    private PopupWindow dropDownPopup;
    protected ListViewPromptMessageWrapper promptWrapper;
    private PullToRefreshGridView liveGridView;
    /**
     * Sub-types in tab order; once loading finishes, index 0 is the 全部 entry for the whole tag.
     */
    private List<ThreeTypeBean> threeTypes;
    private ArrayList<SoraFragment> fragments;
    private GameBean gameBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_level);
        // bindViews must run first, because loading uses promptWrapper and liveGridView, which it
        // creates.
        bindViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers the scroll until the tab row has been laid out; the first tab scrolls to
        // the start rather than to its stored offset.
        tabScrollView.post(new Runnable() {
            @Override
            public void run() {
                int offset = (selectedIndex == 0) ? 0 : tabOffsets.get(selectedIndex);
                tabScrollView.smoothScrollTo(offset, 0);
            }
        });
    }

    private void initData() {
        // Without a GameBean in the extras no lists are created and nothing is requested, so the
        // page stays empty.
        if (getIntent().getExtras().getSerializable("gameBean") != null) {
            gameBean = (GameBean) getIntent().getExtras().getSerializable("gameBean");
        }
        if (gameBean != null) {
            setTitleText(gameBean.getTagName());
            MasterLog.g("dev_user", "SecondLevelMobileLiveActivity mGameBean=" + gameBean.toString());
            fragments = new ArrayList<SoraFragment>();
            tabViews = new ArrayList<TextView>();
            tabOffsets = new HashMap<Integer, Integer>();
            threeTypes = new ArrayList<ThreeTypeBean>();
            loadThreeTypes();
        }
    }

    private void bindViews() {
        popupAnchor = findViewById(R.id.action_layout);
        topView = findViewById(R.id.top_view);
        dropDownView = findViewById(R.id.drop_down_view);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dividerView = findViewById(R.id.divider);
        dropDownView.setOnClickListener(this);
        liveGridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
        // The prompt's retry action clears the list and runs the whole request again.
        promptWrapper = new ListViewPromptMessageWrapper(getFragmentActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeTypes.clear();
                loadThreeTypes();
            }
        }, liveGridView.getRefreshableView());
        liveGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


    private void loadThreeTypes() {
        promptWrapper.showLoading();
        // Pulling is disabled while the request runs; both callbacks switch it back to
        // PULL_FROM_START and hide the grid.
        liveGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        APIHelper.getInstance().requestThreeType(getFragmentActivity(), gameBean.getTag_id(), new DefaultListCallback<ThreeTypeBean>(getHandler(), true) {
            @Override
            public void onSuccess(List<ThreeTypeBean> data) {
                super.onSuccess(data);
                liveGridView.onRefreshComplete();
                liveGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                liveGridView.setVisibility(View.GONE);
                // A null or empty reply keeps the current list, which is the empty list from
                // initData or the list cleared by a retry.
                if (data != null && !data.isEmpty()) {
                    threeTypes = data;
                }
                ThreeTypeBean mCopyThreeTypeBean = new ThreeTypeBean();
                mCopyThreeTypeBean.setName("全部");
                mCopyThreeTypeBean.setId(gameBean.getTag_id());
                // For example, a reply of [A, B] becomes [全部, A, B], giving three tabs and three
                // pages, with page 0 showing the whole tag.
                threeTypes.add(0, mCopyThreeTypeBean);
                buildTabs();
            }

            @Override
            public void onFailure(String errorCode, String desc) {
                super.onFailure(errorCode, desc);
                liveGridView.onRefreshComplete();
                liveGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                liveGridView.setVisibility(View.GONE);
                //若子标签未请求到，私加默认"全部"标签，用于显示游戏主页
                ThreeTypeBean mCopyThreeTypeBean = new ThreeTypeBean();
                mCopyThreeTypeBean.setName("全部");
                mCopyThreeTypeBean.setId(gameBean.getTag_id());
                threeTypes.add(0, mCopyThreeTypeBean);
                buildTabs();
            }
        });
    }

    private void buildTabs() {
        if (threeTypes == null || threeTypes.isEmpty()) {
            return;
        }
        // The tab row and divider show only when there is at least one real sub-type besides the
        // 全部 entry.
        if (threeTypes.size() > 1) {
            topView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        }
        LinearLayout tabLayout = new LinearLayout(this);
        tabLayout.setGravity(Gravity.CENTER);
        int margin = DisPlayUtil.dip2px(this, 5);
        for (int i = 0; i < threeTypes.size(); i++) {
            final ThreeTypeBean threeType = threeTypes.get(i);
            TextView textView = new TextView(this);
            textView.setSingleLine();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            textView.setLayoutParams(params);
            textView.setText(threeType.getName());
            textView.setPadding(margin * 2, margin, margin * 2, margin);
            // The first highlight comes from selectedIndex; later changes are applied by
            // onPageSelected.
            if (selectedIndex == i) {
                textView.setBackgroundResource(R.drawable.shape_cricle_orange);
                textView.setTextColor(getResources().getColor(R.color.text_color_orange));
            } else {
                textView.setBackgroundResource(R.drawable.shape_cricle_gray);
                textView.setTextColor(getResources().getColor(R.color.grey_stroke));
            }
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);

                    if(index == 0) {
                        // The 全部 tab reports only the tag id; other tabs also report the sub-type
                        // id and its position.
                        PointManager.getInstance().dot("click_tag_all"+ "|" + "page_live", DotUtil.buildTidParams(gameBean.getTag_id()));
                    } else {
                        PointManager.getInstance().dot("click_tag_child"+ "|" + "page_live", DotUtil.buildTidChildPosParams(gameBean.getTag_id(),threeTypes.get(index).getId() , index));
                    }
                }
            });
            // measure(0, 0) uses unspecified specs, so the tab reports its natural width before
            // any layout pass.
            textView.measure(0, 0);
            int textWidth = textView.getMeasuredWidth();
            // Example with a 10px margin and tabs 80px and 120px wide: tab 0 gets offset 10 and
            // the total becomes 90; tab 1 gets 100 and the total becomes 220; tab 2 gets 230.
            tabOffsets.put(i, tabsWidth + margin);
            tabsWidth += (textWidth + margin);
            tabViews.add(textView);
            tabLayout.addView(textView);
        }
        // The whole row goes in as the scroll view's single child.
        tabScrollView.addView(tabLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setupPager();
    }

    private void setupPager() {
        for (ThreeTypeBean type : threeTypes) {
            // The whole-tag entry is recognised by its name, so it gets the newInstanceAll variant
            // and the rest get newInstance.
            if (type.getName().equals("全部")) {
                fragments.add(ThirdLevelFragment.newInstanceAll(type.getId(), true, true));
            } else {
                fragments.add(ThirdLevelFragment.newInstance(type.getId(),true));
            }
        }
        viewPager.setAdapter(new BtViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(this);
        // The pager opens on selectedIndex, the same tab that buildTabs highlighted.
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * Builds a new popup each time from the current names, with the current page marked, but does
     * not show it; onClick shows it under popupAnchor.
     */
    private void showFilterPopup() {
        List<String> types = new ArrayList<String>();
        for (ThreeTypeBean type : threeTypes) {
            types.add(type.getName());
        }
        View contentView = LayoutInflater.from(getContext3()).inflate(R.layout.popup_third_level, null);
        View upIcon = contentView.findViewById(R.id.up_icon);
        final ScrollView scrollView = (ScrollView) contentView.findViewById(cn.pedant.SweetAlert.R.id.scrollView);
        VariableLengthTextViewContainer textViewContainer = new VariableLengthTextViewContainer(this);
        textViewContainer.setOnItemClickListener(this);
        textViewContainer.setItems(types, selectedIndex);
        textViewContainer.measure(0, 0);
        int height = textViewContainer.getMeasuredHeight();
        // The grid's height is capped at 44dp × 3, roughly three rows, so longer lists scroll
        // inside the ScrollView instead of growing.
        int maxHeight = DisPlayUtil.dip2px(this, 44 * 3);
        scrollView.addView(textViewContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (height <= maxHeight) ? height : maxHeight));
        upIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownPopup.dismiss();
            }
        });
        contentView.findViewById(R.id.popup_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownPopup.dismiss();
            }
        });
        // The popup is focusable and gets a background drawable, so on Android back and taps
        // outside it dismiss it; taps on the up icon or the outer layout also dismiss it.
        dropDownPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        dropDownPopup.setAnimationStyle(R.style.PopupAnimation);
        dropDownPopup.setTouchable(true);
        dropDownPopup.setBackgroundDrawable(new BitmapDrawable());
        // Shows the tab row again, which onClick hid before opening the popup.
        dropDownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                topView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drop_down_view:
                // The tab row is hidden while the popup covers that area; the popup's dismiss
                // listener makes it visible again.
                topView.setVisibility(View.INVISIBLE);
                showFilterPopup();
                dropDownPopup.showAsDropDown(popupAnchor);
                PointManager.getInstance().dot("click_tag_sel"+ "|" + "page_live", DotUtil.buildTidParams(gameBean.getTag_id()));
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.selectedIndex = position;
        // Same offset rule as in onResume: page 0 scrolls to the start and other pages scroll to
        // their stored tab offsets.
        int offset = (position == 0) ? 0 : tabOffsets.get(position);
        tabScrollView.smoothScrollTo(offset, 0);
        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = tabViews.get(i);
            if (position == i) {
                textView.setBackgroundResource(R.drawable.shape_cricle_orange);
                textView.setTextColor(getResources().getColor(R.color.text_color_orange));
            } else {
                textView.setBackgroundResource(R.drawable.shape_cricle_gray);
                textView.setTextColor(getResources().getColor(R.color.hint_black));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onItemClick(int position) {
        // Changing the page fires onPageSelected, which moves the highlight and the scroll; the
        // popup is then dismissed.
        viewPager.setCurrentItem(position);
        dropDownPopup.dismiss();
        if(position == 0) {//全部
            PointManager.getInstance().dot("click_tag_sel_all"+ "|" + "page_live", DotUtil.buildTidParams(gameBean.getTag_id()));
        } else {
            PointManager.getInstance().dot("click_tag_sel_child"+ "|" + "page_live", DotUtil.buildTidChildPosParams(gameBean.getTag_id(),  threeTypes.get(position).getId(), position));
        }
    }

}
