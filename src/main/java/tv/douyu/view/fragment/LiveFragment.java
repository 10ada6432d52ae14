/*
 * Shows the live tab: a LiveOneLevelViewPage whose pages are fetched game categories plus fixed
 * pages, with a scrolling title row and LoadViewHelper panels for the loading, empty and error
 * states. onViewInflated registers with EventBus, builds the helper, pads the title row and
 * installs a one-entry placeholder list and the pager listeners, but fetches nothing. The fetch
 * runs from lazyLoad, from onRetry, or from refreshHandler when refreshIfStale finds the last
 * success ten or more minutes old. A successful result gets the fixed pages added, is bound to the
 * pager, and page 1 is selected. A failure rebinds the old list cut down to the fixed pages.
 */
package tv.douyu.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.view.eventbus.GoToAllLivePageEvent;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.LiveOneLevelViewPage;

public class LiveFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {
    private static final String TAG12 = "LiveFragment";

    @InjectView(R.id.btpager_live_one_level)
    LiveOneLevelViewPage btpager_live_one_level;
    @InjectView(R.id.layout_title_content)
    LinearLayout layout_title_content;
    @InjectView(R.id.hsv_title)
    HorizontalScrollView hsv_title;
    @InjectView(R.id.notify_live_main)
    RelativeLayout notify_live_main;


