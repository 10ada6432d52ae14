/*
 * Supplies a two-page tabbed pager for one game: a hot page and a nearby page. Both pages are
 * built together in `loadGame` from the same game and container argument. Tab titles and tab views
 * depend only on position, with 0 for hot and 1 for nearby, so they match the order in which
 * fragments are added.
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

import tv.douyu.core.model.bean.Game;
import tv.douyu.nf.fragment.LiveColumnNearFragment;
import tv.douyu.nf.fragment.LiveThirdLevelFragment;
import tv.douyu.nf.view.FragmentTabLayout;

public class LiveColumnChildPagerAdapter extends BasePagerAdapter implements FragmentTabLayout.TabAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    public LiveColumnChildPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * Replaces both pages on every call. The fragments list is always either empty or holds
     * exactly these two.
     */
    public void loadGame(Game game, int container) {
        fragments.clear();
        fragments.add(LiveThirdLevelFragment.newInstance(game, container));
        fragments.add(LiveColumnNearFragment.newInstance(game, container));
        notifyDataSetChanged();
    }


    @Override
    public boolean hasTabs() {
        // False until `loadGame` has run at least once.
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
        // Titles are fixed by position, not read from the fragments. Reordering the adds in
        // `loadGame` would mislabel the tabs.
        return position == 0 ?
                "看热门" : "看附近";
    }

    @Override
    public Drawable getTabIcon(int position) {
        return null;
    }

    @Override
    public View createTabView(ViewGroup parent, int position) {
        return position==0?LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nf_view_tab_live_column_hot, parent, false):
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nf_view_tab_live_column_near, parent, false);
    }

    /**
     * Returning `POSITION_NONE` makes the pager drop every existing page after
     * `notifyDataSetChanged`, so a new game's fragments replace the old ones instead of being
     * reused.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
