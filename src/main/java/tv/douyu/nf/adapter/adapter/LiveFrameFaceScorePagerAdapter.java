/*
 * Provides a two-tab pager for a face-score column: a hot page and a nearby page, both created
 * from the same `Column` in `setColumn`. Titles and tab views are chosen only by position, with 0
 * for hot and any other position for nearby, matching the order in which the fragments are added.
 */
package tv.douyu.nf.adapter.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.bean.Column;
import tv.douyu.nf.fragment.LiveFaceScoreFragment;
import tv.douyu.nf.fragment.LiveFaceScoreNearFragment;
import tv.douyu.nf.view.FragmentTabLayout;

public class LiveFrameFaceScorePagerAdapter extends BasePagerAdapter implements FragmentTabLayout.TabAdapter {


    private List<Fragment> fragments = new ArrayList<>();

    public LiveFrameFaceScorePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Every call discards the previous pair and creates two new fragments. The list therefore
     * holds either nothing or exactly hot followed by nearby.
     */
    public void setColumn(Column column) {
        fragments.clear();
        fragments.add(LiveFaceScoreFragment.newInstance(column));
        fragments.add(LiveFaceScoreNearFragment.newInstance(column));
        notifyDataSetChanged();
    }

    @Override
    public boolean hasTabs() {
        // Stays false until `setColumn` has been called.
        return !fragments.isEmpty();
    }


    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled hot and every other position nearby, so the order of adds in
        // `setColumn` must not change.
        return position == 0 ?
                "看热门" : "看附近";
    }

    @Override
    public Drawable getTabIcon(int position) {
        return null;
    }

    @Override
    public View createTabView(ViewGroup parent, int position) {
        return position == 0 ? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nf_view_tab_live_column_hot, parent, false) :
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nf_view_tab_live_column_near, parent, false);
    }

    /**
     * `POSITION_NONE` makes the pager discard its current pages when notified, so fragments from a
     * new column replace the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
