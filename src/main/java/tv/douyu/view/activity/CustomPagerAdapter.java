/*
 * Serves pages straight from the given list and titles from the given array, holding both as
 * passed.
 */
package tv.douyu.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, each page titled by the title at the same index.
 */
public class CustomPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public CustomPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // getItem has no such guard and expects a list whenever a page is asked for.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles give null: 3 fragments and 2 titles leave page 2 untitled.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
