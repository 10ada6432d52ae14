/*
 * Builds one pager tab per `Game` in a category. Each tab is backed by a fragment whose type
 * depends on the game's `push_nearby` flag. `setGames` removes the previous fragments from the
 * `FragmentManager`, rebuilds the list in the same order as `games`, and notifies the pager. The
 * tab views log a tap event on touch-down without consuming the touch. `games` and `fragments` are
 * kept the same length, because `getCount` counts games while `getFragment` indexes fragments.
 */
package tv.douyu.nf.adapter.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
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
import tv.douyu.nf.fragment.LiveColumnChildFragment;
import tv.douyu.nf.fragment.LiveThirdLevelFragment;
import tv.douyu.nf.view.FragmentTabLayout;

public class LiveColumnPagerAdapter extends BasePagerAdapter implements FragmentTabLayout.TabAdapter {
    private static final String TAG = LiveColumnPagerAdapter.class.getSimpleName();

    private FragmentManager fragmentManager;
    /**
     * Starts as an immutable empty list, so `hasTabs` and `getCount` report no tabs until a
     * non-empty list is set.
     */
    private List<Game> games = Collections.emptyList();
    private List<Fragment> fragments = new ArrayList<>();

    public LiveColumnPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void setGames(List<Game> games) {
        // A null or empty list is ignored, and the previous tabs and fragments stay in place.
        if (games == null || games.isEmpty()) {
            return;
        }
        this.games = games;
        for (int i = 0; i < fragments.size(); i++) {
            // Each old fragment is removed synchronously with `commitNowAllowingStateLoss` before
            // the list is cleared. The removal therefore completes before the new fragments are
            // created and attached, and it does not throw after the state has been saved.
            fragmentManager.beginTransaction().remove(fragments.get(i)).commitNowAllowingStateLoss();
        }
        fragments.clear();
        Game game = this.games.get(0);
        // A `push_nearby` value of exactly "1" picks `LiveColumnChildFragment`; any other value,
        // including null, picks `LiveThirdLevelFragment`. The first game is given 1 as its second
        // argument, and every later game is given 2.
        if (TextUtils.equals(game.getPush_nearby(), "1")) {
            fragments.add(LiveColumnChildFragment.newInstance(game, 1));
        } else {
            fragments.add(LiveThirdLevelFragment.newInstance(game, 1));
        }
        for (int i = 1; i < this.games.size(); i++) {
            game = this.games.get(i);
            if (TextUtils.equals(game.getPush_nearby(), "1")) {
                fragments.add(LiveColumnChildFragment.newInstance(game, 2));
            } else {
                fragments.add(LiveThirdLevelFragment.newInstance(game, 2));
            }
        }
        // Together with `POSITION_NONE` from `getItemPosition`, this makes the pager rebuild every
        // page from the new list.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public boolean hasTabs() {
        return !games.isEmpty();
    }

    public List<Game> getGames() {
        return games;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return games.get(position).getTag_name();
    }

    @Override
    public Drawable getTabIcon(int position) {
        return null;
    }

    @Override
    public View createTabView(ViewGroup parent, final int position) {
        final View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nf_view_tab_live_column, parent, false);
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Logs only on touch-down. The first tab logs the all-category event, and the
                // others log their one-based position and tag id. For example, the third tab sends
                // pos "3".
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (position == 0) {
                        PointManager.getInstance().dot("click_cate_all|page_live",
                                DotUtil.buildKeyValueParams(new String[]{"cid", games.get(position).getCate_id()}));
                    } else {
                        PointManager.getInstance()
                                .dot("click_cate_tag|page_live",
                                        DotUtil.buildKeyValueParams(new String[]{"cid", games.get(position).getCate_id(), "pos", String.valueOf(position + 1), "tid", games.get(position).getTag_id()}));
                    }
                }
                // Returning false leaves the touch unconsumed, so the tab layout still handles the
                // tap as a normal tab selection.
                return false;
            }
        });
        return inflate;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
