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

    protected abstract void initViews2();

    protected abstract void onHotTabSelected();

    protected abstract void onNearTabSelected();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        adapter = createAdapter();
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        initViews2();
    }

    @Override
    protected void initViews() {
        super.initViews();
        hotNearContainer = actionBarView.findViewById(R.id.ll_hot_near_container);
        tvHot = (TextView) actionBarView.findViewById(R.id.tv_hot);
        tvNear = (TextView) actionBarView.findViewById(R.id.tv_near);
        setTabSelected(selectedTab == TAB_HOT, selectedTab == TAB_NEAR);
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != TAB_HOT) {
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
                    selectedTab = TAB_NEAR;
                    currentTab = TAB_NEAR;
                    setTabSelected(false, true);
                    onNearTabSelected();
                }
            }
        });
    }

    public void setTabSelected(boolean isHotSelected, boolean isNearSelected) {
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

    protected boolean hasAdapterData() {
        return adapter != null && adapter.hasData();
    }

    protected Context getActivityContext() {
        return this;
    }
}
