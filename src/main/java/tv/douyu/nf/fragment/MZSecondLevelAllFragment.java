/*
 * Shows a two-column grid of live rooms for one second-level tag. It switches between a hot list
 * and a nearby list according to the shared MZBaseAdapterActivity.selectedTab, where 0 means hot
 * and 1 means near. onAttach reads the Game and single flag and picks the hot presenter's
 * repository; initView builds the adapter, spacing and listeners; lazyLoad, pull-to-refresh, retry
 * and EventBus tab clicks then ask a presenter for a page. The presenters call back into
 * showSecondLevel or showNearRooms, which drop results for the tab that is not selected and
 * otherwise replace or append data, caching it per tab. The near list is only fetched once the
 * permission check for request code 15 passes.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.EventClick;
import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.bean.TagIdsBean;
import tv.douyu.core.model.repository.MZSecondAllRepository;
import tv.douyu.core.model.repository.MZSecondAllSingleRepository;
import tv.douyu.core.model.repository.MZSecondLevelNearRepository;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.MZSecondLevelContract;
import tv.douyu.nf.Contract.MZSecondNearContract;
import tv.douyu.nf.activity.MZBaseAdapterActivity;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.MZSecondLevelAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.presenter.MZSecondLevelPresenter;
import tv.douyu.nf.presenter.MZSecondNearPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.eventbus.ResultHotEvent;

/**
 * Acts as the view for both contracts, so each presenter calls back into this one instance.
 */
public class MZSecondLevelAllFragment extends PullRefreshFragment implements MZSecondLevelContract.View, MZSecondNearContract.View {

    private static final String TAG = MZSecondLevelAllFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String KEY_GAME = "secondGame";
    private static final String KEY_IS_SINGLE = "isSingle";

    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;

    private MZSecondLevelAdapter adapter;

    /**
     * Cleared when a load-more request is sent and set again by page callbacks, refresh, retry and
     * tab switches, so scrolling at the bottom sends one request at a time.
     */
    private boolean canLoadMore;
    /**
     * Page size for every request. Load-more only fires once the adapter holds at least this many
     * items, so a shorter first page never pages.
     */
    private static final int PAGE_SIZE = 20;
    private int verticalSpacing;
    private int horizontalSpacing;

    private Game game;

    private MZSecondLevelPresenter hotPresenter = new MZSecondLevelPresenter();
    private MZSecondNearPresenter nearPresenter = new MZSecondNearPresenter();
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(R.id.empty_message)
    TextView empty_message;
    @InjectView(R.id.empty_retry)
    TextView empty_retry;
    @InjectView(R.id.np_permission)
    View npPermission;
    @InjectView(R.id.hot)
    LinearLayout hot;
    @InjectView(R.id.near)
    LinearLayout near;
    @InjectView(R.id.hot_reco_btn)
    TextView hot_reco_btn;
    /**
     * Offset for the next load-more. A first page sets it to that page's size, and each appended
     * page adds to it, for example 20 and then 40.
     */
    private int loadedCount = 0;
    private MZSecondAllRepository hotRepository;
    private MZSecondLevelNearRepository nearRepository;
    /**
     * Receives the game's tag id in onAttach; lazyLoad only fetches once that id is non-null.
     */
    private TagIdsBean tagIds = new TagIdsBean();
    private boolean isSingle;
    private MZSecondAllSingleRepository singleRepository;
    /**
     * Per-tab caches, so switching tabs can redisplay a list without refetching. After each page
     * they are reassigned to adapter.getData().
     */
    private List<WrapperModel> hotRoomList = new ArrayList<>();
    private List<WrapperModel> nearRoomList = new ArrayList<>();

