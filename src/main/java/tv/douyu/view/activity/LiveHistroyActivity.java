/*
 * Watch-history screen with two tabs, live and video, each a fragment shown in a view pager under
 * a sliding tab strip. The title bar's right button reads "clear" and clears the history of
 * whichever tab is currently shown. initViewPager uses both injected views, so they must already
 * be bound when onCreate reaches it.
 */
package tv.douyu.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.fragment.LiveHistoryFragment;
import tv.douyu.view.fragment.VideoHistoryFragment;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class LiveHistroyActivity extends BaseBackActivity implements View.OnClickListener {
    @Override
    protected String getPageName() {
        return "page_history";
    }

    @InjectView(R.id.viewpager_strip)

    PagerSlidingTabStrip viewpagerStrip;
    @InjectView(R.id.vp_history)
    ViewPager mViewPager;

    private LiveHistoryFragment liveHistoryFragment;
    private VideoHistoryFragment videoHistoryFragment;

    /**
     * The order of this list fixes the tab positions: index 0 is the live fragment and index 1 the
     * video fragment, matching TAB_LIVE, TAB_VIDEO and the titles array.
     */
    private List<Fragment> fragments = null;

    /**
     * These positions must match the order in which initViewPager adds the fragments.
     */
    private final static int TAB_LIVE = 0;
    private final static int TAB_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histroy);


        initRightButton();
        initViewPager();
    }

    private void initRightButton() {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.clear);
        // Clicks reach onClick, which acts only on the btn_right id.
        rightText.setOnClickListener(this);
    }

    /**
     * 初始化ViewPager+PagerSlidingTabStrip
     */
    private void initViewPager() {
        fragments = new ArrayList<Fragment>();
        liveHistoryFragment = new LiveHistoryFragment();
        videoHistoryFragment = new VideoHistoryFragment();
        fragments.add(liveHistoryFragment);
        fragments.add(videoHistoryFragment);
        String[] titles = new String[2];
        titles[0] = SoraApplication.getInstance().getString(R.string.live);
        titles[1] = SoraApplication.getInstance().getString(R.string.video);
        mViewPager.setAdapter(new CustomPagerAdapter(getSupportFragmentManager(), fragments, titles));
        viewpagerStrip.setShouldExpand(true);
        // After this call the strip takes its tabs and titles from the pager's adapter.
        viewpagerStrip.setViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "观看历史");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "观看历史");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // The pager's current page decides which fragment is cleared: position 0 clears
                // live history, 1 clears video history.
                int currentPosition = mViewPager.getCurrentItem();
                if (currentPosition == TAB_LIVE) {
                    liveHistoryFragment.clearHistory();
                } else if (currentPosition == TAB_VIDEO) {
                    videoHistoryFragment.clearHistory();
                }
                break;
        }
    }
}
