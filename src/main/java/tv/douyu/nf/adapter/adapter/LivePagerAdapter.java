/*
 * Builds the fragment list behind a live-category pager from a list of columns and answers title,
 * category id and page count queries from that list. setColumns must run before the pages are
 * shown. It lays out a frequently-used page and an all page first, then one page per column, then
 * a sports page last, and calls notifyDataSetChanged. getPageTitle and getCateId rely on that
 * layout, mapping each position p between the fixed ends to columns.get(p - 2).
 */
package tv.douyu.nf.adapter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.core.model.bean.Column;
import tv.douyu.nf.fragment.LiveAllFragment;
import tv.douyu.nf.fragment.LiveColumnFragment;
import tv.douyu.nf.fragment.LiveFaceScoreFragment;
import tv.douyu.nf.fragment.LiveFrameFaceScoreFragment;
import tv.douyu.nf.fragment.LiveOftenFragment;
import tv.douyu.nf.fragment.LiveSportsFragment;

public class LivePagerAdapter extends BasePagerAdapter {
    private static final String TAG = LivePagerAdapter.class.getSimpleName();

    /**
     * Starts as an empty immutable list, so hasData is false until setColumns receives a non-empty
     * list.
     */
    private List<Column> columns = Collections.emptyList();
    private List<Fragment> fragments = new ArrayList<>();
    private static final String FACE_SCORE_CATE_NAME = "颜值";

    public LivePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setColumns(List<Column> columns) {
        fragments.clear();
        fragments.add(LiveOftenFragment.newInstance());
        fragments.add(LiveAllFragment.newInstance());
        // With an empty list the pager gets only the three fixed pages: frequently used, all and
        // sports.
        if (columns.size() > 0) {
            this.columns = columns;
            for (int i = 0; i < this.columns.size(); i++) {
                Column column = columns.get(i);
                // A column whose name equals FACE_SCORE_CATE_NAME gets a face-score page, which is
                // the framed variant when push_nearby is "1". Every other column gets a generic
                // column page.
                if (TextUtils.equals(FACE_SCORE_CATE_NAME, column.getCate_name())) {
                    if(TextUtils.equals(column.getPush_nearby(), "1")){
                        fragments.add(LiveFrameFaceScoreFragment.newInstance(column));
                    }else {
                        fragments.add(LiveFaceScoreFragment.newInstance(column));
                    }
                } else {
                    fragments.add(LiveColumnFragment.newInstance(column));
                }
            }
        }
        // The sports page is added after the column pages so that it is always the last position,
        // which getPageTitle and getCateId test with fragments.size() - 1.
        fragments.add(LiveSportsFragment.newInstance());
        notifyDataSetChanged();
    }

    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public boolean hasData() {
        return !columns.isEmpty();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if ( position == 0 ) {
            return "常用";
        } else if ( position == 1) {
            return "全部";
        } else if ( position == fragments.size() - 1 ) {
            return "体育直播";
        } else {
            // Example: with two columns the count is 5, so position 2 maps to columns.get(0),
            // position 3 maps to columns.get(1), and position 4 is the sports page.
            return columns.get(position-2).getCate_name();
        }
    }

    // The sports tab has no category id and returns its title instead
    public String getCateId(int position){
        // The two fixed leading pages have no category and return an empty id.
        if ( position == 0 ) {
            return "";
        } else if ( position == 1) {
            return "";
        } else if ( position == fragments.size() - 1 ) {
            return "体育直播";
        } else {
            return columns.get(position-2).getCate_id();
        }
    }

}
