/*
 * Shows a paged grid of live rooms for one game category, passed in the intent as a serialized
 * GameBean. onCreate reads the bean and wires the retry prompt and the last-item listener, and
 * onPostCreate builds the list and adapter, then asks for the first page. Every later load (retry,
 * pull-down, pull-up, reaching the last item) goes through loadData, which requests 20 rooms
 * starting at the current list size. The loading flag makes loadData skip while a request is
 * pending, and the pull mode stays disabled until the first response arrives.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.LiveGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 各游戏分类列表界面
 */
public class LiveActivity extends BaseBackActivity {
    private static final String TAG = "LiveActivity";

    PullToRefreshGridView refreshGridView;
    protected ListViewPromptMessageWrapper promptWrapper;
    private GridView gridView;
    private GameBean gameBean;

    protected int page = 0;
    protected LiveGridAdapter adapter = null;
    protected List<LiveBean> liveList = null;
    /**
     * True from the moment a request is issued until the callback's onFinish runs; while it is
     * set, loadData returns early, so repeated triggers do not fetch the same offset twice.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        refreshGridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
        promptWrapper = new ListViewPromptMessageWrapper(getFragmentActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears the list so the next request starts again at offset 0.
                liveList.clear();
                loadData(false);
            }
        }, refreshGridView.getRefreshableView());

        // The category arrives as a serializable extra under "gameBean"; the title and every
        // request read it.
        if (getIntent().getExtras().getSerializable("gameBean") != null) {
            gameBean = (GameBean) getIntent().getExtras().getSerializable("gameBean");
            MasterLog.g("microzhang", "LiveActivity mGameBean=" + gameBean.toString());
        }

        setTitle(gameBean.getTagName());
        setTitleText(gameBean.getTagName());


        refreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last item loads more only when the auto-loading setting is on;
                // otherwise this trigger does nothing.
                if (Config.getInstance(getFragmentActivity()).isAutoListLoading()) {
                    loadData(false);
                }
            }
        });

        // Pulling stays off until the first response; both callback branches then switch on
        // pull-from-start.
        refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setupList must run before loadData, because loadData reads liveList.size() and the
        // callback writes into liveList and adapter.
        setupList();
        page = 0;
        loadData(true);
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
        // Clearing first makes the request offset 0, so a pull-down reloads from the start instead
        // of appending.
        liveList.clear();
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Without clearing, the offset is the current size, so the next 20 rooms are appended
        // after the existing ones.
        loadData(false);
    }

    @Override
    public void onBackPressed() {
        // When the manager holds only this activity, back opens MainActivity and finishes this one
        // instead of leaving the app.
        if (DYActivityManager.getInstance().size() == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    protected void setupList() {
        // The back button is shown only when another activity sits below this one.
        setBackEnabled(DYActivityManager.getInstance().size() > 1);
        liveList = new ArrayList<LiveBean>();
        // The adapter holds this same list instance, so appending to liveList and calling
        // notifyDataSetChanged updates the grid.
        adapter = new LiveGridAdapter(this, liveList);
        gridView = refreshGridView.getRefreshableView();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((LiveGridAdapter) parent.getAdapter()).getItem(position).startPlayActivity(getFragmentActivity());
            }
        });
        refreshGridView.setOnRefreshListener(this);
    }

    protected void loadData(boolean showLoadingDialog) {
        // The loading prompt is shown before the in-flight check, so it appears even when the
        // request itself is skipped.
        if (showLoadingDialog) {
            promptWrapper.showLoading();
        }
        if (loading) {
            return;
        }
        // The offset is liveList.size() and the page size 20: with 40 rooms loaded, the request
        // asks for rooms 40 to 59 of this tag or category.
        if (gameBean.getTypeId() == GameBean.TypeID.TAG_ID) {
            APIHelper.getInstance().getLiveByGameId(getContext3(), liveList.size(), 20, gameBean.getTag_id(), createCallback());
        } else if (gameBean.getTypeId() == GameBean.TypeID.CATE_ID) {
            APIHelper.getInstance().getLiveByCateId(getContext3(), liveList.size(), 20, gameBean.getCate_id(), createCallback());
        }

        loading = true;
    }

    private DefaultListCallback<LiveBean> createCallback() {
        return new DefaultListCallback<LiveBean>(getHandler()) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing the flag here lets the next trigger issue a new request.
                loading = false;
            }

            @Override
            public void onSuccess(List<LiveBean> liveBeansList) {
                super.onSuccess(liveBeansList);
                // Appends the new page to the shared list; an empty page leaves it as it was.
                Util.appendList(liveBeansList, liveList);
                adapter.notifyDataSetChanged();
                // The no-data prompt appears only when the whole list is still empty after
                // appending, that is, when the first page came back with nothing.
                if (liveList.size() < 1) { //无数据
                    promptWrapper.showErrorMessage(LiveActivity.this.getString(R.string.no_data));
                }
                refreshGridView.onRefreshComplete();
                refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onFailure(String message, String error) {
                super.onFailure(message, error);
                refreshGridView.onRefreshComplete();
                refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // The server's message goes into the prompt, whose click handler clears the list
                // and retries.
                promptWrapper.showErrorMessage(message);
                MasterLog.g(TAG, "error:" + error);
            }
        };
    }
}
