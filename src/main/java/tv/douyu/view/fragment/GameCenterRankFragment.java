/*
 * Shows a pull-to-refresh ranking list of HotMobileGameBean items and opens GameCenterActivity for
 * a tapped row. onViewInflated builds the list, adapter and prompt wrapper. lazyLoad, a pull-down
 * and a tap on the prompt lead to refreshList, which checks the network and then calls
 * fetchHotGames. The fetch callback refills hotGames and shows the empty state when nothing came
 * back. In onFinish it stops the pull animation and enables pulling from the start. Pulling is
 * disabled from setup until the first request ends.
 */
package tv.douyu.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.GameCenterHotAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.HotMobileGameBean;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.activity.GameCenterNativeActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 游戏中心-排行
 */
public class GameCenterRankFragment extends BaseLazyFragment {

    /**
     * Filled by GameCenterRankFragment$$ViewInjector from the game_center_list view and cleared by
     * its reset.
     */
    @InjectView(R.id.game_center_list)
    PullToRefreshListView mPullToRefreshListView;

    public ListViewPromptMessageWrapper promptWrapper = null;
    public GameCenterHotAdapter adapter = null;
    /**
     * Created in onViewInflated and passed to the adapter; fetchHotGames refills this object, and
     * the click listener indexes into it.
     */
    public List<HotMobileGameBean> hotGames = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_game_center);
    }

    @Override
    protected void onViewInflated() {
        // The host activity must be a GameCenterNativeActivity, or this cast throws
        // ClassCastException.
        GameCenterNativeActivity gameCenterNativeActivity = (GameCenterNativeActivity) getActivity();

        hotGames = new ArrayList<HotMobileGameBean>();
        // Pulling is off until the first request ends; onFinish in fetchHotGames turns it back on.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(this);
        ListView actualListView = mPullToRefreshListView.getRefreshableView();
        // Rows are separated by half a density-independent pixel, converted to pixels for this
        // screen.
        actualListView.setDividerHeight(DisPlayUtil.dip2px(getContext(), .5f));
        adapter = new GameCenterHotAdapter(getContext(), 2, hotGames);
        actualListView.setAdapter(adapter);

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the prompt reloads with the loading prompt shown.
                loadData(true);
            }
        }, actualListView);
        promptWrapper.setErrorText("\u656c\u8bf7\u671f\u5f85~");
        promptWrapper.setEmptyImage(R.drawable.icon_empty_video_collection);

        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With no network a tap only shows a notification and starts no activity.
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(),
                            getString(R.string.network_disconnect), R.id.notify_game_center_hot,
                            null);
                } else {
                    // position 0 is taken by the list header
                    Intent intent = new Intent(getContext(), GameCenterActivity.class);
                    // The position is shifted down by one before indexing, so position 1 reads
                    // hotGames.get(0); its title and detailsUrl go to GameCenterActivity as
                    // extras.
                    intent.putExtra("title", hotGames.get(position - 1).title);
                    intent.putExtra("details_url", hotGames.get(position - 1).detailsUrl);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The first load shows the loading prompt and locks pulling.
        refreshList(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down reloads without the loading prompt, so the existing rows stay visible.
        loadData(false);
    }

    public void loadData(boolean showPrompt) {
        refreshList(showPrompt);
    }

    protected void refreshList(boolean showPrompt) {

        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(),
                    getString(R.string.network_disconnect), R.id.notify_game_center_hot,
                    null);
            // Offline, the pull animation is ended and the prompt goes back to content, so the
            // list does not stay in a refreshing state.
            mPullToRefreshListView.onRefreshComplete();

            promptWrapper.showContent();
        } else {
            /** 显示正在加载的提示信息 */
            if (showPrompt) {
                promptWrapper.showLoading();
                // Pulling is locked while the loading prompt is shown, and unlocked again in
                // onFinish.
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            fetchHotGames();
        }
    }

    public void fetchHotGames() {

        APIHelper.getInstance().getRankMobileGameList(getContext(),
                new DefaultListCallback<HotMobileGameBean>(getHandler()) {

                    @Override
                    public void onSuccess(List<HotMobileGameBean> t) {
                        // Clearing and appending keeps the list object given to the adapter's
                        // constructor, then notifyDataSetChanged redraws the rows.
                        hotGames.clear();
                        Util.appendList(t, hotGames);

                        adapter.notifyDataSetChanged();

                        if (hotGames == null || hotGames.size() == 0) {
                            // Only an empty answer changes the prompt, to its empty image and
                            // text.
                            promptWrapper.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        // A failed request keeps the previous rows and returns the prompt to
                        // content.
                        promptWrapper.showContent();
                    }

                    @Override
                    public void onFinish() {
                        // Stops the pull animation and enables pulling from the start once the
                        // request is over.
                        mPullToRefreshListView.onRefreshComplete();
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                });
    }
}
