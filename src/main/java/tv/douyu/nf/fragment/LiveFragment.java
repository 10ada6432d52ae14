/*
 * Hosts the live section as a tab pager whose columns come from a presenter. The first visible
 * lazy load asks for the columns, showColumns hands them to the pager adapter once and opens page
 * 1, and the retry button asks again. It also inserts a strip of status-bar height, tinted with
 * the primary color, at the top of the root layout. While the view exists, it listens on the event
 * bus for a request to jump to the all-live page. Page changes are recorded as click statistics,
 * and category pages report their position and category id.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.bean.Column;
import tv.douyu.core.model.repository.LiveRepository;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.nf.Contract.LiveContract;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.adapter.LivePagerAdapter;
import tv.douyu.view.eventbus.GoToAllLivePageEvent;

public class LiveFragment extends TablayoutFragment implements ViewPager.OnPageChangeListener, LiveContract.View {

    @InjectView(R.id.root)
    LinearLayout root;

    View statusBarView;

    private LiveContract.Presenter presenter;

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    public LiveFragment() {
        // The presenter exists from construction; onAttach supplies its repository and view each
        // time the fragment attaches.
        this.presenter = new LiveContract.Presenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.setRepository(new LiveRepository(context));
        presenter.setView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.destroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live;
    }

    @Override
    protected void initView() {
        super.initView();
        // Keeps two pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);

        // A plain view sized to the status bar height, added as the first child of root.
        statusBarView = new View(getContext());

        LinearLayout.LayoutParams linearLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getContext().getApplicationContext()));
        statusBarView.setLayoutParams(linearLParams);
        statusBarView.setBackgroundColor(getResources().getColor(R.color.nf_colorPrimary));

        root.addView(statusBarView, 0);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (statusBarView != null && root != null) {
            root.removeView(statusBarView);
        }
    }

    public void onEventMainThread(GoToAllLivePageEvent event) {
        if (viewPager != null) {
            // Page 1 is the all-live tab, the same page that opens when columns first arrive.
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    BasePagerAdapter createPagerAdapter() {
        return new LivePagerAdapter(getChildFragmentManager());
    }

    @Override
    protected void lazyLoad(boolean visible) {
        super.lazyLoad(visible);
        if (visible) {
            PointManager.getInstance().dot("show_page_live|page_live");
            // Columns load only once; later visibility only records the page view.
            if (!hasAdapterData()) {
                presenter.loadColumns();
            }
        }
    }

    @Override
    public void showColumns(List<Column> columns) {
        if (viewPager == null) {
            return;
        }
        viewPager.setVisibility(View.VISIBLE);
        // Columns are set only while the adapter is empty, so a repeated response neither rebuilds
        // the tabs nor moves the page.
        if (!hasAdapterData()) {
            ((LivePagerAdapter) getPagerAdapter()).setColumns(columns);

            viewPager.setCurrentItem(1, false);
        }
    }

    @OnClick(R.id.retry)
    public void retry() {
        presenter.loadColumns();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 and 1 are fixed tabs; from page 2 on, each page is a category. A category
        // reports a 1-based position with its category id, so page 2 sends pos 3.
        if (position == 0) {
            PointManager.getInstance().dot("click_freq|page_live");
        } else if (position == 1) {
            PointManager.getInstance().dot("click_all|page_live");
        } else {
            LivePagerAdapter pagerAdapter = (LivePagerAdapter) getPagerAdapter();
            PointManager.getInstance().dot("click_cate|page_live", DotUtil.buildKeyValueParams(new String[]{"pos", String.valueOf(position + 1), "cid", pagerAdapter.getCateId(position)}));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public Context getContext() {
        return getActivity();
    }
}
