/*
 * Shows the child categories of one parent category as a horizontal row of pill-shaped tabs above
 * a ViewPager, with one `ThirdLevelFragment` per category. `readIntent` puts an "全部" entry in
 * front of the received list and shifts the starting index to match. `buildTabs` then creates the
 * tab views and records each tab's scroll offset before calling `buildFragments`. Tab clicks and
 * drop-down popup selections both move the ViewPager. The ViewPager then calls `onPageSelected`,
 * which updates `currentIndex`, the tab highlight and the scroll position. `typeList`, `tabViews`,
 * `tabOffsets` and `fragments` are all indexed by the same position.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.BtViewPagerAdapter;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.fragment.ThirdLevelFragment;
import tv.douyu.view.view.VariableLengthTextViewContainer;

public class ThirdLevelActivity extends SoraActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, VariableLengthTextViewContainer.OnItemClickListener {


    private ArrayList<SoraFragment> fragments; // fragment集合
    private List<ThreeTypeBean> typeList; // 分类条目集合

    private ViewPager viewPager;// 分类条目
    private HorizontalScrollView tabScrollView;// 水平滚动的除去下拉以外的控件

    private String title;  // 标题栏名字

    /**
     * Passed unchanged to every fragment created in buildFragments.
     */
    private boolean portCate;

    /**
     * Running sum used only while buildTabs lays out tabs, to compute each tab's entry in
     * tabOffsets.
     */
    private int totalWidth; // 已摆放条目的总宽度
    private int currentIndex; // 当前的位置

    /**
     * Used as the id of the inserted "全部" entry and as the category parameter of every tracking
     * event.
     */
    private String parentCateId;

    private List<TextView> tabViews; // 保存条目的所有textview
    /**
     * Maps a tab index to the horizontal scroll position used when that tab becomes current.
     */
    private HashMap<Integer, Integer> tabOffsets; // 保存每一个textview的偏移量

    private View liveGridView; // 视频列表
    private View topView;

    private View dropDownView; // 下拉控件
    private View actionLayout; // 下拉菜单的锚点
    /**
     * Replaced with a newly built popup every time the drop-down view is clicked.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_level);
        readIntent(); // 初始化数据
        initContentViews(); // 初始化控件，即findViewById
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the scroll view's message queue instead of scrolling directly in onResume;
        // index 0 always scrolls to 0 rather than its stored offset.
        tabScrollView.post(new Runnable() {
            @Override
            public void run() {
                int offset = currentIndex == 0 ? 0 : tabOffsets.get(currentIndex);
                tabScrollView.smoothScrollTo(offset, 0);
            }
        });
    }

    /**
     * 读取Intent传入的值
     */
    private void readIntent() {
        Intent intent = getIntent();
        // Requires intent extras with a non-null typeLists list, since an element is inserted into
        // it below.
        currentIndex = intent.getExtras().getInt("position"); // 当前的pager
        typeList = intent.getExtras().getParcelableArrayList("typeLists"); // 条目列表
        title = intent.getExtras().getString("title"); // 顶端栏名字
        portCate = intent.getExtras().getBoolean("isPortCate"); // 竖屏显示的页面

        parentCateId = intent.getExtras().getString("parentCateId"); // 父类型id

        // 在首位插入"全部"条目，当前位置随之后移
        ThreeTypeBean threeTypeBean = new ThreeTypeBean();
        threeTypeBean.setName("全部");
        threeTypeBean.setId(parentCateId);
        // Inserting at the front shifts every received entry by one, so an incoming position of 2
        // becomes index 3.
        typeList.add(0, threeTypeBean);
        currentIndex++;

        fragments = new ArrayList<SoraFragment>();
        tabViews = new ArrayList<TextView>();
        tabOffsets = new HashMap<Integer, Integer>();
    }

    /**
     * 初始化控件
     */
    private void initContentViews() {
        actionLayout = findViewById(R.id.action_layout);
        topView = findViewById(R.id.top_view);
        topView.setVisibility(View.VISIBLE);
        dropDownView = findViewById(R.id.drop_down_view);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        liveGridView = findViewById(R.id.live_gv);
        // The activity shows the tab row and pager, so the layout's top view is forced visible and
        // the grid view hidden.
        liveGridView.setVisibility(View.GONE);
        dropDownView.setOnClickListener(this);
        buildTabs();
        setTitleText(title);
    }

    /**
     * 创建分类条目，横向摆放
     */
    private void buildTabs() {
        // With no categories, neither tabs nor fragments are built and the ViewPager gets no
        // adapter.
        if (typeList == null || typeList.isEmpty())
            return;

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);
        // A 5dp margin is used on both sides of each tab, and twice that as horizontal padding.
        int margin = DisPlayUtil.dip2px(this, 5.0F);
        for (int i = 0; i < typeList.size(); i++) {
            final ThreeTypeBean threeTypeBean = typeList.get(i);
            TextView textView = new TextView(this);
            textView.setSingleLine();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, margin, 0);
            textView.setLayoutParams(layoutParams);

            textView.setText(threeTypeBean.getName());
            textView.setPadding(margin * 2, margin, margin * 2, margin);
            // The initial highlight follows the shifted currentIndex; later highlights are set in
            // onPageSelected.
            if (currentIndex == i) {
                textView.setBackgroundResource(R.drawable.shape_cricle_orange);
                textView.setTextColor(getResources().getColor(R.color.text_color_orange));
            } else {
                textView.setBackgroundResource(R.drawable.shape_cricle_gray);
                textView.setTextColor(getResources().getColor(R.color.grey_stroke));
            }
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                    // Clicking the "全部" tab at index 0 sends a different tracking event than
                    // clicking a child tab, which also reports the child id and position.
                    if (position == 0) {
                        PointManager.getInstance().dot("click_tag_all|page_live", DotUtil.buildTidParams(parentCateId));
                    } else {
                        PointManager.getInstance().dot("click_tag_child|page_live", DotUtil.buildTidChildPosParams(parentCateId, typeList.get(position).getId(), position));
                    }
                }
            });

            // Measuring with unspecified size gives the tab's natural width before any layout pass
            // has run.
            textView.measure(0, 0);
            int menuWidth = textView.getMeasuredWidth();

            //保存每一个textview的偏移
            tabOffsets.put(i, totalWidth + margin); // 之前条目的总宽度加上边距，是第一个的话，则是margin的大小
            // With a margin of 10px and tab widths of 100 and 80, tab 0 gets offset 10 and the
            // total becomes 110, then tab 1 gets offset 120 and the total becomes 200.
            totalWidth += menuWidth + margin;

            tabViews.add(textView);
            linearLayout.addView(textView);
        }

        tabScrollView.addView(linearLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Fragments are created in the same order as the tabs, so a pager index and a tab index
        // refer to the same category.
        buildFragments();
    }

    /**
     * 创建子界面
     */
    private void buildFragments() {
        for (ThreeTypeBean threeTypeBean : typeList) {
            // Any entry whose name is exactly "全部" is treated as the all-category page.
            if (threeTypeBean.getName().equals("全部")) {
                // "全部"选项使用单独的创建方式
                fragments.add(ThirdLevelFragment.newInstanceAll(threeTypeBean.getId(), portCate, true));
            } else {
                fragments.add(ThirdLevelFragment.newInstance(threeTypeBean.getId(), portCate));
            }
        }
        viewPager.setAdapter(new BtViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(this);
        // Starts on the shifted index, so the initial page matches the highlighted tab.
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * 显示下拉菜单
     */
    private void showPopupMenu() {
        List<String> types = new ArrayList<String>();
        for (ThreeTypeBean type : typeList) {
            types.add(type.getName());
        }

        View popupLayout = LayoutInflater.from(getContext3()).inflate(R.layout.popup_third_level, null);
        View upView = popupLayout.findViewById(R.id.up_icon);
        ScrollView tabsLayout = (ScrollView) popupLayout.findViewById(cn.pedant.SweetAlert.R.id.scrollView);

        VariableLengthTextViewContainer container = new VariableLengthTextViewContainer(this);
        container.setOnItemClickListener(this);
        // The container marks currentIndex as selected, and its clicks arrive in onItemClick with
        // indices into typeList.
        container.setItems(types, currentIndex);

        container.measure(0, 0);
        int h = container.getMeasuredHeight();
        int maxHeight = DisPlayUtil.dip2px(this, 132.0F); // 默认最大高度

        tabsLayout.addView(container, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The list area takes the measured height, capped at 132dp; at a density of 2 the cap is
        // 264px, so content measuring 300px is shown at 264px and scrolls.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h <= maxHeight ? h : maxHeight);
        tabsLayout.setLayoutParams(params);

        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupLayout.findViewById(R.id.popup_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popupLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Makes the top view visible again, since onClick hid it before showing the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
                // The popup is rebuilt before each showing so it lists the current selection, then
                // it is anchored below actionLayout.
                topView.setVisibility(View.INVISIBLE);
                showPopupMenu();
                popupWindow.showAsDropDown(actionLayout);
                PointManager.getInstance().dot("click_tag_sel|page_live", DotUtil.buildTidParams(parentCateId));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int deltaX) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // Scrolls the tab row so the selected tab comes into view, using the offset recorded in
        // buildTabs, or 0 for the first tab.
        int offset = position == 0 ? 0 : tabOffsets.get(position);
        tabScrollView.smoothScrollTo(offset, 0);
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tabView = tabViews.get(i);
            if (position == i) {
                tabView.setBackgroundResource(R.drawable.shape_cricle_orange);
                tabView.setTextColor(getResources().getColor(R.color.text_color_orange));
            } else {
                tabView.setBackgroundResource(R.drawable.shape_cricle_gray);
                // Unselected tabs use hint_black here, while buildTabs colours them grey_stroke
                // initially.
                tabView.setTextColor(getResources().getColor(R.color.hint_black));
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // The same path as a tab click: the ViewPager change triggers onPageSelected, which
        // updates the highlight and the scroll position.
        viewPager.setCurrentItem(position);
        popupWindow.dismiss();
        if (position == 0) {
            PointManager.getInstance().dot("click_tag_sel_all|page_live", DotUtil.buildTidParams(parentCateId));
        } else {
            // position counts the inserted "全部" entry, so child entries start at 1.
            PointManager.getInstance().dot("click_tag_sel_child|page_live", DotUtil.buildTidChildPosParams(parentCateId, typeList.get(position).getId(), position));
        }
    }
}
