/*
 * Serves a fixed list of fragments to a ViewPager. FragmentStatePagerAdapter destroys pages that
 * leave range and calls getItem again to rebuild them, so the same instances from the list are
 * handed back each time.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 直播一级分类下各二级分类页的适配器
 */
public class LiveViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<? extends Fragment> fragments;

    public LiveViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment instance rather than creating a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
