/*
 * Shows rooms for one tag from the "gameBean" extra in two tabs sharing one adapter: tab 0 (hot)
 * loads through MZFaceScorePresenter and tab 1 (near) through MZSecondNearPresenter. Each request
 * carries a mode, 1 for a fresh first page and 2 for an appended page, plus an offset and
 * PAGE_SIZE. The presenters answer through showMzFaceScores, showNearRooms and showNearTotal,
 * which update the adapter, loadOffset and the per-tab cache. Near requests pass a location
 * permission check first; if it fails, onRequestPermissionsResult reissues the load once granted.
 */
package tv.douyu.nf.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.repository.MZFaceScoreRepository;
import tv.douyu.core.model.repository.MZSecondLevelNearRepository;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.MZFaceScoreContract;
import tv.douyu.nf.Contract.MZSecondNearContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.MZFaceScoreAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.presenter.MZFaceScorePresenter;
import tv.douyu.nf.presenter.MZSecondNearPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.helper.NiftyNotification;

public class MZFaceScoreActivity extends FaceScoreBaseActivity implements MZFaceScoreContract.View, MZSecondNearContract.View {
    /**
     * Static, so shared by every instance; initViews3 overwrites it from the app config's LBS
     * refresh value.
     */
    static long cacheTimeout = 30;
    private static final int PAGE_SIZE = 20;
    private static final String TAG = MZFaceScoreActivity.class.getSimpleName();
    long elapsedTime = 0;
    private MZFaceScoreRepository hotRepository;
    private MZSecondLevelNearRepository nearRepository;
    private MZFaceScorePresenter hotPresenter = new MZFaceScorePresenter();
    private MZSecondNearPresenter nearPresenter = new MZSecondNearPresenter();
    private Game game;
    private GameBean gameBean;
    private MZFaceScoreAdapter adapter;
    /**
     * Number of items already shown for the current tab, used as the offset of the next appended
     * page; retry, refresh and tab switches reset it to 0 before asking for page one.
     */
    private int loadOffset = 0;
    /**
     * Cleared just before a paging request so repeated scroll events at the bottom do not send it
     * twice; every show callback sets it back to true.
     */
    private boolean canLoadMore = true;
    private Activity activity;
    /**
     * Last data shown per tab, kept so a tab can be redisplayed offline without a request; hasData
     * reads these lists.
     */
    private List<WrapperModel> hotRoomList = new ArrayList<>();
    private List<WrapperModel> nearRoomList = new ArrayList<>();

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.empty_message)
    TextView empty_message;
    @InjectView(R.id.empty_retry)
    TextView empty_retry;

    @Override
    protected int getLayoutId() {
        return R.layout.nf_activity_face_score;
    }

    /**
     * Reads the tag from the intent, creates the adapter, repositories and presenters only where
     * not yet created, wires the list, then requests page one for the selected tab. Without a
     * "gameBean" extra the whole setup block is skipped.
     */
    @Override
    protected void initViews3() {
        activity = this;
        // Long.parseLong throws NumberFormatException if the config value is not a plain decimal
        // number.
        cacheTimeout = Long.parseLong(AppConfig.getInstance().getLbsRefresh());
        Bundle bundle = this.getIntent().getExtras();
        gameBean = (GameBean) bundle.getSerializable("gameBean");
        if (gameBean != null) {
            MasterLog.g(TAG, "点击了 gameBean = " + gameBean.toString());
            setTitleText(gameBean.getTagName());
            game = DataConvert.toGame(gameBean);

            if (adapter == null) {
                adapter = new MZFaceScoreAdapter(null);
            }
            if (hotRepository == null) {
                hotRepository = new MZFaceScoreRepository(this);
                hotPresenter.setRepository(hotRepository);
                hotPresenter.setView(this);
            }
            if (nearRepository == null) {
                nearRepository = new MZSecondLevelNearRepository(getContext3());
                nearPresenter.setRepository(nearRepository);
                nearPresenter.setView(this);
            }
            initRecyclerView();
        }



        MasterLog.g(TAG, "currentState=" + selectedTab);
        if (selectedTab == 1) {   // 当前用户在点击附近tab时 用户从其它页面跳转到附近
            MasterLog.g(TAG, "onResume get near data");
            // The near tab needs location permission; if it is not held yet, the load is left to
            // onRequestPermissionsResult.
            if (!PermissionUtils.checkAndRequestPermissions(this, PermissionUtils.REQUEST_CODE_LOCATION)) {
                return;
            }
            nearPresenter.requestNearRooms(1, "", "", "", 0, PAGE_SIZE);
        } else {
            MasterLog.g(TAG, "onResume get hot data");
            hotPresenter.requestMzFaceScores(1, game.getTag_id(), 0, PAGE_SIZE);
        }

        // The hot_reco_btn inside the near-tab empty view switches to the hot tab, marking it
        // selected and loading it; it does nothing when the hot tab is already selected.
        nearEmpty.findViewById(R.id.hot_reco_btn).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedTab != 0) {
                            setTabSelected(true, false);
                            selectedTab = 0;
                            onHotTabSelected();
                        }
                    }
                });
    }

    private void showContent() {
        if (ptrframe != null)
            ptrframe.setVisibility(View.VISIBLE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void hideContent() {
        if (ptrframe != null)
            ptrframe.setVisibility(View.GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reports whether the selected tab has cached rooms: tab 0 checks hotRoomList, tab 1
     * nearRoomList, and any other value falls back to the adapter's current data. It decides
     * between cached content and an error state when offline and after near totals arrive.
     */
    @Override
    boolean hasData() {
        if (selectedTab == 0) {
            MasterLog.g(TAG, "hasData roomList=" + hotRoomList.size());
            return !(hotRoomList == null || hotRoomList.isEmpty());
        } else if (selectedTab == 1) {
            MasterLog.g(TAG, "hasData nearRoomList=" + nearRoomList.size());
            return !(nearRoomList == null || nearRoomList.isEmpty());
        } else {
            MasterLog.g(TAG, "hasData error");
            return !(adapter == null || adapter.getData().isEmpty());
        }
    }

    /**
     * The hot/near tab container is shown only when the tag's push_nearby flag equals "1"; without
     * a gameBean its visibility is left unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (gameBean != null) {
            if ("1".equals(gameBean.getPush_nearby())) {//是否显示附近的DouyuRoom
                setHotNearContainerVisible(true);
            } else {
                setHotNearContainerVisible(false);
            }
        }
    }

    /**
     * Releases both presenters and resets tab, offset and paging flag; the cached lists are
     * emptied and then dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hotPresenter != null) hotPresenter.destroy();
        if (nearPresenter != null) nearPresenter.destroy();
        if (adapter != null)
            adapter = null;
        selectedTab = 0;
        this.loadOffset = 0;
        hotRoomList.clear();
        hotRoomList = null;
        nearRoomList.clear();
        nearRoomList = null;
        canLoadMore = true;
    }

    /**
     * Switching to hot destroys the near presenter first, hides the list and shows state 0 while
     * deciding. Offline, cached hot rooms go back into the adapter without a request, or state 1
     * is shown if there are none. Online, the offset and cache are reset and page one is requested
     * from offset 0.
     */
    @Override
    protected void onHotTabSelected() {
        PointManager.getInstance().dot("click_recom_yanzhi_hot|page_home");
        MasterLog.g(TAG, "onHotClick= 热门 按钮 点击");

        if(nearPresenter!=null){
            nearPresenter.destroy();
        }
        selectedTab = 0;
        hideContent();
        switchState(0);
        if (!NetUtil.isNetworkAvailable(getContext3())) {
            MasterLog.g(TAG, "颜值 onHotClick 网络断开了 返回");
            if (hasData()) {
                MasterLog.g(TAG, "1 onHotClick hasData=" + hasData());
                hideAllStates();
                showContent();
                adapter.setNewData(hotRoomList);
            } else {
                MasterLog.g(TAG, "2 onHotClick hasData=" + hasData());
                switchState(1);
            }
        } else {
            this.loadOffset = 0;
            canLoadMore = true;
            hotRoomList.clear();
            MasterLog.g(TAG, "getRoomList-----");
            hotPresenter.requestMzFaceScores(1, game.getTag_id(), 0, PAGE_SIZE);
        }
    }

    /**
     * Mirrors onHotTabSelected for the near tab. The location permission check comes before the
     * offset and cache are reset, so a failed check leaves the previous offset and near cache
     * untouched.
     */
    @Override
    protected void onNearTabSelected() {
        PointManager.getInstance().dot("click_recom_yanzhi_near|page_home");
        MasterLog.g(TAG, "颜值 onNearClick=附近");

       if(hotPresenter!=null){
           hotPresenter.destroy();
       }
        selectedTab = 1;
        hideContent();
        switchState(0);
        if (!NetUtil.isNetworkAvailable(getContext3())) {
            MasterLog.g(TAG, "颜值 onNearClick 网络断开了 返回");
            if (hasData()) {
                MasterLog.g(TAG, "1 onNearClick hasData=" + hasData());
                hideAllStates();
                showContent();
                adapter.setNewData(nearRoomList);
            } else {
                MasterLog.g(TAG, "2 onNearClick hasData=" + hasData());
                hideContent();
                switchState(1);
            }
        } else {
            if (!PermissionUtils.checkAndRequestPermissions(this, PermissionUtils.REQUEST_CODE_LOCATION)) {
                return;
            }
            this.loadOffset = 0;
            canLoadMore = true;
            nearRoomList.clear();
            nearPresenter.requestNearRooms(1, "", "", "", 0, PAGE_SIZE);
        }
    }


    /**
     * Receives hot rooms: mode 1 replaces the adapter contents and mode 2 appends, and either way
     * loadOffset grows by the page size. For example it is 20 after a first page from offset 0,
     * then 35 after a 15-item second page; the hot cache then points at the adapter's data. An
     * empty first page hides the list and shows state 2 with the no-data text, while an empty
     * later page changes nothing on screen. canLoadMore always ends true.
     */
    @Override
    public void showMzFaceScores(int by, List<WrapperModel> list) {
        MasterLog.g(TAG, "onReceiveRoomList=======================");
        showContent();
        if (list != null && list.size() > 0) {
            if (by == 1) {
                adapter.setNewData(list);
                this.loadOffset += list.size();
            } else {
                loadOffset += list.size();
                adapter.addData(list);
                canLoadMore = true;
            }
            hotRoomList = adapter.getData();
        } else {
            if (by == 1) {
                hideContent();
                switchState(2);
                empty_message.setText(getResources().getString(R.string.nf_live_no_data));
            }
        }
        canLoadMore = true;
    }

    /**
     * Receives near rooms. Unlike the hot callback, mode 1 sets loadOffset to the page size
     * instead of adding to it, and only modes 1 and 2 touch the adapter. An empty first page hides
     * the list and shows state 3. Each room is cast to Room for logging, so every item's object
     * must be a Room.
     */
    @Override
    public void showNearRooms(int by, List<WrapperModel> list) {
        MasterLog.g(TAG, "onReceiveNearRoomList -----");
        if (list == null || list.isEmpty()) {
            if (by == 1) {
                hideContent();
                switchState(3);
            }
        } else {
            showContent();
            for (WrapperModel model : list) {
                Room object = (Room) model.getObject();
                MasterLog.g(TAG, "onReceiveNearRoomList room=" + object.toString());
            }
            if (by == 1) {
                adapter.setNewData(list);
                loadOffset = list.size();
            } else if (by == 2) {
                adapter.addData(list);
                loadOffset += list.size();
            }
            nearRoomList = adapter.getData();
        }
        canLoadMore = true;
    }

    /**
     * Handles the near-list outcome code. 0 or 2 show the list if the selected tab has cached data
     * and state 2 otherwise, and do nothing before the list view is bound. -1 hides everything and
     * shows the location permission view; any other value is ignored.
     */
    @Override
    public void showNearTotal(int nearType) {
        if (nearType == 2 || nearType == 0) {
            if (recyclerView != null) {
                if (!hasData()) {
                    hideContent();
                    switchState(2);
                } else {
                    showContent();
                    hideAllStates();
                    empty_message.setVisibility(View.GONE);
                }
            }
        } else if (nearType == -1) {
            hideAllStates();
            hideContent();
            npPermission.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Once location permission is granted, the permission view is hidden and page one of the
     * selected tab is requested again, completing loads dropped by a failed check. A denial shows
     * state 4 with the list hidden.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String permissions[], @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // REQUEST_CODE_LOCATION is the request code used by every checkAndRequestPermissions call in this class.
            case PermissionUtils.REQUEST_CODE_LOCATION:
                if (PermissionUtils.allGranted(grantResults)) {
                    npPermission.setVisibility(View.GONE);
                    ptrframe.setVisibility(View.VISIBLE);
                    MasterLog.g(TAG, "currentState=" + selectedTab);
                    if (selectedTab == 1) {
                        MasterLog.g(TAG, "onRequestPermissionsResult get near data");
                        nearPresenter.requestNearRooms(1, "", "", "", 0, PAGE_SIZE);
                    } else {
                        MasterLog.g(TAG, "onRequestPermissionsResult get hot data");
                        hotPresenter.requestMzFaceScores(1, game.getTag_id(), 0, PAGE_SIZE);
                    }
                } else {
                    switchState(4);
                    hideContent();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets up grid spacing, the shared adapter, bottom-of-list paging and item clicks.
     */
    private void initRecyclerView() {
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //判断是RecyclerView处于什么状态
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {  //滑动到底部了时,加载数据
                    // The bottom is reached when visible extent plus scroll offset covers the
                    // whole scroll range. Paging starts only once the adapter holds at least
                    // PAGE_SIZE items, so a first page of fewer than 20 never asks for more.
                    if (adapter != null && adapter.getData().size() >= PAGE_SIZE) {
                        if (canLoadMore) { // 防止在同一高度重复刷新
                            if (!NetUtil.isNetworkAvailable(getContext())) {
                                ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
                            } else {
                                // Cleared before the request so later scroll events wait for the
                                // show callback; if the near permission check then fails, it stays
                                // false until a retry, refresh, tab switch or callback sets it
                                // again.
                                canLoadMore = false;
                                MasterLog.g(TAG, "currentState=" + selectedTab);
                                if (selectedTab == 1) {
                                    MasterLog.g(TAG, "onScrolled get near data");
                                    if (!PermissionUtils.checkAndRequestPermissions(MZFaceScoreActivity.this, PermissionUtils.REQUEST_CODE_LOCATION)) {
                                        return;
                                    }
                                    // The next page starts at loadOffset, for example offset 20
                                    // after one full page.
                                    nearPresenter.requestNearRooms(2, "", "", "", loadOffset, PAGE_SIZE);
                                } else {
                                    MasterLog.g(TAG, "onScrolled get hot data");
                                    hotPresenter.requestMzFaceScores(2, game.getTag_id(), loadOffset, PAGE_SIZE);
                                }
                            }
                        }
                    }
                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // Offline taps show a network notice and open nothing.
                if (!((SoraApplication) activity.getApplicationContext()).isNetworkConnected()) {
                    NiftyNotification.getInstance().show(activity, getString(R.string.network_disconnect), R.id.notify_live, null);
                    return;
                }
                // Each item must wrap a Room; the room is converted to a LiveBean whose vertical
                // cover and id are passed to MobilePlayerActivity.
                Room object = (Room) ((WrapperModel) adapter.getItem(position)).getObject();
                if (object != null) {
                    LiveBean live = DataConvert.toLiveBean(object);
                    Bundle bundle = new Bundle();
                    bundle.putString("roomCover", live.getVertical_src());
                    bundle.putString("roomId", live.getId());
                    SwitchUtil.startActivity(activity, MobilePlayerActivity.class, bundle);
                    // The analytics event is chosen by MZBaseAdapterActivity.currentTab, not by
                    // this activity's selectedTab.
                    if (MZBaseAdapterActivity.currentTab == 0) {
                        PointManager.getInstance().dot("click_recom_yanzhi_hot_room|page_home", DotUtil.buildPosRidParams(position, live.getId()));
                    } else {
                        PointManager.getInstance().dot("click_recom_yanzhi_near_room|page_home", DotUtil.buildPosRidParams(position, live.getId()));
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.room_null));
                }
            }
        });
    }

    /**
     * Bound by the injector to the retry view with debouncing. Offline it only shows a toast;
     * online it restarts the selected tab from page one, with the same permission gate for the
     * near tab.
     */
    @OnClick(R.id.retry)
    public void retry() {
        MasterLog.g(TAG, "retry-------------");
        if (!NetUtil.isNetworkAvailable(getContext3())) {
            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
        } else {
            this.loadOffset = 0;
            canLoadMore = true;
            MasterLog.g(TAG, "retry currentState=" + selectedTab);
            if (selectedTab == 1) {   // 当前用户在点击附近tab时 用户从其它页面跳转到附近
                MasterLog.g(TAG, "retry get near data");
                if (!PermissionUtils.checkAndRequestPermissions(this, PermissionUtils.REQUEST_CODE_LOCATION)) {
                    return;
                }
                nearPresenter.requestNearRooms(1, "", "", "", 0, PAGE_SIZE);
            } else {
                MasterLog.g(TAG, "retry get hot data");
                hotPresenter.requestMzFaceScores(1, game.getTag_id(), 0, PAGE_SIZE);
            }
        }
    }

    /**
     * Gives a two-column grid its gutters, with d as the nf_dp_10 dimension. Items at even index
     * (left column) get d on the left and d/2 on the right, odd-index items the reverse, and the
     * first two items also get 20 px on top. For example, item 0 gets (d, 20, d/2, 0), item 1 gets
     * (d/2, 20, d, 0) and item 2 gets (d, 0, d/2, 0).
     */
    class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * True when pos is odd, since it tests pos + 1; with positions counted from 0, that is the
         * right column.
         */
        private boolean isEvenPosition(int pos) {
            return (pos + 1) % 2 == 0;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view);
            // Header items get negative positions here, which also fall into the first-row
            // branches below.
            position -= adapter.getHeaderCount();

            if (!isEvenPosition(position) && position <= 1) {
                outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10), 20, (int) getResources().getDimension(R.dimen.nf_dp_10) / 2, 0);
            }
            if (isEvenPosition(position) && position <= 1) {
                outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10) / 2, 20, (int) getResources().getDimension(R.dimen.nf_dp_10), 0);
            }

            if (!isEvenPosition(position) && position > 1) {
                outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10), 0, (int) getResources().getDimension(R.dimen.nf_dp_10) / 2, 0);
            }
            if (isEvenPosition(position) && position > 1) {
                outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10) / 2, 0, (int) getResources().getDimension(R.dimen.nf_dp_10), 0);
            }
        }
    }

    /**
     * Pull-to-refresh restarts the selected tab from page one, with the same permission gate for
     * the near tab.
     */
    @Override
    protected void refreshData(PtrFrameLayout ptrframe) {
        this.loadOffset = 0;
        canLoadMore = true;
        MasterLog.g(TAG, "onRefreshStart currentState=" + selectedTab);
        if (selectedTab == 1) {
            MasterLog.g(TAG, "onRefreshStart get near data");
            if (!PermissionUtils.checkAndRequestPermissions(this, PermissionUtils.REQUEST_CODE_LOCATION)) {
                return;
            }
            nearPresenter.requestNearRooms(1, "", "", "", 0, PAGE_SIZE);
        } else {
            MasterLog.g(TAG, "onRefreshStart get hot data");
            hotPresenter.requestMzFaceScores(1, game.getTag_id(), 0, PAGE_SIZE);
        }
    }

    /**
     * Returns the activity itself; the scroll listener's network check uses it.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
