/*
 * Serves a caller-supplied list of fragments as pager pages, with fixed tab titles matched by
 * position.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页"关注"标签的两页: 关注的直播间、订阅的作者
 */
public class HomeFollowPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"关注", "订阅"};

    private final List<Fragment> pages;

    public HomeFollowPagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the two titles get an empty title rather than failing, e.g. a third page
        // shows no tab text.
        return position < TITLES.length ? TITLES[position] : "";
    }
}
