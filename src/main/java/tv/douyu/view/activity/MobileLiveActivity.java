/*
 * Shows a paged grid of live rooms for one category, taken from the "gameBean" intent extra. Each
 * load asks for 20 rooms with the current list size as the offset, choosing a tag-id or
 * category-id endpoint from the bean's type. A requesting flag keeps loads from overlapping, and
 * listGeneration is bumped on pull-down refresh so callbacks of requests started earlier are
 * ignored. Tapping a room opens MobilePlayerActivity with the room's cover and id and sends a
 * tracking dot.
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
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MobileLiveGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.Dot.DotManager;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 游戏分类里面的直播列表
 */
public class MobileLiveActivity extends BaseBackActivity {
    private static final String TAG = "LiveActivity";
    protected int pageIndex = 0;
    PullToRefreshGridView refreshGridView;
    protected ListViewPromptMessageWrapper promptWrapper;
    protected MobileLiveGridAdapter adapter = null;

    private GridView gridView;

    protected List<LiveBean> liveList = null;

    private GameBean gameBean;//分类信息

    /**
     * True from dispatching a request until onFinish of a callback from the same generation.
     */
    private boolean requesting;
    /**
     * Incremented on each pull-down refresh; every callback captures the value current when it was
     * created.
     */
    private int listGeneration;
    /**
     * Set at the end of onCreate and sent as the start time with every room-click dot.
     */
    private long enterTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_live);

        refreshGridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
        promptWrapper = new ListViewPromptMessageWrapper(getFragmentActivity(), new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry from the prompt empties the list so the reload starts again at offset
                // 0.
                liveList.clear();
                loadLiveList(false);
            }
        }, refreshGridView.getRefreshableView());

        // Reaching the last item loads the next page only when the automatic list loading setting
        // is on.
        refreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                boolean isAutoLoading = Config.getInstance(getFragmentActivity()).isAutoListLoading();
                if (isAutoLoading) {
                    MobileLiveActivity.this.loadLiveList(false);
                }
            }
        });

        setupViews();

        // The title and every load read gameBean, so this activity expects the extra to be
        // present.
        if (getIntent().getExtras().getSerializable("gameBean") != null) {
            gameBean = (GameBean) getIntent().getExtras().getSerializable("gameBean");
            MasterLog.g("tester","MobileLiveActivity mGameBean="+gameBean.toString());
        }

        setTitle(gameBean.getTagName());
        setTitleText(gameBean.getTagName());
        pageIndex = 0;
        // The first load is the only one that shows the loading prompt.
        loadLiveList(true);
        enterTime = System.currentTimeMillis();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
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

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Bumping the generation makes the in-flight request stale: e.g. a request made at
        // generation 0 finishes after refresh moved to 1, so its data is dropped and it does not
        // touch the requesting flag that the new request now owns.
        listGeneration++;
        // Cleared by hand because the stale request's onFinish will no longer reset it, so the
        // fresh load below can start at once.
        requesting = false;
        // Emptying the list makes the next request start at offset 0.
        liveList.clear();
        adapter.notifyDataSetChanged();
        loadLiveList(false);
    }

    /**
     * 上拉加载更多数据
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Loads the next page; while a request is pending this call sends nothing.
        loadLiveList(false);
    }

    @Override
    public void onBackPressed() {
        // When this is the only tracked activity, back opens MainActivity instead of leaving the
        // task empty.
        if (DYActivityManager.getInstance().size() == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化相关属性
     */
    protected void setupViews() {
        // The back control is shown only when another activity exists, matching the onBackPressed
        // branch.
        setBackEnabled(DYActivityManager.getInstance().size() > 1);
        liveList = new ArrayList<>();
        this.adapter = new MobileLiveGridAdapter(this.liveList, this);

        gridView = refreshGridView.getRefreshableView();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!((SoraApplication) getFragmentActivity().getApplication()).isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getFragmentActivity(), getString(R.string.network_disconnect), R.id.notify_live, null);
                } else {
                    Bundle bundle = new Bundle();
                    // Positions index liveList directly because the adapter was built on the same
                    // list.
                    bundle.putString("roomCover", liveList.get(position).getVertical_src());
                    bundle.putString("roomId", liveList.get(position).getId());

                    SwitchUtil.startActivity(getFragmentActivity(), MobilePlayerActivity.class, bundle);
                    // Sends the click time and the page entry time as strings plus the clicked
                    // room id.
                    DotManager.sendDotWithRid(System.currentTimeMillis()+"",enterTime+"","v_yanzhi_mobile", "ac_mobile_live",liveList.get(position).getId(),"0");


                }
            }
        });
        refreshGridView.setOnRefreshListener(this);
        // Pulling stays disabled until the first request finishes; onFinish then enables
        // pull-from-start.
        refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * 加载直播列表
     */
    protected void loadLiveList(boolean isFirstLoad) {
        if (isFirstLoad) {
            promptWrapper.showLoading();
        }
        if (!requesting) {
            // The offset is the number of rooms already held, e.g. after two pages of 20 the next
            // request asks from 40.
            if (gameBean.getTypeId() == GameBean.TypeID.TAG_ID) {
                APIHelper.getInstance().getLiveByGameId(getContext3(), liveList.size(), 20, gameBean.getTag_id(), createListCallback());
            } else if (gameBean.getTypeId() == GameBean.TypeID.CATE_ID) {
                APIHelper.getInstance().getLiveByCateId(getContext3(), liveList.size(), 20, gameBean.getCate_id(), createListCallback());
            }
            // Set after dispatch; the callback's onFinish clears it again when the generation
            // still matches.
            requesting = true;
        }
    }

    private DefaultListCallback createListCallback() {
        // Captured so each callback can tell whether a refresh has happened since it was created.
        final int generation = listGeneration;
        return new DefaultListCallback<LiveBean>(getHandler()) {

            @Override
            public void onFinish() {
                super.onFinish();
                // Only a current callback releases the flag; otherwise a stale one could clear it
                // while a newer request is still running.
                if (generation == listGeneration) {
                    requesting = false;
                }
                // Runs after every finish, stale or not, which is what first enables pull-down.
                refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onSuccess(List<LiveBean> data) {
                super.onSuccess(data);
                // Stale pages are dropped so rooms from before a refresh are not mixed into the
                // new list.
                if (generation != listGeneration) {
                    return;
                }
                Util.appendList(data, liveList);
                adapter.notifyDataSetChanged();

                // An empty list after a successful load shows the no-data message instead of a
                // blank grid.
                if (liveList.size() < 1) {
                    promptWrapper.showErrorMessage(getString(R.string.no_data));
                }
                refreshGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                refreshGridView.onRefreshComplete();
                // A failure shows the current content without an error message; the error is only
                // logged.
                promptWrapper.showContent();
                MasterLog.g(TAG, "error:" + errorMsg);

            }
        };
    }
}