    @InjectView(com.kanak.emptylayout.R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;

    @InjectView(com.kanak.emptylayout.R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;

    @InjectView(com.kanak.emptylayout.R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    /**
     * Set whenever this fragment becomes visible to the user; because it is static, all instances
     * share one value.
     */
    public static long visibleStartTime;

    private LoadViewHelper loadViewHelper;

    /**
     * Holds one placeholder entry after initPages, the fetched list plus fixed pages after a
     * success, and only the fixed pages after a failure; the callback and the tab listener both
     * read it.
     */
    private List<GamePartBean> gameParts;
    /**
     * Set on each successful fetch. It is zero before the first one, so refreshIfStale finds the
     * data stale until then.
     */
    private long lastRefreshTime;
    private long lastLoadTime;

    public LiveFragment() {
        super();
    }

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    /**
     * 实例化view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_live);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // This subscription, needed for GoToAllLivePageEvent, is removed in onDetach.
        EventBus.getDefault().register(this);

        loadViewHelper = new LoadViewHelper(getActivity(), load_layout, imageViewLoading, textViewMessage,
                empty_layout, empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);
        loadViewHelper.setOnErrorClickListener(this);

        // On API level 19 and above, the title row is padded at the top by the status bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            hsv_title.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0,
                    0);
        }
        initPages();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first fetch happens here, when the base class triggers lazy loading, not when the
        // views are inflated.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MasterLog.c("POINT", "LiveFragment is Visiable");
            // Each time the page becomes visible, the time is recorded and a
            // "show_page_live|page_live" point is sent.
            visibleStartTime = System.currentTimeMillis();

            PointManager.getInstance().dot("show_page_live" + "|" + "page_live");
        }
    }

    @Override
    protected String getPageKey() {
        return "page_live";
    }

    private OnPageSelectorListener pageSelectorListener = new OnPageSelectorListener() {
        @Override
        public void onPageSelected(int pos) {
            // Asks the pager's adapter for the page object at pos. Only a GameOneLevelFragment
            // whose list exists but is empty is reloaded; a null list is left alone.
            Object fragment = btpager_live_one_level.getAdapter().instantiateItem(btpager_live_one_level,
                    pos);
            // 切到列表为空的分类页时重新加载
            if (fragment instanceof GameOneLevelFragment) {
                GameOneLevelFragment gameOneLevelFragment = (GameOneLevelFragment) fragment;
                if (gameOneLevelFragment.dataList != null && gameOneLevelFragment.dataList.size() == 0) {
                    gameOneLevelFragment.reloadData();
                }
            }
        }
    };

    protected void initPages() {

        gameParts = new ArrayList<GamePartBean>();

        GamePartBean bean = new GamePartBean();
        bean.setCate_name("temp_name");
        bean.setCate_id("temp_id");
        bean.setTag_id("-110");
        gameParts.add(bean);

        btpager_live_one_level.setOnPageSelectorListener(new LiveOneLevelViewPage.OnPageSelectorListener() {
            @Override
            public void onPageChosen(int pos) {
                pageSelectorListener.onPageSelected(pos);
            }
        });

        btpager_live_one_level.setOnTabPagePositionListener(new LiveOneLevelViewPage.OnTabPagePostionListener() {
            @Override
            public void onTabSelected(int position) {
                // position must index into gameParts, otherwise get throws.
                if (gameParts != null) {
                    MasterLog.c("v2.0-dot", "The " +
                            "title is " + gameParts.get(position).getCate_name());
                }
            }
        });
    }

    public void cancelRefresh() {
        refreshHandler.removeMessages(refreshWhat);
    }

    public void refreshIfStale() {
        // Elapsed time is cut to whole seconds. A success 660 seconds ago reaches the 600-second
        // threshold and queues a refresh; a success 300 seconds ago does nothing.
        long refreshTime = (System.currentTimeMillis() - lastRefreshTime) / 1000;
        // 10分钟
        long threshold = 60 * 10;
        if (refreshTime >= threshold) {
            // A zero delay still goes through the message queue, so loadData runs later on the
            // handler's looper, not inside this call.
            refreshHandler.sendEmptyMessageDelayed(refreshWhat, 0);
        }
    }

    private int refreshWhat = 1;
    /**
     * Created on the looper of the thread that builds the fragment. dispatchMessage calls loadData
     * after normal dispatch for every message, whatever its what code.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            loadData();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending refreshes are dropped, so loadData is not queued after the view is destroyed.
        refreshHandler.removeMessages(refreshWhat);
    }

    public void onEventMainThread(GoToAllLivePageEvent event) {
       // After a bind, index 1 is the AllLiveFragment page that addFixedTabs inserts second.
       btpager_live_one_level.setCurrentItem(1);
    }

    /**
     * 加载栏目数据
     */

    protected void loadData() {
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
        APIHelper.getInstance().getGameByPart(SoraApplication.getInstance(), createListCallback());
    }

    private DefaultListCallback createListCallback() {
        return new DefaultListCallback<GamePartBean>(getHandler()) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Whatever the outcome, all panels are hidden one second after the request
                // finishes, on the looper of the thread running onFinish.
                try {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadViewHelper.hideAll();
                        }
                    }, 1000);
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(List<GamePartBean> data) {
                super.onSuccess(data);
                lastRefreshTime = System.currentTimeMillis();

                // addFixedTabs changes data in place, so the list bound below already holds the
                // fixed pages.
                addFixedTabs(data);

                if (data.size() < 1) {
                    try {
                        loadViewHelper.showEmpty("暂无直播,去其他栏目看看吧~");
                    } catch (Exception e) {
                    }
                } else {
                    // The fetched list replaces gameParts and is bound to the pager together with
                    // the title row views, and then page 1 is selected.
                    gameParts = data;
                    btpager_live_one_level.bindTabs(getActivity(), LiveFragment.this, gameParts,
                            layout_title_content, hsv_title);
                    btpager_live_one_level.setCurrentItem(1);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                try {

                    // On failure, the current list is emptied and refilled with the fixed pages
                    // only. For example, five categories plus two fixed pages become just the two
                    // fixed pages, or three with the sport page.
                    if (gameParts != null) {
                        gameParts.clear();

                        addFixedTabs(gameParts);

                        btpager_live_one_level.bindTabs(getActivity(), LiveFragment.this, gameParts,
                                layout_title_content, hsv_title);
                        btpager_live_one_level.setCurrentItem(1);
                    }
                } catch (Exception e) {
                }
                MasterLog.g("tag", "msg:" + msg);
            }
        };
    }

    /**
     * Works in place. OftenGameFragment goes to index 0 and AllLiveFragment to index 1, which
     * shifts the fetched categories to index 2 onward. A SportLiveFragment page is appended when
     * the QieH5 setting is not empty. For example, [A, B] becomes [Often, All, A, B], or [Often,
     * All, A, B, Sport]. The fixed entries carry empty names.
     */
    private void addFixedTabs(List<GamePartBean> data) {
        GamePartBean fixtemp = new GamePartBean();
        fixtemp.setCate_name("");
        fixtemp.setCurrentFragment(OftenGameFragment.class);

        GamePartBean fixtemp2 = new GamePartBean();
        fixtemp2.setCate_name("");
        fixtemp2.setCurrentFragment(AllLiveFragment.class);

        data.add(0, fixtemp);
        data.add(1, fixtemp2);

        if (!TextUtils.isEmpty(AppConfig.getInstance().getQieH5())) {
            GamePartBean fixtemp3 = new GamePartBean();
            fixtemp3.setCate_name("");
            fixtemp3.setCurrentFragment(SportLiveFragment.class);

            data.add(fixtemp3);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the EventBus subscription made in onViewInflated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRetry() {
        loadData();
    }

    public interface OnPageSelectorListener {
        public void onPageSelected(int pos);
    }
}
