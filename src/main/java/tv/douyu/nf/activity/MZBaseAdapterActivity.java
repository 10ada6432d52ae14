/*
 * Builds the paged channel screen: onCreate sets the layout, makes the pager adapter with
 * createAdapter, attaches it to the pager, links the tab strip and then calls initData. initViews
 * wires up the hot/nearby switch, whose clicks store the choice in the static selectedTab and
 * currentTab before the subclass hook runs. The loading and failed views are looked up by id on
 * every call and are shown only while the adapter has no pages, so pages already on screen are
 * never hidden by them.
 */
package tv.douyu.nf.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraActivity;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.view.FragmentTabLayout;

/**
 * Base of the second-level channel screens: a tab strip over a ViewPager of fragments, and a
 * hot/nearby switch in the action bar. The switch's state is kept in selectedTab (0 hot, 1 nearby),
 * which the page fragments read; currentTab is the tab last picked by the user.
 */
public abstract class MZBaseAdapterActivity extends SoraActivity {

    public static final int TAB_HOT = 0;
    public static final int TAB_NEAR = 1;

    /**
     * Static, so both values are shared by every instance and survive the activity; a new screen
     * opens on the last tab chosen.
     */
    public static int selectedTab = TAB_HOT;
    public static int currentTab = TAB_HOT;

    @InjectView(R.id.viewpager)
    protected ViewPager viewPager;
    @InjectView(R.id.tablayout)
    protected FragmentTabLayout tabLayout;

    protected BasePagerAdapter adapter;
    /** True while the hot/nearby switch is offered for this channel. */
    protected boolean initialized;

    private View hotNearContainer;
    private TextView tvHot;
    private TextView tvNear;

    protected abstract BasePagerAdapter createAdapter();

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void onHotTabSelected();

    protected abstract void onNearTabSelected();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // viewPager and tabLayout are used right after setContentView, so they must be bound by
        // then; a null adapter here makes hasAdapterData report no data.
        adapter = createAdapter();
        viewPager.setAdapter(adapter);
        // The strip is linked only after the pager has its adapter, so it sees the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The switch may sit in the action bar or in the page itself: the whole window is searched.
        hotNearContainer = findViewById(R.id.ll_hot_near_container);
        tvHot = (TextView) findViewById(R.id.tv_hot);
        tvNear = (TextView) findViewById(R.id.tv_near);
        if (tvHot == null || tvNear == null) {
            return;
        }
        // Shows the stored choice; setTabSelected writes selectedTab back, which leaves it
        // unchanged here, and a value other than 0 or 1 selects neither tab and is kept.
        setTabSelected(selectedTab == TAB_HOT, selectedTab == TAB_NEAR);
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != TAB_HOT) {
                    // Both statics are set before the hook, so onHotTabSelected already sees the
                    // new tab.
                    selectedTab = TAB_HOT;
                    currentTab = TAB_HOT;
                    setTabSelected(true, false);
                    onHotTabSelected();
                }
            }
        });
        tvNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != TAB_NEAR) {
                    // Set before the hook for the same reason, so onNearTabSelected reads
                    // TAB_NEAR.
                    selectedTab = TAB_NEAR;
                    currentTab = TAB_NEAR;
                    setTabSelected(false, true);
                    onNearTabSelected();
                }
            }
        });
    }

    public void setTabSelected(boolean isHotSelected, boolean isNearSelected) {
        // Hot wins when both flags are true; when both are false, selectedTab keeps its old value
        // while both views are cleared.
        if (isHotSelected) {
            selectedTab = TAB_HOT;
        } else if (isNearSelected) {
            selectedTab = TAB_NEAR;
        }
        if (tvHot != null) {
            tvHot.setSelected(isHotSelected);
        }
        if (tvNear != null) {
            tvNear.setSelected(isNearSelected);
        }
    }

    public void setHotNearContainerVisible(boolean visible) {
        if (hotNearContainer != null) {
            hotNearContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Loading spinner of the page, shown only while there is nothing to show yet. */
    public void showLoading() {
        // Looked up on every call because this class keeps no field for it; a layout without this
        // view turns the call into a no-op.
        View loading = findViewById(R.id.loading);
        if (loading != null && !hasAdapterData()) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        // Hides the spinner whether or not there is data.
        View loading = findViewById(R.id.loading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /** A failed load: the failure view replaces an empty page. */
    public void showMessage(String message) {
        View loadFailed = findViewById(R.id.load_failed);
        if (loadFailed != null && !hasAdapterData()) {
            loadFailed.setVisibility(View.VISIBLE);
            // The pager is hidden along with it, and in this class only close makes the pager
            // visible again.
            viewPager.setVisibility(View.GONE);
        }
    }

    public void close() {
        View loadFailed = findViewById(R.id.load_failed);
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
        // The pager is shown again even when the layout has no failed view.
        viewPager.setVisibility(View.VISIBLE);
    }

    protected boolean hasAdapterData() {
        // Null-safe: before onCreate assigns the adapter, this reports no data.
        return adapter != null && adapter.hasData();
    }

    protected Context getActivityContext() {
        return this;
    }
}
