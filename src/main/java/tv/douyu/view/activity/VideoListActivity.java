/*
 * Lists the videos of one game category in a pull-to-refresh grid, 20 per request, using one of
 * two API calls chosen by the category's type. The category comes from the "gameBean" extra.
 * onCreate builds the prompt and the last-item listener, and onPostCreate builds the grid and
 * adapter, then starts the first load, so videoList exists before any load reads it. loadVideos
 * runs one request at a time, except that a refresh replaces the running one, and each request
 * gets its own callback so replies to replaced requests are ignored. Pressing back when the
 * activity manager tracks only one activity opens MainActivity.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.VideoGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class VideoListActivity extends BaseBackActivity {

    protected ListViewPromptMessageWrapper promptWrapper;

    protected int pageOffset = 0;

    protected VideoGridAdapter gridAdapter = null;

    protected List<VideoInfoBean> videoList = null;

    private VideoGameBean gameBean;

    private GridView gridView;

    /**
     * Page size for both API calls; a next page starts at videoList.size(), so 40 loaded videos
     * ask for offset 40.
     */
    private final int pageSize = 20;

    private static final String TAG = "LiveActivity";



    /**
     * Looked up with findViewById in onCreate rather than injected.
     */
    PullToRefreshGridView refreshGridView;

    /**
     * refreshing records the mode of the running request and is read by its callback;
     * requestInProgress allows only one request at a time, and listCallback is the running
     * request's callback: a reply to any other is dropped.
     */
    private boolean refreshing;
    private boolean requestInProgress;
    private DefaultListCallback listCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        refreshGridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
        promptWrapper = new ListViewPromptMessageWrapper(getFragmentActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos(true);
            }
        }, refreshGridView.getRefreshableView());
        // The activity needs a "gameBean" extra, because gameBean is dereferenced right after.
        if(getIntent().getExtras().getSerializable("gameBean")!=null){
            gameBean = (VideoGameBean) getIntent().getExtras().getSerializable("gameBean");
        }

        setTitle(gameBean.getCateName());
        setTitleText(gameBean.getCateName());

        // Reaching the end asks for the next page; loadVideos drops the request while another one
        // runs.
        refreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadVideos(false);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The grid and adapter are built here, after onCreate, and then the first refresh starts.
        initGridViews();
        pageOffset = 0;
        loadVideos(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "游戏分类列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "游戏分类列表");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadVideos(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadVideos(true);
    }

    @Override
    public void onBackPressed() {
        // When the manager tracks only this activity, back starts MainActivity and finishes this
        // one.
        if (DYActivityManager.getInstance().size() == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    protected void initGridViews() {
        // The back control is enabled only when the manager tracks another activity besides this
        // one.
        setBackEnabled(DYActivityManager.getInstance().size() > 1);
        videoList = new ArrayList<VideoInfoBean>();
        gridAdapter = new VideoGridAdapter(videoList);
        gridView = refreshGridView.getRefreshableView();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used directly as the index into videoList.
                videoList.get(position).startVideoPlayer(getFragmentActivity());
            }
        });
        refreshGridView.setOnRefreshListener(this);
        // Pulling stays disabled until the first reply, and both callbacks then set it to
        // PULL_FROM_START.
        refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * 加载视频
     *
     * @param refresh 是否从最新的开始加载
     */
    protected void loadVideos(final boolean refresh) {
        // Only a refresh switches to the loading prompt, and a next page loads while the grid
        // stays shown.
        if (refresh) {
            promptWrapper.showLoading();
        }
        // A refresh replaces a running request, whose reply is then dropped; a next page asked
        // while a request runs is dropped.
        if (!requestInProgress || refresh) {
            refreshing = refresh;
            requestInProgress = true;
            // Each request gets a new callback, and the callbacks compare themselves with
            // listCallback, so only the newest request's reply is used.
            listCallback = createListCallback();

            // Type 1 uses getVideoListByGame, and any other type uses getCate2VideoList, both with
            // the category id and pageSize.
            if (1 == gameBean.getType_cate()) {

                if (refreshing) {
                    APIHelper.getInstance().getVideoListByGame(getContext3(), 0, pageSize, gameBean.getCate_id(), listCallback);
                } else {
                    APIHelper.getInstance().getVideoListByGame(getContext3(), videoList.size(), pageSize, gameBean.getCate_id(), listCallback);
                }

            } else if (refreshing) {
                APIHelper.getInstance().getCate2VideoList(getContext3(), 0, pageSize, gameBean.getCate_id(), listCallback);
            } else {
                APIHelper.getInstance().getCate2VideoList(getContext3(), videoList.size(), pageSize, gameBean.getCate_id(), listCallback);

            }
        }
    }

    private DefaultListCallback createListCallback() {
        return new DefaultListCallback<VideoInfoBean>(getHandler()) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing the flag here lets the next request start whether this one succeeded or
                // failed, unless a newer request replaced this one.
                if (listCallback == this) {
                    requestInProgress = false;
                }
            }

            @Override
            public void onSuccess(List<VideoInfoBean> list) {
                super.onSuccess(list);
                // A reply to a request that a refresh replaced is dropped.
                if (listCallback != this) {
                    return;
                }
                // Only the current callback gets this far, so refreshing is still the mode of this
                // request.
                if (refreshing) {
                    videoList.clear();
                }
                Util.appendList(list, videoList);
                gridAdapter.notifyDataSetChanged();
                // An empty list after the reply shows the no-data message in place of the grid.
                if (videoList.size() < 1) {
                    promptWrapper.showErrorMessage(getString(R.string.no_data_video));
                }
                refreshGridView.onRefreshComplete();
                refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (listCallback != this) {
                    return;
                }
                refreshGridView.onRefreshComplete();
                refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                // A failed load returns to the grid, which keeps the videos loaded before.
                promptWrapper.showContent();
            }
        };
    }
}
