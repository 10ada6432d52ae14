/*
 * Shows one face-score column as a tab pager. The column is read from the arguments on attach and
 * handed to the pager adapter on the first visible lazy load; only then is the tab frame shown.
 * The event bus registration lasts from attach to detach, which lets the empty-state button of the
 * nearby list switch this pager to its first tab. Tab selections are recorded with the category id
 * and a 1-based tab number.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.bean.Column;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.adapter.LiveFrameFaceScorePagerAdapter;
import tv.douyu.view.eventbus.FaceToHotPage;

public class LiveFrameFaceScoreFragment extends TablayoutFragment {
    private static final String ARG_COLUMN = "Column";

    private Column column;

    @InjectView(R.id.tabframe)
    View tabFrame;

    public static LiveFrameFaceScoreFragment newInstance(Column column) {
        LiveFrameFaceScoreFragment fragment = new LiveFrameFaceScoreFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_COLUMN, column);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_column_child;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the arguments hold no column this stays null, and lazyLoad then never fills the
        // pager.
        column = getArguments().getParcelable(ARG_COLUMN);
        // Registered for the whole attachment, which lasts longer than the view, so the event
        // handler checks viewPager for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (column != null) {
                    // position + 1 is added as numbers before the empty string is joined, so tab 0
                    // reports n_type "1".
                    PointManager.getInstance().dot("click_cate_nearbytype|page_live", DotUtil.buildKeyValueParams(new String[]{"cid", column.getCate_id(), "n_type", position + 1 + ""}));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void lazyLoad(boolean visible) {
        super.lazyLoad(visible);
        // The adapter receives the column only once, on the first visible load while it is still
        // empty.
        if (visible && !hasAdapterData()) {
            if (column != null) {
                ((LiveFrameFaceScorePagerAdapter)getPagerAdapter()).setColumn(column);
                // The tab frame is made visible only after the adapter has its column.
                if (tabFrame != null) {
                    tabFrame.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void onEventMainThread(FaceToHotPage event){
        if (viewPager != null) {
            // Page 0 is the tab that FaceToHotPage asks for.
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    BasePagerAdapter createPagerAdapter() {
        return new LiveFrameFaceScorePagerAdapter(getChildFragmentManager());
    }

    @Override
    public Context getContext() {
        return getActivity();
    }
}
