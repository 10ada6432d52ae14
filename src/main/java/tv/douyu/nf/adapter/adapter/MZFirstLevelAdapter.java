/*
 * Feeds a tab pager for one parent game. setGameData turns the parent and its child tags into one
 * fragment per tab, and titles, counts and custom tab views come from the same games list. The
 * first tab is always an "all" fragment for the parent, and each later game gets its own
 * second-level fragment, so fragments and games have the same length. createTabView logs a dot
 * event when a tab is pressed, reading the games and parentGame values that setGameData stored.
 */
package tv.douyu.nf.adapter.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.bean.Game;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.fragment.MZSecondLevelAllFragment;
import tv.douyu.nf.fragment.MZSecondLevelFragment;
import tv.douyu.nf.view.FragmentTabLayout;

public class MZFirstLevelAdapter extends BasePagerAdapter implements FragmentTabLayout.TabAdapter {
    private static final String TAG = MZFirstLevelAdapter.class.getSimpleName();

    /**
     * Starts empty, so getCount is 0 and hasData is false before setGameData runs.
     */
    private List<Game> games = Collections.emptyList();
    private List<Fragment> fragments = new ArrayList<>();

    private Game parentGame;

    public MZFirstLevelAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setGameData(Game parent, List<Game> games) {
        fragments.clear();
        if ( games != null && !games.isEmpty()) {
            this.games = games;
            this.parentGame = parent;
            this.fragments.add(MZSecondLevelAllFragment.newInstance(parent, false));
            // Index 0 of games is covered by the all fragment, so the loop starts at 1. For
            // example, four games yield the all fragment plus three child fragments, which matches
            // a count of 4.
            for (int i = 1; i < games.size(); i++) {
                fragments.add(MZSecondLevelFragment.newInstance(parent, games.get(i)));
            }
            notifyDataSetChanged();
        } else {
            // Without child tags the parent game gets a single "all" tab
            List<Game> pGame = new ArrayList<>();
            pGame.add(parent);
            this.games = pGame;

            // The true flag is passed only on this path, where there are no child tags. parentGame
            // is not set here, and the touch logging does not need it because only position 0
            // exists.
            fragments.add(MZSecondLevelAllFragment.newInstance(parent, true));
            notifyDataSetChanged();
        }
    }

    public List<Game> getGames() {
        return this.games;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from games, so position 0 shows the tag name of games.get(0), which is the
        // parent itself when it has no children.
        return games.get(position).getTag_name();
    }

    @Override
    public Drawable getTabIcon(int position) {
        return null;
    }

    @Override
    public View createTabView(ViewGroup parent, final int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_view_tab_live_column, parent, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is logged. Returning false leaves the touch unconsumed, so the
                // tab still handles its own click.
                if ( event.getAction() == MotionEvent.ACTION_DOWN){
                    if( position == 0){
                        PointManager.getInstance().dot("click_tag_all|page_live", DotUtil.buildKeyValueParams(new String[] {"tid", games.get(position).getTag_id()}));
                    } else{
                        // A child tab reports the parent tag id, a one-based position and the
                        // child tag id, so position 2 sends pos "3".
                        PointManager.getInstance().dot("click_tag_child|page_live", DotUtil.buildKeyValueParams(new String[] {"tid", parentGame.getTag_id(), "pos", String.valueOf(position+1), "child",games.get(position).getTag_id()}));
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public boolean hasData() {
        return !games.isEmpty();
    }


    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from games. setGameData keeps it equal to fragments.size(), so
        // getFragment stays inside the list.
        return games.size();
    }

}