    /**
     * Packs the game and single flag into arguments so they come back in onAttach. game must be
     * non-null here because its tag id is logged.
     */
    public static MZSecondLevelAllFragment newInstance(Game game, boolean isSingle) {
        Bundle bundle = new Bundle();
        MasterLog.g(TAG,"game.getTag_id="+game.getTag_id());
        bundle.putParcelable(KEY_GAME, game);
        bundle.putBoolean(KEY_IS_SINGLE, isSingle);
        MZSecondLevelAllFragment fragment = new MZSecondLevelAllFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_third_level;
    }

    /**
     * isSingle picks the single or the all repository for the hot presenter. Each repository is
     * created only while its field is null, so a repeated attach keeps the existing one. Without a
     * game the list is hidden and the empty state is shown. The near presenter is set up whenever
     * arguments exist.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.g(TAG,"onAttach~~~");
        if (getArguments() != null) {
            game = getArguments().getParcelable(KEY_GAME);
            isSingle = getArguments().getBoolean(KEY_IS_SINGLE);
            MasterLog.g(TAG,"game="+game + " , isSingle="+isSingle);
            if (game!=null) {
                tagIds.setSecondTagId(game.getTag_id());
                tagIds.setSecondTagName(game.getTag_name());
                if (isSingle) {
                    MasterLog.g(TAG,"onAttach game.getTag_id="+game.getCate_id()+" , game.getTag_name"+game.getTag_name());
                    if (singleRepository==null){
                        singleRepository = new MZSecondAllSingleRepository(context);
                        hotPresenter.setRepository(singleRepository);
                    }
                }else {
                    if (hotRepository==null){
                        hotRepository =new MZSecondAllRepository(context);
                        hotPresenter.setRepository(hotRepository);
                    }
                }
                hotPresenter.setView(this);
            }else{
                hideList();
                showState(STATE_EMPTY);
                MasterLog.g(TAG,"game=null");
            }

            if (nearRepository==null){
                nearRepository = new MZSecondLevelNearRepository(getContext());
                nearPresenter.setRepository(nearRepository);
                nearPresenter.setView(this);
            }

        }
    }

    /**
     * Both presenters are destroyed here, pairing with their setup in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (game != null) {
            MasterLog.g(TAG, "onDetach game.getTag_id="+game.getCate_id()+" , game.getTag_name"+game.getTag_name());
        }
        if (hotPresenter!=null){
            hotPresenter.destroy();
        }
        if (nearPresenter!=null){
            nearPresenter.destroy();
        }
    }

    /**
     * The spacing is read before initPtrHeader adds the item decoration that uses it. The EventBus
     * registration is paired with unregister in onDestroyView.
     */
    @Override
    protected void initView() {
        super.initView();
        verticalSpacing = (int) getResources().getDimension(R.dimen.nf_dp_8);
        horizontalSpacing = (int) getResources().getDimension(R.dimen.nf_dp_5);
        EventBus.getDefault().register(this);
        initPtrHeader();

        // The hot recommendation button only posts a ResultHotEvent; handling it is left to the
        // event's subscribers.
        hot_reco_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ResultHotEvent());
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dropping the adapter makes initPtrHeader build a fresh one when the view is recreated.
        if (adapter != null) {
            adapter = null;
        }
    }

    /**
     * Fetches the first page only when the fragment is visible, the selected tab has no cached
     * data and a tag id exists. Otherwise it resets the views and redisplays the cached list for
     * the selected tab, and that also happens when the fragment is not visible.
     */
    @Override
    protected void lazyLoad(boolean isVisibleToUser) {
        super.lazyLoad(isVisibleToUser);
        MasterLog.g(TAG, "onLazyVisible~~~");
        if (isVisibleToUser && !hasData()&&tagIds.getSecondTagId()!=null) {
            if (MZBaseAdapterActivity.selectedTab == 1) {
                hideList();
                MasterLog.g(TAG, "onLazyVisible get nearEmpty data");
                // Without permission the prompt view is shown, and the near request waits for
                // onRequestPermissionsResult.
                if (!PermissionUtils.checkAndRequestFragmentPermissions(this,15)){
                    if (npPermission != null) {
                        npPermission.setVisibility(View.VISIBLE);
                    }
                    hideList();
                }else{
                    if (npPermission != null) {
                        npPermission.setVisibility(View.GONE);
                    }
                    nearPresenter.requestNearRooms(1,"",tagIds.getSecondTagId(),"",0,PAGE_SIZE);
                }

            } else{
                MasterLog.g(TAG, "onLazyVisible get hotEmpty data");
                // Any tab value other than 1 takes the hot request.
                hotPresenter.requestSecondLevelGames(1, game.getTag_id(), 0, PAGE_SIZE);
            }

        } else{//否则直接展示已有列表
            resetViews();
            showList();
            if (MZBaseAdapterActivity.selectedTab == 0){
                if (adapter!=null){
                    adapter.setNewData(hotRoomList);
                }else{
                    MasterLog.g(TAG, "STATE_HOT  adapter is null");
                }
            }else if (MZBaseAdapterActivity.selectedTab == 1){
                if (adapter!=null){
                    adapter.setNewData(nearRoomList);
                }else{
                    MasterLog.g(TAG, "STATE_NEAR  adapter is null");
                }
            }

        }
    }

    private void showList() {
        if(ptrframe!=null){
            ptrframe.setVisibility(View.VISIBLE);
        }
        if(recyclerView!=null) recyclerView.setVisibility(View.VISIBLE);
    }

    private void hideList() {
        if(ptrframe!=null) ptrframe.setVisibility(View.GONE);
        if(recyclerView!=null) recyclerView.setVisibility(View.GONE);
    }

    /**
     * Checks the cache of the selected tab. For a tab value other than 0 or 1 it falls back to the
     * adapter's current data.
     */
    @Override
    boolean hasData(){
        if (MZBaseAdapterActivity.selectedTab == 0){
            MasterLog.g(TAG, "hasData roomList=" + hotRoomList.size());
            return hotRoomList!=null && !hotRoomList.isEmpty();
        }else if (MZBaseAdapterActivity.selectedTab == 1){
            MasterLog.g(TAG, "hasData nearRoomList=" + nearRoomList.size());
            return nearRoomList!=null && !nearRoomList.isEmpty();
        }else {
            MasterLog.g(TAG, "hasData error");
            return adapter!=null && !adapter.getData().isEmpty();
        }
    }

    /**
     * EventBus delivers tab clicks here on the main thread. A switch destroys the other tab's
     * presenter, updates the shared selectedTab and shows loading. Offline, it shows the cached
     * list if there is one, or else the failed state. Online, it resets paging and clears that
     * tab's cache, then requests page one only while the fragment is visible to the user.
     */
    public void onEventMainThread(EventClick eventClick){
        if(eventClick!=null && eventClick.getType()==EventClick.TYPE_HOT_CLICK) {
            MasterLog.g(TAG, "onEventMainThread=热门");
            if(nearPresenter!=null){
                nearPresenter.destroy();
            }
            MZBaseAdapterActivity.selectedTab= 0;
            hideList();
            showState(STATE_LOADING);
            if (!NetUtil.isNetworkAvailable(getContext())){
                MasterLog.g(TAG, "onEventMainThread= TYPE_HOT_CLICK---网络断开了 返回");
                if (hasData()){
                    resetViews();
                    showList();
                    adapter.setNewData(hotRoomList);
                }else{
                    ptrframe.setVisibility(View.GONE);
                    showState(STATE_FAILED);
                }

            }else {
                loadedCount = 0;
                canLoadMore = true;
                MasterLog.g(TAG, "getRoomList-----" );
                hotRoomList.clear();
                if (getUserVisibleHint()) {
                    hotPresenter.requestSecondLevelGames(1, game.getTag_id(),0 ,PAGE_SIZE);
                }
            }

        }
        else if (eventClick!=null&&eventClick.getType()== EventClick.TYPE_NEAR_CLICK){
            MasterLog.g(TAG, "onEventMainThread=附近");
            if(hotPresenter!=null) hotPresenter.destroy();
            MZBaseAdapterActivity.selectedTab = 1;
            hideList();
            showState(STATE_LOADING);
            if (!NetUtil.isNetworkAvailable(getContext())){
                MasterLog.g(TAG, "onEventMainThread= TYPE_NEAR_CLICK---网络断开了 返回");
                if (hasData()){
                    resetViews();
                    showList();
                    adapter.setNewData(nearRoomList);
                }else{
                    ptrframe.setVisibility(View.GONE);
                    showState(STATE_FAILED);
                }
            }else {
                // If permission is missing, the near fetch is left to onRequestPermissionsResult.
                if (PermissionUtils.checkAndRequestFragmentPermissions(this, 15)) {
                    loadedCount = 0;
                    canLoadMore = true;
                    nearRoomList.clear();
                    if (getUserVisibleHint()) {
                        nearPresenter.requestNearRooms(1, "", tagIds.getSecondTagId(), "", 0, PAGE_SIZE);
                    }
                }
            }
        }else if(eventClick!=null&&eventClick.getType()==EventClick.TYPE_NEAR_LESS_TIME){
            MasterLog.g(TAG, "onEventMainThread=30s之内点击");
        }

    }

    /**
     * Ignores results when the adapter is gone or the near tab has since been selected. loadType 1
     * replaces the list and 2 appends, so 20 rooms and then 15 more give a loadedCount of 35. An
     * empty first page shows the empty state with the hot layout, while an empty load-more changes
     * nothing but re-enables paging.
     */
    @Override
    public void showSecondLevel(int loadType, List<WrapperModel> nwList) {
        MasterLog.g(TAG, "onReceiveRoomList -----");
        if (adapter == null) {
            return;
        }
        if (MZBaseAdapterActivity.selectedTab != 0) {
            MasterLog.g(TAG, "return currentState=" + MZBaseAdapterActivity.selectedTab + " , STATE_HOT=0");
            return;
        } else {
            showList();
            MasterLog.g(TAG, "onReceiveRoomList currentState=" + MZBaseAdapterActivity.selectedTab + " , STATE_NEAR=1");
            if (nwList != null && nwList.size() > 0) {
                if (loadType == 1) {
                    adapter.setNewData(nwList);
                    loadedCount = nwList.size();
                }else if (loadType==2){
                    adapter.addData(nwList);
                    loadedCount += nwList.size();
                }
                // The cache follows the adapter, so a later tab switch restores exactly what was
                // shown.
                hotRoomList = adapter.getData();
            } else if (loadType == 1) {
                hideList();
                showState(STATE_EMPTY);
                near.setVisibility(View.GONE);
                hot.setVisibility(View.VISIBLE);
            }
            canLoadMore = true;
        }
    }


    /**
     * Works like showSecondLevel, but for the near tab. The loading indicator is hidden first, and
     * an empty first page sets the no-data message and shows the near layout.
     */
    @Override
    public void showNearRooms(int loadType, List<WrapperModel> nwList) {
        MasterLog.g(TAG, "onReceiveNearRoomList -----");
        if (adapter == null) {
            return;
        }
        if (MZBaseAdapterActivity.selectedTab != 1) {
            MasterLog.g(TAG, "return currentState=" + MZBaseAdapterActivity.selectedTab + " , STATE_HOT=0");
            return;
        } else {
            loading.setVisibility(View.GONE);
            if (nwList != null && !nwList.isEmpty()) {
                showList();
                // Each item is cast to Room, and the loop only logs it.
                for (WrapperModel nwModel:nwList){
                    Room nearRoom = (Room) nwModel.getObject();
                    MasterLog.g(TAG, "onReceiveNearRoomList room="+nearRoom.toString());
                }
                MasterLog.g(TAG, "onReceiveNearRoomList currentState=" + MZBaseAdapterActivity.selectedTab + " , STATE_HOT=0");
                if (loadType == 1) {
                    MasterLog.g(TAG, "onReceiveNearRoomList : LOAD_FIRST");
                    adapter.setNewData(nwList);
                    loadedCount = nwList.size();
                } else if (loadType == 2) {
                    MasterLog.g(TAG, "onReceiveNearRoomList : LOAD_MORE");
                    adapter.addData(nwList);
                    loadedCount += nwList.size();
                }
                nearRoomList = adapter.getData();
            }else if (loadType==1){
                showState(STATE_EMPTY);
                empty_message.setText(getResources().getString(R.string.nf_live_no_data));
                hideList();
                near.setVisibility(View.VISIBLE);
                hot.setVisibility(View.GONE);
            }
            canLoadMore = true;
        }
    }

    /**
     * failCode 2 shows the empty state only when the selected tab has no cached data, and
     * otherwise keeps the list visible. failCode -1 hides the list and shows the permission view.
     * Other codes change nothing.
     */
    @Override
    public void showNearTotal(int failCode) {
        MasterLog.g(TAG,"showFailCode="+failCode);
        if (failCode==2){
            if(recyclerView!=null) {
                if (!hasData()) {
                    hideList();
                    showState(STATE_EMPTY);
                }
                else{
                    showList();
                    resetViews();
                    empty_message.setVisibility(View.GONE);
                }
            }
        }else if (failCode==-1){
            resetViews();
            hideList();
            npPermission.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Request code 15 matches every permission check in this class. On grant, the permission view
     * is hidden and page one of the selected tab is fetched. On denial, the permission view stays
     * visible and the list frame is hidden.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 15:
                if (PermissionUtils.allGranted(grantResults)) {
                    npPermission.setVisibility(View.GONE);
                    ptrframe.setVisibility(View.VISIBLE);
                    if (MZBaseAdapterActivity.selectedTab == 1) {
                        MasterLog.g(TAG, "onRequestPermissionsResult get nearEmpty data");
                        nearPresenter.requestNearRooms(1, "", tagIds.getSecondTagId(), "", 0, PAGE_SIZE);
                    } else{
                        MasterLog.g(TAG, "onRequestPermissionsResult get hotEmpty data");
                        hotPresenter.requestSecondLevelGames(1, game.getTag_id(), 0, PAGE_SIZE);
                    }
                } else {
                    npPermission.setVisibility(View.VISIBLE);
                    ptrframe.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requires the RecyclerView to already have a GridLayoutManager, since it is cast here rather
     * than created.
     */
    public void initPtrHeader() {
        canLoadMore = true;
        if (adapter == null) {
            adapter = new MZSecondLevelAdapter(null);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Every item takes one span, so position parity alone decides the column, which
        // SimpleItemDecoration relies on.
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Counts as the bottom when extent plus offset reaches range. For example, extent
                // 800 and offset 1200 against range 2000 qualifies.
                boolean isSlidingToLast = recyclerView.computeVerticalScrollExtent()
                        + recyclerView.computeVerticalScrollOffset() >= recyclerView
                        .computeVerticalScrollRange();
                // Load-more also needs canLoadMore, a network and a game. canLoadMore is cleared
                // before sending so that further scroll events do not repeat the request, and
                // loadedCount is used as the offset.
                if (isSlidingToLast && adapter != null && adapter.getData().size() >= PAGE_SIZE) {
                    if (canLoadMore) {
                        if (!NetUtil.isNetworkAvailable(getContext())) {
                            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
                            return;
                        }
                        if (game!=null) {
                            canLoadMore = false;
                            if (MZBaseAdapterActivity.selectedTab == 1) {
                                MasterLog.g(TAG, "onScrolled =  nearEmpty");
                                // If permission is missing here, canLoadMore stays false until a
                                // refresh, retry or tab switch sets it again.
                                if (PermissionUtils.checkAndRequestFragmentPermissions(MZSecondLevelAllFragment.this, 15)) {
                                    nearPresenter.requestNearRooms(2, "", tagIds.getSecondTagId(), "", loadedCount, PAGE_SIZE);
                                }
                            } else if(MZBaseAdapterActivity.selectedTab == 0){
                                MasterLog.g(TAG, "onScrolled =  hotEmpty");
                                hotPresenter.requestSecondLevelGames(2,game.getTag_id() , loadedCount,  PAGE_SIZE);
                            }
                        }

                    }
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View v, int position) {
                // The item's Room opens the player. The click is reported with a 1-based position
                // and an n_type of 1 for hot or 2 for near.
                WrapperModel wm = (WrapperModel) adapter.getItem(position);
                Room room = (Room) wm.getObject();
                if (room != null) {
                    startPlay(DataConvert.toLiveBean(room));
                    PointManager.getInstance().dot("click_tag_all_room|page_live", DotUtil.buildKeyValueParams(new String[]{"pos", String.valueOf(position + 1), "rid", room.getRoom_id(), "n_type"
                            , MZBaseAdapterActivity.selectedTab==0 ? "1" : "2"}));
                } else {
                    ToastUtils.show(getResources().getString(R.string.room_null));
                }

            }
        });
    }

    protected void startPlay(LiveBean liveBean) {
        liveBean.startPlayActivity(getActivity());
    }


    /**
     * Pull-to-refresh restarts paging at offset 0 and requests page one of the selected tab; the
     * near tab only does so once permission is granted.
     */
    @Override
    protected void loadData(PtrFrameLayout frame) {
            loadedCount = 0;
            canLoadMore = true;
            if (MZBaseAdapterActivity.selectedTab == 1) {
                MasterLog.g(TAG, "onRefreshStart : nearEmpty");
                if (PermissionUtils.checkAndRequestFragmentPermissions(this, 15)) {
                    nearPresenter.requestNearRooms(1,"", tagIds.getSecondTagId(), "", 0, PAGE_SIZE);
                }
            } else{
                MasterLog.g(TAG, "onRefreshStart : hotEmpty");
                hotPresenter.requestSecondLevelGames(1, game.getTag_id(), 0, PAGE_SIZE);
            }
    }


    /**
     * Offline, it only shows a toast. Otherwise it resets paging and refetches like a refresh.
     */
    @OnClick(R.id.retry)
    public void retry() {
        MasterLog.g(TAG, "retry-------------");


        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
            return;
        }else{
            loadedCount = 0;
            canLoadMore = true;
            MasterLog.g(TAG, "retry currentState="+MZBaseAdapterActivity.selectedTab);
            if (MZBaseAdapterActivity.selectedTab == 1) {
                MasterLog.g(TAG, "retry : nearEmpty");
                if (PermissionUtils.checkAndRequestFragmentPermissions(this, 15)) {
                    nearPresenter.requestNearRooms(1,"",tagIds.getSecondTagId(),"",0,PAGE_SIZE);
                }
            } else{
                MasterLog.g(TAG, "retry : hotEmpty");
                hotPresenter.requestSecondLevelGames(1, game.getTag_id(), 0, PAGE_SIZE);
            }

        }

    }

    /**
     * Returns the host activity, which the network checks and the near repository in onAttach
     * receive.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Even positions form the left column. Each item gets the full horizontal spacing on its outer
     * edge and half on its inner edge, so two neighbours together leave one full gap. With a
     * spacing of 10, a left item gets 10 left and 5 right, and its neighbour gets 5 left and 10
     * right. Every item also gets verticalSpacing on top.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        private boolean isEvenColumn(int position){
            return (position % 2) == 0;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //偶数位置（左列）
            if(isEvenColumn(parent.getLayoutManager().getPosition(view))){
                outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing / 2, 0);
            }else{
                outRect.set(horizontalSpacing / 2, verticalSpacing, horizontalSpacing, 0);
            }
        }
    }
}
