/*
 * Shows a pull-to-refresh list of GameCenterPresentBena items and opens GameCenterActivity for a
 * tapped row. onViewInflated builds the list, adapter and prompt wrapper. lazyLoad, a pull-down,
 * the adapter's refresh callback and a tap on the prompt all lead to refreshList, which checks the
 * network and then calls fetchPresents. The fetch callback refills presents and shows the empty
 * state when nothing came back. In onFinish it ends the pull animation and turns pulling back on.
 * Pulling stays disabled from onViewInflated until the first request finishes.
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
import tv.douyu.control.adapter.GameCenterPresentAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GameCenterPresentBena;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 游戏中心-礼包
 */
public class GameCenterPresentFragment extends BaseLazyFragment {

    /**
     * Filled by GameCenterPresentFragment$$ViewInjector from the game_center_list view and cleared
     * again by its reset.
     */
    @InjectView(R.id.game_center_list)
    PullToRefreshListView mPullToRefreshListView;

    public ListViewPromptMessageWrapper promptWrapper = null;
    public GameCenterPresentAdapter adapter = null;
    /**
     * Created in onViewInflated and passed to the adapter's constructor; the click listener
     * indexes into this same list, so it must stay in step with the rows shown.
     */
    public List<GameCenterPresentBena> presents = null;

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
        presents = new ArrayList<GameCenterPresentBena>();
        // Pulling is off until a request ends; onFinish in fetchPresents switches the mode to
        // PULL_FROM_START.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The fragment itself takes the pull events; a pull-down arrives in onPullDownToRefresh.
        mPullToRefreshListView.setOnRefreshListener(this);
        ListView actualListView = mPullToRefreshListView.getRefreshableView();
        /** 去除分割线 */
        actualListView.setDividerHeight(0);

        adapter = new GameCenterPresentAdapter(getContext(), presents);
        adapter.setRefreshListener(new GameCenterPresentAdapter.RefreshListListener() {

            @Override
            public void onRefresh() {

                // A reload asked for by the adapter runs without the loading prompt.
                refreshList(false);

            }
        });
        actualListView.setAdapter(adapter);
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the prompt reloads with the loading prompt shown.
                loadData(true);
            }
        }, actualListView);

        // Error text and empty image the wrapper uses for its error and empty states.
        promptWrapper.setErrorText("\u6682\u65e0\u793c\u5305\uff0c\u656c\u8bf7\u671f\u5f85~");
        promptWrapper.setEmptyImage(R.drawable.icon_empty_video_collection);

        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With no network the tap only shows a notification and starts no activity.
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(),
                            getString(R.string.network_disconnect), R.id.notify_game_center_hot,
                            null);
                } else {
                    // position 0 is taken by the list header
                    Intent intent = new Intent(getContext(), GameCenterActivity.class);
                    // The tapped position is shifted down by one before indexing, so position 3
                    // reads presents.get(2). That bean's title and detailsUrl are passed to
                    // GameCenterActivity as extras.
                    intent.putExtra("title", presents.get(position - 1).title);
                    intent.putExtra("details_url", presents.get(position - 1).detailsUrl);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The first load shows the loading prompt.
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
        loadData(false);
    }

    /**
     * Entry used by the prompt tap and by the pull-down; it only forwards showPrompt to
     * refreshList.
     */
    public void loadData(boolean showPrompt) {
        refreshList(showPrompt);
    }

    /**
     * When showPrompt is true, the loading state is shown and pulling is locked while the request
     * runs. When it is false, as for a pull-down, the current rows stay visible.
     */
    protected void refreshList(boolean showPrompt) {

        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(),
                    getString(R.string.network_disconnect), R.id.notify_game_center_hot,
                    null);
            // Offline, any running pull animation is ended and the prompt returns to content, so
            // the list is not left spinning.
            mPullToRefreshListView.onRefreshComplete();

            promptWrapper.showContent();
        } else {
            if (showPrompt) {
                promptWrapper.showLoading();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            fetchPresents();
        }

    }

    public void fetchPresents() {
        APIHelper.getInstance().getPresentMobileGameList(getContext(),
                new DefaultListCallback<GameCenterPresentBena>(getHandler()) {

                    @Override
                    public void onSuccess(List<GameCenterPresentBena> t) {
                        // The list is cleared and refilled in place rather than replaced, which
                        // keeps the object given to the adapter's constructor;
                        // notifyDataSetChanged then redraws the rows.
                        presents.clear();
                        Util.appendList(t, presents);

                        adapter.notifyDataSetChanged();

                        if (presents == null || presents.size() == 0) {
                            // Only an empty answer switches the prompt, to its empty image and
                            // text.
                            promptWrapper.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String error_code, String msg) {
                        // On failure the previous rows stay and the prompt shows the content
                        // again.
                        promptWrapper.showContent();
                    }

                    @Override
                    public void onFinish() {
                        // Ends the pull animation and allows pulling from the start, reopening the
                        // gesture that refreshList or onViewInflated disabled.
                        mPullToRefreshListView.onRefreshComplete();
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                });
    }

}
