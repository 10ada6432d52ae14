/*
 * Shows one home-page category tab as a pull-to-refresh list, in one of two layouts chosen from
 * the recommendation reply. loadData runs on the first lazy load, on pulls, on reloadData and on
 * the retry prompt, and requests the recommended games for titleBean's identification.
 * handleRecommend treats a two-entry reply as a single category and pages its live rooms through
 * loadMore and the live callback. It treats a longer reply as several categories, shown with
 * trimmed room lists and built only after both the recommendation and the ad request have
 * finished. isLoading and isFirstPage, shared by loadMore and the live callback, keep one page
 * request in flight and decide between clearing and appending.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.HomeEntertainmentAdapter;
import tv.douyu.control.adapter.HomeMobileOutdoorAdapter;
import tv.douyu.control.adapter.HomeOutdoorAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.HomeGameBeanCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.HomeTitleBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoGameBean;
import tv.douyu.view.eventbus.FragmentInditorEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class OutdoorFragment extends ListReloadFragment {

    /**
     * These ints are static and not final. listType holds one of them after handleRecommend, and 0
     * before any reply, which matches neither.
     */
    private static int TYPE_SINGLE = 1;
    private static int TYPE_MULTI = 2;

    @InjectView(R.id.main)
    public PullToRefreshListView list;
    /**
     * Both fields are static and shared by all instances. isVisibleToUser is written both by
     * setUserVisibleHint and by the FragmentInditorEvent handler, and whichever runs last decides
     * its value.
     */
    public static long visibleTime;
    public static boolean isVisibleToUser = false;

    private long lastLoadTime;
    private HomeTitleBean titleBean;
    private ListViewPromptMessageWrapper promptWrapper;
    private HomeOutdoorAdapter outdoorAdapter;
    private HomeEntertainmentAdapter entertainmentAdapter;
    private List<AdvertiseBean> advertises;

    protected List<LiveBean> liveList = new ArrayList<LiveBean>();
    private List<GameBean> gameList = new ArrayList<GameBean>();
    private List<GameBean> gameListBackup = new ArrayList<>();
    private List<RecoGameBean> recoGames = new ArrayList<>();
    private RecoGameBean recoGame;
    private int listType;

    private boolean hasRecoData = false;
    private boolean hasAdData = false;

    private boolean isLoading;
    /**
     * This is used as a threshold, not a request size. Pages are fetched 20 rooms at a time, and
     * both the paging check and the multi-layout cap use pageSize + 1.
     */
    private final int pageSize = 15;
    private boolean isFirstPage = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_outdoor);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        initViews();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadData(true);
    }

    public static OutdoorFragment newInstance(HomeTitleBean titleBean) {
        OutdoorFragment fg = new OutdoorFragment();
        Bundle args = new Bundle();
        args.putSerializable("titleBean", titleBean);
        fg.setArguments(args);
        return fg;
    }

    @Override
    protected void reloadData() {
        list.setRefreshing();
        loadData(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            titleBean = (HomeTitleBean) getArguments().getSerializable("titleBean");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleTime = System.currentTimeMillis();
            OutdoorFragment.isVisibleToUser = true;
        } else {
            OutdoorFragment.isVisibleToUser = false;
        }
    }

    public void onEventMainThread(FragmentInditorEvent event) {
        MasterLog.c("v2.0-dot", "OutDoorFragment type is " + event.isShow());
        // Only the event for page 3, child 0 changes the flag. Every event is still logged.
        if (event.getPageIndex() == 3 && event.getChildIndex() == 0) {
            if (event.isShow()) {
                OutdoorFragment.isVisibleToUser = true;
            } else {
                OutdoorFragment.isVisibleToUser = false;
            }

            MasterLog.c("v2.0-dot", "OutDoorFragment is " + OutdoorFragment.isVisibleToUser + " show!");
        }
    }

    private void setPullDisabled() {
        list.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadData(false);
    }

    /**
     * When offline, it shows a toast, shows the current content and ends any refresh; no request
     * is sent.
     */
    private void loadData(boolean isShowLoading) {
        if (isShowLoading) {
            promptWrapper.showLoading();
        }
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            promptWrapper.showContent();
            list.onRefreshComplete();
        } else {
            loadRecommend();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Pulling up reloads the recommendation from scratch, the same as pulling down. Paging
        // happens only through the last-item listener.
        loadData(false);
    }


    protected void initViews() {
        this.setPullDisabled();
        list.setOnRefreshListener(this);
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        }, list.getRefreshableView());

        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging needs the auto-loading setting, the single layout and at least pageSize +
                // 1 = 16 rooms already loaded. For example, a first page of 20 rooms lets the next
                // request start at offset 20.
                if (Config.getInstance(getActivity()).isAutoListLoading() && listType == TYPE_SINGLE && liveList.size() >= (pageSize + 1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // isLoading is set after the request is sent and cleared in the live callback's onFinish,
        // so repeated last-item events send nothing while a page is pending. The first page starts
        // at offset 0 and also fetches ads; later pages start at the current room count.
        if (!isLoading) {
            if (isFirstPage) {
                loadAds();
                APIHelper.getInstance().getLiveByGameId(getContext(), 0, 20, recoGame.getCate_id(), createLiveCallback());
            } else {
                APIHelper.getInstance().getLiveByGameId(getContext(), liveList.size(), 20, recoGame.getCate_id(), createLiveCallback());
            }

            isLoading = true;
        }
    }


    private void loadRecommend() {
        // Both flags are reset before the request, so the multi-layout adapter is not rebuilt
        // until this round's recommendation and ads have both finished.
        hasRecoData = false;
        hasAdData = false;
        APIHelper.getInstance().getGameByAll(getContext(), titleBean.identification, new HomeGameBeanCallback(getHandler()) {
            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                hasRecoData = false;
                list.onRefreshComplete();
                list.setMode(PullToRefreshBase.Mode.DISABLED);
                promptWrapper.showContent();
            }

            @Override
            public void onSuccess(List<RecoGameBean> roomBeanList) {
                super.onSuccess(roomBeanList);
                recoGames = roomBeanList;
                handleRecommend();
            }
        });
    }


    /**
     * The first reply entry is never shown as a category: the single layout uses entry 1, and the
     * multi layout drops the first collected game bean. Fewer than two entries shows the empty
     * message and re-enables pull-down so the user can try again.
     */
    private void handleRecommend() {
        gameListBackup.clear();
        gameList.clear();

        if (recoGames == null || recoGames.size() < 2) {
            list.onRefreshComplete();
            list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            promptWrapper.showErrorMessage("当前分类为空");
        } else if (recoGames.size() == 2) {
            MasterLog.f("tag", "SINGLE_CATE");
            listType = TYPE_SINGLE;
            recoGame = recoGames.get(1);

            isFirstPage = true;
            loadMore();
        } else {
            listType = TYPE_MULTI;
            List<GameBean> beans = new ArrayList<GameBean>();
            for (RecoGameBean temp : recoGames) {
                GameBean bean = temp.getGameBean();
                if (bean != null) {
                    beans.add(bean);
                }
            }

            // This removes the first non-null game bean, which belongs to the first entry only if
            // that entry had one.
            beans.remove(0);

            //分类列表，添加更多，默认15
            gameListBackup = beans;
            // With more than 15 games, the grid gets the first 15 plus a synthetic 全部分类 entry
            // marked total, 16 cells in all, while gameListBackup keeps every game. With 15 or
            // fewer, gameList and gameListBackup are the same list.
            if (beans.size() > 15) {
                for (int i = 0; i < 15; i++) {
                    gameList.add(beans.get(i));
                }
                GameBean bean = new GameBean();
                bean.setTagName("全部分类");
                bean.setTotal(true);
                gameList.add(bean);
            } else {
                gameList = beans;
            }

            // At most 16 reply entries are kept, counting entry 0. For example, 30 entries become
            // the first 16 before the rooms are trimmed.
            if (recoGames.size() > (pageSize + 1)) {
                recoGames = recoGames.subList(0, pageSize + 1);
            }

            // 每个分类保留2个或4个直播间，不足2个的分类移除
            Iterator<RecoGameBean> iter = recoGames.iterator();
            while (iter.hasNext()) {
                RecoGameBean temp = iter.next();
                List<LiveBean> tempLives = temp.getRoomlist();
                if (tempLives != null && tempLives.size() >= 2) {
                    // For example, 3 rooms become 2 and 7 rooms become 4. Entries with exactly 2
                    // or 4 rooms are left unchanged.
                    if (tempLives.size() == 3) {
                        tempLives.remove(2);
                        temp.setRoomlist(tempLives);
                    } else if (tempLives.size() > 4) {
                        tempLives = tempLives.subList(0, 4);
                        temp.setRoomlist(tempLives);
                    }
                } else {
                    iter.remove();
                }
            }

            // Ads are requested before hasRecoData is set. tryUpdateAdapter reads the flags only
            // when its posted runnable runs, not when it is called.
            loadAds();
            hasRecoData = true;
            tryUpdateAdapter();
        }
    }


    /**
     * Returns at once when the fragment has no activity; otherwise it posts to the decor view, so
     * the check and the adapter build run on the UI thread. Each run with both flags set creates a
     * new HomeEntertainmentAdapter.
     */
    private void tryUpdateAdapter() {
        if (this.getActivity() == null) {
            return;
        }
        this.getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (hasAdData && hasRecoData && getActivity() != null) {
                    list.onRefreshComplete();
                    list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    entertainmentAdapter = new HomeEntertainmentAdapter(advertises, gameList, recoGames, getActivity());
                    entertainmentAdapter.setCategoryName(titleBean.title);
                    entertainmentAdapter.setCateGameList(gameListBackup);
                    list.getRefreshableView().setAdapter(entertainmentAdapter);
                }
            }
        });
    }

    private void setupAdapter() {
        // A push_vertical_screen of exactly "1" selects HomeMobileOutdoorAdapter; any other value,
        // null included, uses HomeOutdoorAdapter. Ads that arrived before the first room page are
        // passed in through advertises.
        if ("1".equals(recoGame.getPush_vertical_screen())) {
            outdoorAdapter = new HomeMobileOutdoorAdapter(advertises, liveList, getActivity());
        } else {
            outdoorAdapter = new HomeOutdoorAdapter(advertises, liveList, getActivity());
        }

        outdoorAdapter.setTitle(titleBean.title);
        list.setAdapter(outdoorAdapter);
    }

    private String getAdPosition() {
        // Tab index 0, 1 and 2 map to the game, entertainment and outdoor home positions. Any
        // other index gives null, and loadAds then skips the request.
        return titleBean.index == 0 ? AdvertiseBean.Position.Home_Game.getValue() : titleBean.index == 1 ? AdvertiseBean.Position.Home_Entertainment.getValue() : titleBean.index == 2 ? AdvertiseBean.Position.Home_OutDoor.getValue() : null;
    }

    private void loadAds() {
        String position = getAdPosition();

        if (!TextUtils.isEmpty(position)) {
            AdvertiseManager.getInstance(getActivity()).loadAds(getActivity(), new String[]{position}, "0",
                    new AdvertiseManager.AdUICallBack() {
                        @Override
                        public void onSuccess(List<AdvertiseBean> object) {
                            advertises = object;

                            // In the multi layout the result only sets hasAdData and retries the
                            // adapter build. In the single layout it goes to outdoorAdapter if
                            // that adapter exists; otherwise it waits in advertises for
                            // setupAdapter.
                            if (listType == TYPE_MULTI) {
                                hasAdData = true;
                                tryUpdateAdapter();
                            } else if (outdoorAdapter != null) {
                                outdoorAdapter.setAdvertises(advertises);
                            }

                            AdvertiseManager.getInstance(getActivity()).uploadAdvertise(getActivity(), object, "0");
                        }

                        @Override
                        public void onError(String errorCode, String msg) {
                            // A failed ad request still sets hasAdData, so the multi layout
                            // appears without ads. The single layout ignores the error.
                            if (listType == TYPE_MULTI) {
                                hasAdData = true;
                                tryUpdateAdapter();
                            }
                        }
                    });
        } else {
            if (listType == TYPE_MULTI) {
                hasAdData = true;
                tryUpdateAdapter();
            }
        }
    }

    private DefaultListCallback createLiveCallback() {
        return new DefaultListCallback<LiveBean>(this.getHandler()) {
            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
            }

            @Override
            public void onSuccess(List<LiveBean> roomBeanList) {
                super.onSuccess(roomBeanList);
                // On the first page the list is cleared before appending, so a reload replaces the
                // old rooms; later pages add to the end.
                if (isFirstPage) {
                    liveList.clear();
                }
                Util.appendList(roomBeanList, liveList);

                // An empty list shows the no-data message and ends first-page mode without
                // building an adapter.
                if (liveList.size() < 1) {
                    isFirstPage = false;
                    promptWrapper.showErrorMessage(getString(R.string.no_data));
                } else if (isFirstPage) {
                    setupAdapter();
                    isFirstPage = false;
                } else {
                    outdoorAdapter.notifyDataSetChanged();
                }

                list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                list.onRefreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Failure also ends first-page mode and disables pulling, so the list keeps its
                // current content until loadData runs again.
                isFirstPage = false;
                list.onRefreshComplete();
                list.setMode(PullToRefreshBase.Mode.DISABLED);
                promptWrapper.showContent();
            }
        };
    }
}
