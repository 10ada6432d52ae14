/*
 * Shows live rooms for one category taken from a serializable "gameBean" intent extra. It requests
 * that category's sub-tags, puts an entry named 全部 in front, and builds a row of tag labels plus
 * one ThirdLevelFragment page per tag. Tag label clicks, the drop-down popup's items and page
 * swipes all end by changing the ViewPager's current item. onPageSelected then restyles the labels
 * and scrolls the row using pixel offsets recorded while the labels were built. The
 * pull-to-refresh grid carries the loading prompt and is hidden once the tag request finishes.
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
 * Description:二级分类下的直播页
 */
public class SecondLevelLiveActivity extends SoraActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, VariableLengthTextViewContainer.OnItemClickListener {
    /**
     * Built again on each drop-down tap. onItemClick dismisses it, so it must exist by the time a
     * popup item is clicked.
     */
    private PopupWindow tagPopup;
    private PullToRefreshGridView liveGridView;
    private HorizontalScrollView tagScrollView;
    private ViewPager viewPager;
    /**
     * After a build, index i here matches label i in tagViews, page i in fragments, key i in
     * tagOffsets and item i in the popup. Index 0 is the 全部 entry.
     */
    private List<ThreeTypeBean> tagList;
    private List<TextView> tagViews;
    private ArrayList<SoraFragment> fragments;
    protected ListViewPromptMessageWrapper promptWrapper;
    private GameBean gameBean;
    private View dropDownView;
    /**
     * Maps a tag index to the x scroll position, in pixels, used to bring that label into view.
     */
    private HashMap<Integer, Integer> tagOffsets;
    /**
     * Running total of label widths plus margins. It is reset each time the tags are built.
     */
    private int scrollOffset;
    /**
     * The current page index. It starts at 0 and survives rebuilds, so labels and pages come back
     * on the same tag.
     */
    private int selectedIndex;
    private View topView;
    private View divider;
    private View popupAnchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_level);
        bindViews();
        initGameBean();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the scroll runs after layout. selectedIndex is 0 until pages exist, so the
        // tagOffsets lookup is only reached after buildTagViews has filled the map.
        tagScrollView.post(new Runnable() {
            @Override
            public void run() {
                int offset = selectedIndex == 0 ? 0 : tagOffsets.get(selectedIndex);
                tagScrollView.smoothScrollTo(offset, 0);
            }
        });

    }

    /**
     * 初始化当前的类别对象
     */
    private void initGameBean() {
        // Expects the intent to carry extras. Without a gameBean, the collections stay null, no
        // tags load and no title is set.
        if (getIntent().getExtras().getSerializable("gameBean") != null) {
            gameBean = (GameBean) getIntent().getExtras().getSerializable("gameBean");
        }
        // The lists are created here, before loadTags, because both request callbacks and
        // buildTagViews write into them.
        if (gameBean != null) {
            setTitleText(gameBean.getTagName());
            fragments = new ArrayList<>();
            tagViews = new ArrayList<>();
            tagOffsets = new HashMap<>();
            tagList = new ArrayList<>();
            loadTags();
        }
    }


    private void bindViews() {

        // Must run before initGameBean, because loadTags uses promptWrapper and liveGridView.
        popupAnchor = findViewById(R.id.action_layout);
        topView = findViewById(R.id.top_view);
        dropDownView = findViewById(R.id.drop_down_view);
        tagScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        divider = findViewById(R.id.divider);
        dropDownView.setOnClickListener(this);
        liveGridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
        promptWrapper = new ListViewPromptMessageWrapper(getFragmentActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the prompt empties tagList first, so the 全部 entry is not added twice
                // when the load runs again.
                tagList.clear();
                loadTags();
            }
        }, liveGridView.getRefreshableView());
    }


    /**
     * 加载标签数据
     */
    private void loadTags() {
        promptWrapper.showLoading();
        // Pull-to-refresh is turned off while the request runs and turned back on in both
        // callbacks.
        liveGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        APIHelper.getInstance().requestThreeType(getFragmentActivity(), gameBean.getTag_id(), new DefaultListCallback<ThreeTypeBean>(getHandler(), true) {
            @Override
            public void onSuccess(List<ThreeTypeBean> threeTypeBeen) {
                super.onSuccess(threeTypeBeen);
                liveGridView.onRefreshComplete();
                liveGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                liveGridView.setVisibility(View.GONE);
                // A non-empty result replaces tagList. An empty or null result keeps the current,
                // normally empty, list.
                if (threeTypeBeen != null && !threeTypeBeen.isEmpty()) {
                    tagList = threeTypeBeen;
                }
                ThreeTypeBean threeTypeBean = new ThreeTypeBean();
                threeTypeBean.setName("全部");
                threeTypeBean.setId(gameBean.getTag_id());
                // Inserts 全部 at index 0. For example, [A,B] becomes [全部,A,B], giving three labels
                // and three pages. Because it changes the returned list itself, that list must be
                // modifiable.
                tagList.add(0, threeTypeBean);
                buildTagViews();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                liveGridView.onRefreshComplete();
                liveGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                liveGridView.setVisibility(View.GONE);
                ThreeTypeBean threeTypeBean = new ThreeTypeBean();
                threeTypeBean.setName("全部");
                threeTypeBean.setId(gameBean.getTag_id());
                // On failure only 全部 is added to the existing list, so with no earlier tags the
                // screen shows a single 全部 page.
                tagList.add(0, threeTypeBean);
                buildTagViews();
            }
        });
    }

    private void buildTagViews() {
        if (tagList == null || tagList.isEmpty()) return;
        // With only the 全部 entry there is nothing to choose, so the tag row and divider are
        // hidden.
        if (tagList.size() > 1) {
            topView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }else{
            divider.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        }

        // Everything built from tagList is cleared together so their indexes stay aligned after a
        // rebuild.
        tagViews.clear();
        fragments.clear();
        tagOffsets.clear();
        scrollOffset = 0;
        LinearLayout tagContainer = new LinearLayout(this);
        tagContainer.setGravity(Gravity.CENTER);
        int margin = DisPlayUtil.dip2px(this, 5);
        for (int index = 0; index < tagList.size(); index++) {
            final ThreeTypeBean threeTypeBean = tagList.get(index);
            final TextView tagLabel = new TextView(this);
            tagLabel.setSingleLine();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            tagLabel.setLayoutParams(params);
            tagLabel.setText(threeTypeBean.getName());
            tagLabel.setPadding(margin * 2, margin, margin * 2, margin);
            // Builds the labels with the current selectedIndex highlighted, so the restored tag is
            // marked right away.
            if (selectedIndex == index) {
                tagLabel.setBackgroundResource(R.drawable.shape_cricle_orange);
                tagLabel.setTextColor(getResources().getColor(R.color.text_color_orange));
            } else {
                tagLabel.setBackgroundResource(R.drawable.shape_cricle_gray);
                tagLabel.setTextColor(getResources().getColor(R.color.grey_stroke));
            }
            final int position = index;
            tagLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only moves the page; onPageSelected does the restyling and scrolling.
                    viewPager.setCurrentItem(position);
                    if (position == 0) {//全部
                        PointManager.getInstance().dot("click_tag_all|page_live", DotUtil.buildTidParams(gameBean.getTag_id()));
                    } else {
                        // Child tags log the parent id, the child's id and the 0-based position;
                        // the 全部 tag logs only the parent id.
                        PointManager.getInstance().dot("click_tag_child|page_live", DotUtil.buildTidChildPosParams(gameBean.getTag_id(), tagList.get(position).getId(), position));

                    }
                }
            });
            // measure(0,0) measures with an unspecified spec, giving the label's natural width
            // before it is laid out.
            tagLabel.measure(0, 0);
            int labelWidth = tagLabel.getMeasuredWidth();
            // Worked example with margin 10 and widths 80 and 60: index 0 gets 10 and the running
            // total becomes 90; index 1 gets 100 and the total becomes 160.
            tagOffsets.put(index, scrollOffset + margin);
            scrollOffset += labelWidth + margin;
            tagViews.add(tagLabel);
            tagContainer.addView(tagLabel);
        }
        // A HorizontalScrollView holds a single child, so the old row is removed before the new
        // container is added.
        tagScrollView.removeAllViews();
        tagScrollView.addView(tagContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setupFragments();
    }

    /**
     * 设置ViewPager的viewData
     */
    private void setupFragments() {
        // The 全部 entry is found by its name, not its position, so any tag with that exact name
        // gets the newInstanceAll page.
        for (ThreeTypeBean threeTypeBean : tagList) {
            if (threeTypeBean.getName().equals("全部")) {
                fragments.add(ThirdLevelFragment.newInstanceAll(threeTypeBean.getId(), false,true));
            } else {//不是全部界面
                fragments.add(ThirdLevelFragment.newInstance(threeTypeBean.getId(), false));
            }
        }
        viewPager.setAdapter(new BtViewPagerAdapter(getSupportFragmentManager(), fragments));
        // The listener is set before setCurrentItem, so a restored non-zero selectedIndex also
        // goes through onPageSelected.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(selectedIndex);
    }


    private void showTagPopup() {
        List<String> tags = new ArrayList<>();
        // Names are copied in tagList order, so a popup item's position is the same as its page
        // index.
        for (ThreeTypeBean threeTypeBean : tagList) {
            tags.add(threeTypeBean.getName());
        }
        View contentView = LayoutInflater.from(getContext3()).inflate(R.layout.popup_third_level, null);
        View dropUpView = contentView.findViewById(R.id.up_icon);
        ScrollView dropView = (ScrollView) contentView.findViewById(cn.pedant.SweetAlert.R.id.scrollView);
        VariableLengthTextViewContainer lengthTextViewContainer = new VariableLengthTextViewContainer(this);
        lengthTextViewContainer.setOnItemClickListener(this);
        lengthTextViewContainer.setItems(tags, selectedIndex);
        // The unspecified measure gives the full height of all items. It is capped at 44*3 dp
        // converted to pixels. For example, 300px of content with a 264px cap gets 264px and
        // scrolls inside the ScrollView.
        lengthTextViewContainer.measure(0, 0);
        int dropHeight = lengthTextViewContainer.getMeasuredHeight();
        int maxHeight = DisPlayUtil.dip2px(this, 44 * 3);
        dropView.addView(lengthTextViewContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dropHeight <= maxHeight ? dropHeight : maxHeight);
        dropView.setLayoutParams(layoutParams);
        dropUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagPopup.dismiss();
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagPopup.dismiss();
            }
        };
        // Tapping the up icon or the popup's background layout closes the popup.
        contentView.findViewById(R.id.popup_layout).setOnClickListener(listener);
        tagPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tagPopup.setAnimationStyle(R.style.PopupAnimation);
        tagPopup.setTouchable(true);
        tagPopup.setBackgroundDrawable(new BitmapDrawable());
        // onClick makes the top row invisible before showing the popup, and every way of closing
        // it brings the row back here.
        tagPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
                // showTagPopup only builds the popup and assigns tagPopup, so it has to run before
                // showAsDropDown.
                topView.setVisibility(View.INVISIBLE);
                showTagPopup();
                tagPopup.showAsDropDown(popupAnchor);
                PointManager.getInstance().dot("click_tag_sel|page_live", DotUtil.buildTidParams(gameBean.getTag_id()));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        // Uses the same rule as onResume: index 0 scrolls fully left, and other indexes use the
        // offset recorded in buildTagViews.
        int offset = position == 0 ? 0 : tagOffsets.get(position);
        tagScrollView.smoothScrollTo(offset, 0);
        // Every label is restyled, so exactly one, the one at position, is highlighted afterwards.
        for (int index = 0; index < tagViews.size(); index++) {
            TextView tagLabel = tagViews.get(index);
            if (position == index) {
                tagLabel.setBackgroundResource(R.drawable.shape_cricle_orange);
                tagLabel.setTextColor(getResources().getColor(R.color.text_color_orange));

            } else {
                tagLabel.setBackgroundResource(R.drawable.shape_cricle_gray);
                tagLabel.setTextColor(getResources().getColor(R.color.hint_black));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(int position) {
        // The page is changed first, then the popup is dismissed, which also shows the top row
        // again.
        viewPager.setCurrentItem(position);
        tagPopup.dismiss();
        if (position == 0) {//全部
            PointManager.getInstance().dot("click_tag_sel_all|page_live", DotUtil.buildTidParams(gameBean.getTag_id()));
        } else {
            // Logged the same way as a tag label click, but under the popup selection event names.
            PointManager.getInstance().dot("click_tag_sel_child|page_live", DotUtil.buildTidChildPosParams(gameBean.getTag_id(), tagList.get(position).getId(), position));
        }
    }
}
