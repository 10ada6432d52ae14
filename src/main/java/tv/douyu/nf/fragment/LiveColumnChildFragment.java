/*
 * Shows one game of a column as a tabbed pager. newInstance packs the game and a type into
 * arguments, onAttach unpacks them and subscribes to the event bus, and lazyLoad fills the pager
 * adapter the first time the page is visible. A LiveToHotPage event returns the pager to its first
 * page. Page changes are logged through PointManager, with fields that depend on the type. The
 * event bus registration in onAttach is paired with unregistration in onDetach.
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

import tv.douyu.core.model.bean.Game;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.adapter.LiveColumnChildPagerAdapter;
import tv.douyu.view.eventbus.LiveToHotPage;

/**
 * 分类列表的单个游戏的界面
 */
public class LiveColumnChildFragment extends TablayoutFragment{
    /**
     * The keys "game" and "type" must match those read back in onAttach.
     */
    public static LiveColumnChildFragment newInstance(Game game, int type){
        LiveColumnChildFragment fragment = new LiveColumnChildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("game", game);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @InjectView(R.id.tabframe)
    View tabFrame;

    private Game game;
    /**
     * -1 means no type was supplied; lazyLoad will not load while it stays -1.
     */
    private int fragmentType = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getArguments() != null){
            game = getArguments().getParcelable("game");
            // getInt yields 0 when the key is absent, so only a null Bundle keeps the -1 default.
            fragmentType = getArguments().getInt("type");
        }
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(LiveToHotPage event) {
        // The event bus calls this on the main thread; the null check covers an event that arrives
        // before the pager exists.
        if(viewPager != null) viewPager.setCurrentItem(0);
    }

    @Override
    BasePagerAdapter createPagerAdapter() {
        return new LiveColumnChildPagerAdapter(getChildFragmentManager());
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {
        super.lazyLoad(isVisibleToUser);
        // hasAdapterData makes this a one-time load: once the adapter holds data, later visibility
        // changes do nothing.
        if(isVisibleToUser && !hasAdapterData() && game != null && fragmentType != -1) {
            ((LiveColumnChildPagerAdapter)getPagerAdapter()).loadGame(game,fragmentType);
            tabFrame.setVisibility(View.VISIBLE);
        }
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
                // position is zero-based, so n_type is 1-based: the second tab reports n_type 2.
                // Type 1 sends the tag id as cid, type 2 sends the cate id as cid plus the tag id
                // as tid, and any other type logs nothing.
                if(fragmentType == 1) {
                    PointManager.getInstance().dot("click_cate_nearbytype|page_live",
                            DotUtil.buildKeyValueParams(new String[]{"cid", game.getTag_id(), "n_type", String.valueOf(position+1)}));
                } else if(fragmentType == 2) {
                    PointManager.getInstance().dot("click_cate_tag_nearbytype|page_live",
                            DotUtil.buildKeyValueParams(new String[]{"cid", game.getCate_id(),"tid", game.getTag_id(), "n_type", String.valueOf(position+1)}));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_column_child;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }
}
