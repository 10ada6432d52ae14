/*
 * Shows H5 games as a recent section followed by a remote section, loading the remote section in
 * pages of 20. lazyLoad and pull-down both call loadRecentGames, which fetches details for the
 * saved game ids, and loadData, which requests a remote page through requestGameList. Each
 * callback runs removeDuplicates and then rebuilds gameList as recentGames followed by otherGames,
 * and the adapter reads gameList. Adapter clicks and ClickH5GameEvent events both reach playGame,
 * which saves the game and moves it to the front of the recent section through markRecent. The
 * first item of each section carries the section title as its catalogue, so every rebuild moves
 * those tags.
 */
package tv.douyu.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.GameCenterH5GameAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.H5GameManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.H5GameBean;
import tv.douyu.view.activity.H5GameWebActivity;
import tv.douyu.view.eventbus.ClickH5GameEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class GameCenterH5Fragment extends BaseLazyFragment {

    @InjectView(R.id.game_center_list)
    PullToRefreshListView mPullToRefreshListView;
    private boolean isLastPage; // set when a short page came back: the last-item listener stops loading more
    private boolean isLoadingMore; // set while a load-more request is pending

    public ListViewPromptMessageWrapper promptWrapper = null;
    public GameCenterH5GameAdapter adapter = null;
    /**
     * Rebuilt after every change as recentGames followed by otherGames, so list positions count
     * the recent games first.
     */
    public List<H5GameBean.H5GameInfo> gameList = null;
    public List<H5GameBean.H5GameInfo> otherGames = null;
    public List<H5GameBean.H5GameInfo> recentGames = null;
    /**
     * Title of the remote section: the response's list title, or defaultListTitle when that is
     * empty; the first game in otherGames carries it as catalogue.
     */
    private String remoteTitle = "";
    /**
     * Empty until loadRecentGames succeeds, then recentListTitle; markRecent tags the first recent
     * game with it.
     */
    private String myCatalogue = "";

    private View rootView;

    private static final int TYPE_NONE = -1;//列表未初始化
    private static final int TYPE_RECENT = 1;//我的游戏
    private static final int TYPE_OTHER = 2;//其余游戏

    /**
     * Grows by 20 for each load-more and goes back to 0 on a full refresh.
     */
    private int pageOffset;//跳过的item个数

    private static final int HISTORY_LIMIT = 3;//常用游戏显示个数

    private static final String defaultListTitle = "大家在玩";//其他游戏的默认标题
    private static final String recentListTitle = "我在玩";
    protected static final String separator = ",";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_game_center);
    }

    @Override
    protected void onViewInflated() {

        pageOffset = 0;

        gameList = new ArrayList<>();
        recentGames = new ArrayList<>();
        otherGames = new ArrayList<>();
        adapter = new GameCenterH5GameAdapter(getContext(), gameList);
        adapter.setClickCallback(new GameCenterH5GameAdapter.ClickGameCallBack() {
            @Override
            public void onGameClick(int position) {
                playGame(position);
            }
        });

        mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.getRefreshableView().setDividerHeight(DisPlayUtil.dip2px(getContext(), 0.5f));

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the prompt reloads the first page and shows the loading view.
                loadData(true, true);
            }
        }, mPullToRefreshListView.getRefreshableView());

        promptWrapper.setErrorText("暂无游戏，敬请期待~");
        promptWrapper.setEmptyImage(R.drawable.icon_empty_video_collection);

        //打开H5游戏页
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_game_center_hot, null);
                } else {
                    // Header views take the leading list positions, so they are subtracted before
                    // indexing gameList.
                    int headerCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                    Intent intent = new Intent(getContext(), H5GameWebActivity.class);
                    // Titles longer than 8 characters are cut to their first 7 plus "..."; a
                    // 10-character title becomes 7 characters and "...".
                    intent.putExtra("title", gameList.get(position - headerCount).getTitle().length() > 8 ? gameList.get(position - headerCount).getTitle().substring(0, 7) + "..." : gameList.get(position - headerCount).getTitle());
                    intent.putExtra("url", gameList.get(position - headerCount).getDetailUrl());
                    getContext().startActivity(intent);
                }
            }
        });

        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Stops paging after a short page and blocks a second request while one is still
                // pending.
                if (isLastPage || isLoadingMore) return;
                // The offset is advanced before the request is sent. A failed request rolls it
                // back.
                isLoadingMore = true;
                pageOffset += 20;
                loadData(false, false);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Both requests are sent one after the other, and each callback rebuilds gameList from the
        // current sections, so the list comes out right in whichever order they return.
        loadRecentGames();
        loadData(true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive ClickH5GameEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recentGames != null) {
            recentGames.clear();
            recentGames = null;
        }
        if (otherGames != null) {
            otherGames.clear();
            otherGames = null;
        }
        if (gameList != null) {
            gameList.clear();
            gameList = null;
        }
        H5GameManager.getInstance().release();
        // Unregistering ends the subscription taken in onCreate, so no further events reach this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadRecentGames();
        // Pull-down reloads both sections and restarts paging at offset 0, without showing the
        // loading view.
        loadData(false, true);
    }

    /**
     * Looks up the game by a bean that carries only the id, so this relies on H5GameInfo equality
     * matching by id. If no match is found the event is ignored.
     */
    public void onEventMainThread(ClickH5GameEvent event) {
        H5GameBean.H5GameInfo mobileGameBean = new H5GameBean.H5GameInfo();
        mobileGameBean.setId(event.getGameId());
        int index = gameList.indexOf(mobileGameBean);
        if (index < 0) return;
        playGame(index);
    }

    private long visibleStartTime;
    private boolean isUserVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MasterLog.c("POINT", "GameCenterHotFra is Visiable");
            // Records the moment the page becomes visible, each time it does.
            visibleStartTime = System.currentTimeMillis();
            isUserVisible = true;
        } else {
            isUserVisible = false;
        }
    }

    protected void loadData(final boolean showDialog, final boolean fullRefresh) {

        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_game_center_hot, null);
            mPullToRefreshListView.onRefreshComplete();
            promptWrapper.showContent();
            // For a load-more, the 20 added by the last-item listener is taken back and the
            // pending flag cleared, so the next scroll to the end asks for the same page again.
            if (!fullRefresh) {
                pageOffset -= 20;
                isLoadingMore = false;
            }
        } else {
            if (showDialog) {
                promptWrapper.showLoading();
                // Pull is disabled while the loading view shows; onFinish turns pull-from-start
                // back on.
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            requestGameList(fullRefresh);
        }
    }

    public void requestGameList(final boolean fullRefresh) {

        //全量刷新，重头开始
        if (fullRefresh) pageOffset = 0;

        // Asks for 20 games starting at pageOffset.
        APIHelper.getInstance().getCpsH5List(getContext(), pageOffset, 20, new DefaultCallback<H5GameBean>() {
            @Override
            public void onSuccess(H5GameBean response) {
                // A page of 20 or more means more may follow; a null or shorter page marks the
                // end, so a page of 13 games sets isLastPage.
                if (response != null && response.getGameInfos() != null && response.getGameInfos().size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                if (response == null || response.getGameInfos() == null) {
                    promptWrapper.showContent();
                    return;
                }
                remoteTitle = TextUtils.isEmpty(response.getListTitle()) ? defaultListTitle : response.getListTitle();
                // A full refresh replaces the remote section and tags its first game with the
                // title; a load-more page is appended without a tag.
                if (fullRefresh) {
                    otherGames.clear();
                    if (response.getGameInfos().size() > 0)
                        response.getGameInfos().get(0).setCatalogue(remoteTitle);
                }
                gameList.clear();

                Util.appendList(response.getGameInfos(), otherGames);

                // Drops remote games that also appear in recentGames, so no game shows in both
                // sections.
                removeDuplicates();

                Util.appendList(recentGames, gameList);
                Util.appendList(otherGames, gameList);
                adapter.notifyDataSetChanged();
                // An empty list after the merge switches to the empty prompt.
                if (gameList == null || gameList.size() == 0)
                    promptWrapper.showEmpty();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                promptWrapper.showContent();
                // Takes back the offset advanced by the last-item listener so the failed page is
                // requested again.
                if (!fullRefresh) pageOffset -= 20;
            }

            @Override
            public void onFinish() {
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Clears the pending flag so the last-item listener can request the next page.
                if (!fullRefresh) isLoadingMore = false;
            }
        });
    }

    public void loadRecentGames() {
        // Sends up to the first 20 saved game ids, joined by commas, and fetches their details.
        APIHelper.getInstance().getCpsH5LocalList(getContext(), joinIdBatch(H5GameManager.getInstance().getGameIds(), 0), new DefaultListCallback<H5GameBean.H5GameInfo>() {
            @Override
            public void onSuccess(List<H5GameBean.H5GameInfo> response) {
                // The returned games replace the recent section, and its first game gets the
                // recent title.
                myCatalogue = recentListTitle;
                gameList.clear();
                if (response.size() > 0)
                    response.get(0).setCatalogue(myCatalogue);
                recentGames.clear();
                Util.appendList(response, recentGames);

                removeDuplicates();

                Util.appendList(recentGames, gameList);
                Util.appendList(otherGames, gameList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void playGame(final int position) {

        // Sets the play time in seconds as a string, then saves the game on a separate thread.
        final H5GameBean.H5GameInfo game = gameList.get(position);
        game.setPlayTime(System.currentTimeMillis() / 1000 + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                H5GameManager.getInstance().saveGame(game);
            }
        }).start();

        // The type is read while the click is handled, before markRecent moves the game.
        PointManager.getInstance().dot(
                "click_game_h5game_sel|page_my",
                DotUtil.buildKeyValueParams(new String[]{
                        "type", String.valueOf(getGameType(position)),
                        "g_name", gameList.get(position).getTitle()}));
        // Runs on the UI thread, so the lists the adapter reads change only there.
        markRecent(position);
    }

    /**
     * Moves the game at position to the front of recentGames, keeps at most HISTORY_LIMIT recent
     * games by pushing the overflow to the front of otherGames, and rebuilds gameList. For
     * example, with recent [A,B,C] and other [D,E], clicking E gives recent [E,A,B], other [C,D]
     * and gameList [E,A,B,C,D].
     */
    private void markRecent(int position) {
        if (gameList == null) return;
        int gameCount = gameList.size() - 1;
        // Ignores positions outside 0 to size-1.
        if (position < 0 || position > gameCount) return;

        H5GameBean.H5GameInfo mobileGameBean = gameList.get(position);

        // The old first items lose their tags here because the first items may change; the new
        // first items are tagged after the moves.
        if (recentGames.size() > 0) recentGames.get(0).setCatalogue("");
        if (otherGames.size() > 0) otherGames.get(0).setCatalogue("");

        //放入最近游戏列表
        if (recentGames.contains(mobileGameBean)) {
            recentGames.remove(mobileGameBean);
        }
        recentGames.add(0, mobileGameBean);

        if (otherGames.contains(mobileGameBean))
            otherGames.remove(mobileGameBean);

        if (recentGames != null && recentGames.size() > HISTORY_LIMIT) {
            otherGames.add(0, recentGames.get(HISTORY_LIMIT));
            recentGames.remove(HISTORY_LIMIT);
        }

        if (recentGames.size() > 0) recentGames.get(0).setCatalogue(myCatalogue);
        if (otherGames.size() > 0) otherGames.get(0).setCatalogue(remoteTitle);

        gameList.clear();
        gameList.addAll(recentGames);
        gameList.addAll(otherGames);

        // Adapter notification is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs only when both sections are non-empty and removes from otherGames each game equal to
     * one in recentGames. The tag is cleared first because the tagged first game may be removed,
     * and it is then set on whichever game comes first afterwards.
     */
    private void removeDuplicates() {
        if (recentGames.size() > 0 && otherGames.size() > 0) {
            otherGames.get(0).setCatalogue("");
            List<H5GameBean.H5GameInfo> copyArray = recentGames;
            for (H5GameBean.H5GameInfo mobileGameBean : copyArray) {
                if (otherGames.contains(mobileGameBean)) {
                    otherGames.remove(otherGames.indexOf(mobileGameBean));
                }
            }
            if (otherGames.size() > 0) otherGames.get(0).setCatalogue(remoteTitle);
        }
    }

    /**
     * Gives the section of the clicked game for the click dot: TYPE_NONE once the lists are
     * released, TYPE_RECENT if the game is in recentGames, otherwise TYPE_OTHER.
     */
    private int getGameType(int gameIndex) {
        if (gameList == null || otherGames == null || recentGames == null)
            return TYPE_NONE;
        if (recentGames.contains(gameList.get(gameIndex)))
            return TYPE_RECENT;
        else return TYPE_OTHER;
    }

    /**
     * Joins at most 20 ids starting at begin, with commas between them and none at the end. With
     * 25 ids and begin 0, end is 20 and ids 0 to 19 are joined; with 3 ids, end is 3 and the
     * result is "id0,id1,id2".
     */
    private String joinIdBatch(List<String> ids, int begin) {
        StringBuilder stringBuilder = new StringBuilder();
        int maxBatch = 20;
        int end = (begin + maxBatch) >= ids.size() ? ids.size() : (begin + maxBatch);
        for (int i = begin; i < end; i++) {
            stringBuilder.append(ids.get(i));
            if (i != end - 1) stringBuilder.append(separator);
        }
        return stringBuilder.toString();
    }
}
