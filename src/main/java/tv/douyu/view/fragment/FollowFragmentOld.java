/*
 * Reuses FollowFragment's setup whole and only makes the follow_title view visible after it runs;
 * newInstance just calls the constructor.
 */
package tv.douyu.view.fragment;

import android.view.View;

import plugin.tv.douyu.android.R;

/**
 * The follow page as a main tab of its own (used when the video section is off): the same two
 * tabs as FollowFragment under a title bar.
 */
public class FollowFragmentOld extends FollowFragment {

    public static FollowFragmentOld newInstance() {
        return new FollowFragmentOld();
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        getContentView().findViewById(R.id.follow_title).setVisibility(View.VISIBLE);
    }
}
