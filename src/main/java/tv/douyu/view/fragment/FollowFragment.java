/*
 * Builds a pager with the online and offline follow lists and a tab strip, and tracks its own
 * visibility in a static flag. The child fragments are kept in fields so initState can reload
 * them.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.view.view.PagerSlidingTabStrip;

/**
 * 关注 page: the followed rooms that are live and those that are not, as two tabs.
 * sFollowVisible tells whether the page is on screen (the ad statistics of the live tab use it).
 */
public class FollowFragment extends SoraFragment {

    /**
     * Static, so one flag is shared by every instance; the last visibility change of any instance
     * wins.
     */
    public static boolean sFollowVisible = false;

    protected FollowOnlineFragment onlineFragment;
    protected FollowOfflineFragment offlineFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_follow);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        View root = getContentView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.follow_pager);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.follow_tabs);
        // New child fragments are created on each inflation; the fields point at the pair in the
        // current pager.
        onlineFragment = new FollowOnlineFragment();
        offlineFragment = new FollowOfflineFragment();
        List<Fragment> pages = new ArrayList<>();
        pages.add(onlineFragment);
        pages.add(offlineFragment);
        // The child fragment manager ties the two pages to this fragment's lifecycle.
        pager.setAdapter(new MainViewPagerAdapter(getChildFragmentManager(), pages));
        tabStrip.setViewPager(pager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        sFollowVisible = isVisibleToUser;
    }

    /** Shows the lists again for the current login (called when the page comes back). */
    public void initState() {
        // Children that are null or not attached are skipped, so calling this early does nothing.
        if (onlineFragment != null && onlineFragment.isAdded()) {
            onlineFragment.loadRooms();
        }
        if (offlineFragment != null && offlineFragment.isAdded()) {
            offlineFragment.refresh(false);
        }
    }
}
