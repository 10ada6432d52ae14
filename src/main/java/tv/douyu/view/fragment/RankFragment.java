/*
 * Hosts a three-page rank pager kept in step with a segment control. Tapping a segment turns the
 * pager, and turning the pager selects the matching segment, posts an UpdateRankListEvent on the
 * default EventBus and logs a dot for pages 1 and 2. The views are injected, so this wiring must
 * run in onViewInflated, after inflation.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.sevenheaven.segmentcontrol.SegmentControl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.view.eventbus.UpdateRankListEvent;

public class RankFragment extends SoraFragment {

    @InjectView(R.id.main_vp)
    ViewPager main_vp;

    @InjectView(R.id.segment_control)
    SegmentControl segment_control;

    private long lastShownTime;

    private long unusedTime;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return createView(layoutInflater, viewGroup, null, R.layout.view_rank);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        segment_control.setOnSegmentControlClickListener((int index) -> main_vp.setCurrentItem(index));

        List<Fragment> mFragments = new ArrayList<>();
        // Page order matters: index 0 holds the instance built with 2, index 1 the one built with
        // 0, and index 2 the one built with 1, and the dot keys below are tied to these indexes.
        mFragments.add(WeekRankFragment.newInstance(2));
        mFragments.add(WeekRankFragment.newInstance(0));
        mFragments.add(WeekRankFragment.newInstance(1));
        main_vp.setAdapter(new MainViewPagerAdapter(getChildFragmentManager(), mFragments));

        main_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the segment in step whether the page changed by a swipe or by
                // setCurrentItem from a segment tap.
                segment_control.setSelectedIndex(position);

                EventBus.getDefault().post(new UpdateRankListEvent());
                if (position == 1) {
                    // Page 0 logs nothing, and with no current room the id sent is an empty
                    // string.
                    PointManager.getInstance().dot("click_hsendlist_wk|page_studio_l", RoomInfoManager.getInstance().getRoom() == null ? "" : RoomInfoManager.getInstance().getRoom().getId(), null);
                }else if(position == 2){
                    PointManager.getInstance().dot("click_hsendlist_all|page_studio_l", RoomInfoManager.getInstance().getRoom() == null ? "" : RoomInfoManager.getInstance().getRoom().getId(), null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Only the moment of becoming visible is stored, and hiding leaves the last value in
            // place.
            lastShownTime = System.currentTimeMillis();
        }
    }
}
