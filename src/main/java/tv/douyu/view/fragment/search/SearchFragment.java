/*
 * Hosts two child search fragments, one for live results and one for video results, stacked in the
 * same container so that only one shows at a time. onCreateView inflates the layout and then adds
 * or recovers the children. search later picks a child by type, swaps which one is visible and
 * passes the keyword on.
 */
package tv.douyu.view.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;

public class SearchFragment extends SoraFragment {

    LiveSearchFragment liveSearchFragment;
    VideoSearchFragment videoSearchFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container, null, R.layout.fragment_search);
        addSearchFragments();
        return view;
    }

    /**
     * Looks the children up by tag first, so a child manager that already holds them keeps its
     * instances. Unless both tags are found, new instances of both are added, and the video child
     * is hidden so the live child shows first.
     */
    private void addSearchFragments() {
        FragmentManager fm = getChildFragmentManager();
        liveSearchFragment = (LiveSearchFragment) fm.findFragmentByTag("live_search");
        videoSearchFragment = (VideoSearchFragment) fm.findFragmentByTag("video_search");
        if (liveSearchFragment != null && videoSearchFragment != null) {
            return;
        }
        liveSearchFragment = new LiveSearchFragment();
        videoSearchFragment = new VideoSearchFragment();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.live_search_fragment_container, liveSearchFragment, "live_search");
        ft.add(R.id.live_search_fragment_container, videoSearchFragment, "video_search");
        ft.hide(videoSearchFragment);
        ft.commit();
    }

    /**
     * Type 1 selects the live child and any other value selects the video child. Both fields must
     * already be set by addSearchFragments, so this works only after onCreateView has run.
     */
    public void search(String keyword, int type) {
        if (type == 1) {

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.hide(videoSearchFragment);
            ft.show(liveSearchFragment);
            ft.commit();
            liveSearchFragment.search(keyword);
        } else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.hide(liveSearchFragment);
            ft.show(videoSearchFragment);
            ft.commit();
            videoSearchFragment.search(keyword);
        }
    }

}
