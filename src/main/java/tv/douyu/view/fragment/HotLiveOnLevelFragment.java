/*
 * Fetches the game category list and shows one MobileHotFragment page per category in a ViewPager
 * with a tab strip, switching LoadViewHelper between its loading, empty and error panels. When the
 * view is inflated, onViewInflated builds the helper, registers this fragment for retry clicks and
 * calls loadData at once; lazyLoad adds nothing. loadData checks the network, shows the loading
 * panel and starts the asynchronous getGameByPart request. Its callback either shows the empty
 * panel or hands the list to showParts, which builds the pages. A tap on the error button comes
 * back through onRetry into loadData.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class HotLiveOnLevelFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {

    /**
     * Each field is filled by HotLiveOnLevelFragment$$ViewInjector from the id in its annotation
     * and stays null until then.
     */
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpagerStrip;

    @InjectView(com.kanak.emptylayout.R.id.load_layout)
    RelativeLayout loadLayout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;

    @InjectView(com.kanak.emptylayout.R.id.empty_layout)
    RelativeLayout emptyLayout;
    @InjectView(R.id.empty_icon)
    ImageView emptyIcon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;

    @InjectView(com.kanak.emptylayout.R.id.error_layout)
    RelativeLayout errorLayout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;


    /**
     * Null until onViewInflated runs; loadData and the callbacks call it, so they rely on that
     * order.
     */
    private LoadViewHelper loadViewHelper;
    private List<Fragment> fragmentList;

    public HotLiveOnLevelFragment() {
        super();
    }

    public static HotLiveOnLevelFragment newInstance2() {
        return new HotLiveOnLevelFragment();
    }

    /**
     * 实例化view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_hot_live_onelevel);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 加载组件
     */
    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        loadViewHelper = new LoadViewHelper(getActivity(), loadLayout, imageViewLoading, textViewMessage,
                emptyLayout, emptyIcon, buttonEmpty, errorLayout, buttonError, buttonMore);

        loadViewHelper.setOnErrorClickListener(this);

        loadData();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onRetry() {
        loadData();
    }

    /**
     * 加载栏目数据
     */
    protected void loadData() {
        // Offline: a notification is shown in the R.id.notify_live_main container, the error panel
        // is raised and no request is sent.
        if (SoraApplication.getInstance().isNetworkConnected() == false) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_live_main, null);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {
            }
            return;
        }
        try {
            loadViewHelper.showLoading("");
        } catch (Exception e) {
        }
        // The request returns at once; the results arrive later through the callback built below.
        APIHelper.getInstance().getGameByPart(SoraApplication.getInstance(), createListCallback());
    }

    private DefaultListCallback createListCallback() {
        return new DefaultListCallback<GamePartBean>(getHandler()) {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(List<GamePartBean> data) {
                super.onSuccess(data);
                try {
                    // new Handler() binds to the looper of the thread running onSuccess, and all
                    // panels are hidden one second later.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadViewHelper.hideAll();
                        }
                    }, 1000);
                } catch (Exception e) {
                }
                // An empty list shows the empty message. A null list goes to showParts, which
                // returns without building pages. A list of three categories becomes three tabs.
                if (data != null && data.size() < 1) {
                    try {
                        loadViewHelper.showEmpty("暂无热播榜,去其他栏目看看吧~");
                    } catch (Exception e) {
                    }
                } else {
                    showParts(data);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                try {
                    loadViewHelper.showError();
                } catch (Exception e) {
                }
                // The failure message is logged under the tag "tag" after the error panel is
                // shown.
                MasterLog.g("tag", "msg:" + msg);
            }
        };
    }

    private void showParts(List<GamePartBean> data) {
        if (data == null)
            return;
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Each category yields one title and one page. The bean is marked with MobileHotFragment
        // as its page class, that class is instantiated by reflection, and the bean itself is
        // passed to the page under the "model" argument key.
        for (GamePartBean bean : data) {
            try {
                titles.add(bean.getCate_name());
                bean.setCurrentFragment(MobileHotFragment.class);
                SoraFragment fragment = (SoraFragment) bean.getCurrentFragment().newInstance();
                Bundle args = new Bundle();

                args.putSerializable("model", bean);
                fragment.setArguments(args);

                fragments.add(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter uses the child fragment manager because the pages live inside this fragment.
        MainViewPagerAdapter mViewPagerAdapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);

        mViewPagerAdapter.setTitles(Util.toStringArray(titles));

        viewPager.setAdapter(mViewPagerAdapter);
        // The strip is attached after the adapter is set, so it sees the pages just installed; the
        // tab change listener does nothing.
        viewpagerStrip.setViewPager(viewPager);
        viewpagerStrip.setOnTabChangeListner(new PagerSlidingTabStrip.OnTabChanged() {
            @Override
            public void onTabChanged(int selectPage) {
            }
        });

    }
}
