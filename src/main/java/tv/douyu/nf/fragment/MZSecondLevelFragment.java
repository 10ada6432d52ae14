/*
 * Shows a two-column grid of live rooms for one third-level category, fed either by the hot
 * presenter or by the location-based near presenter, chosen by the shared static
 * MZBaseAdapterActivity.selectedTab (0 hot, 1 near). onAttach copies the argument games' tag ids
 * into tagIdsBean and wires both presenters to their repositories. Loads start from lazyLoad,
 * pull-to-refresh, retry, tab-switch events on EventBus and the permission result; the near path
 * first checks permissions under request code 15. Presenters call back with loadType 1 for a first
 * page or 2 for an appended page, and the scroll listener asks for the next page at pageOffset.
 * Loading, failed and empty panels are toggled opposite the list.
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
import com.facebook.drawee.view.SimpleDraweeView;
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
import tv.douyu.core.model.repository.MZSecondLevelLiveRepository;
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

public class MZSecondLevelFragment extends PullRefreshFragment implements MZSecondLevelContract.View, MZSecondNearContract.View{

    /**
     * Codes accepted by showState; any other value leaves the state panels as they are.
     */
    public static final int STATE_LOADING2 = 0;
    public static final int STATE_FAILED2 = 1;
    public static final int STATE_EMPTY2 = 2;

    /**
     * Page length for every request, and also the threshold for paging: load-more fires only once
     * the adapter already holds at least this many items.
     */
    private static final int PAGE_SIZE = 20;

    private static final String THIRD_GAME_KEY = "thirdGame";
    private static final String SECOND_GAME_KEY = "secondGame";
    private static final String TAG = MZSecondLevelFragment.class.getSimpleName();

    @InjectView(R.id.hot)
    LinearLayout hotEmpty;
    @InjectView(R.id.near)
    LinearLayout nearEmpty;
    @InjectView(R.id.hot_reco_btn)
    TextView hot_reco_btn;

    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(R.id.empty_message)
    TextView empty_message;
    @InjectView(R.id.np_permission)
    View npPermission;
    @InjectView(R.id.empty_icon)
    SimpleDraweeView empty_icon;

    private int itemPaddingTop;
    private int itemPaddingSide;

    private MZSecondLevelAdapter adapter = null;

    private MZSecondLevelPresenter hotPresenter = new MZSecondLevelPresenter();
    private MZSecondLevelLiveRepository liveRepository;

    private MZSecondNearPresenter nearPresenter = new MZSecondNearPresenter();
    private MZSecondLevelNearRepository nearRepository;

    /**
     * Number of items already loaded for the current tab, sent as the offset of the next page. A
     * first page of 20 sets it to 20, and a further 20 raises it to 40. Refresh, retry and a tab
     * switch reset it to 0.
     */
    private int pageOffset = 0;
    /**
     * Cleared just before a load-more request and set back to true by either result callback, so
     * repeated scroll events do not send the same page twice while one is pending.
     */
    private boolean canLoadMore;

    private TagIdsBean tagIdsBean = new TagIdsBean();

    /**
     * Per-tab caches that hasData and lazyLoad consult. After each successful load they are
     * reassigned from adapter.getData(), and they are re-shown when the tab is revisited.
     */
    private List<WrapperModel> hotRoomList = new ArrayList<>();
    private List<WrapperModel> nearRoomList = new ArrayList<>();;

    /**
     * Either game may be null; onAttach turns a null third game into the empty state and leaves
     * the third tag id unset.
     */
    public static MZSecondLevelFragment newInstance(Game secondGame, Game thirdGame) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SECOND_GAME_KEY, secondGame);
        bundle.putParcelable(THIRD_GAME_KEY, thirdGame);
        MZSecondLevelFragment fragment = new MZSecondLevelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_third_level;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The third tag id copied here gates every automatic load: lazyLoad requests nothing while
        // it is null.
        if (getArguments() != null) {
            Game secondGame = getArguments().getParcelable(SECOND_GAME_KEY);
            Game thirdGame = getArguments().getParcelable(THIRD_GAME_KEY);

            if(secondGame!=null){
                MasterLog.g(TAG,"secondGame="+secondGame.getTag_name()+" , secondId="+secondGame.getTag_id());
                tagIdsBean.setSecondTagId(secondGame.getTag_id());
                tagIdsBean.setSecondTagName(secondGame.getTag_name());
            }else{
                MasterLog.g(TAG,"secondGame is null");
            }
            if (thirdGame != null) {
                MasterLog.g(TAG,"thirdGame="+thirdGame.getTag_name()+" , thirdGameId="+thirdGame.getTag_id());
                tagIdsBean.setThirdTagId(thirdGame.getTag_id());
                tagIdsBean.setThirdTagName(thirdGame.getTag_name());
            }else{
                hideListView();
                showState(STATE_EMPTY2);
                MasterLog.g(TAG,"thirdGame is null");
            }
            MasterLog.g(TAG,"onAttach idsBean="+tagIdsBean.toString());
            // The hot repository is built once, even when thirdGame is null; later attaches only
            // re-point the presenter at this view.
            if(liveRepository==null){
                liveRepository = new MZSecondLevelLiveRepository(getActivity(), thirdGame);
            }
            hotPresenter.setRepository(liveRepository);
            hotPresenter.setView(this);
        }else{
            MasterLog.g(TAG,"game=null");
        }
        // The near presenter is wired even without arguments, but only on the first attach,
        // because the setup sits inside the repository null check.
        if(nearRepository==null){
            nearRepository = new MZSecondLevelNearRepository(getContext());
            nearPresenter.setRepository(nearRepository);
            nearPresenter.setView(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (hotPresenter != null) {
            hotPresenter.destroy();
        }
        if (nearPresenter != null) {
            nearPresenter.destroy();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        itemPaddingTop = (int) getResources().getDimension(R.dimen.nf_dp_8);
        itemPaddingSide = (int) getResources().getDimension(R.dimen.nf_dp_5);

        EventBus.getDefault().register(this);
        initPtrHeader();

        hot_reco_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The hot-recommendation button on the empty panel only broadcasts a
                // ResultHotEvent; whoever subscribes decides what to show.
                EventBus.getDefault().post(new ResultHotEvent());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    protected void lazyLoad(boolean isVisible) {
        super.lazyLoad(isVisible);

        MasterLog.g(TAG,"onLazyVisible~~~");
        MasterLog.g(TAG,"isVisible="+isVisible+" hasData="+hasData()+" , idsBean.getThirdTagId()="+tagIdsBean.getThirdTagId());
        if (isVisible && !hasData() && tagIdsBean.getThirdTagId() != null) {
            hideListView();

            if(MZBaseAdapterActivity.selectedTab==1){
                //附近
                MasterLog.g(TAG,"onLazyVisible get nearEmpty data");
                // When this returns false the permission panel stays up, and
                // onRequestPermissionsResult with code 15 resumes the load.
                if (PermissionUtils.checkAndRequestFragmentPermissions(this, 15)) {
                    if(npPermission!=null){npPermission.setVisibility(View.GONE);}
                    nearPresenter.requestNearRooms(1,"",tagIdsBean.getSecondTagId(),tagIdsBean.getThirdTagId(),0,PAGE_SIZE);
                }else{
                    if(npPermission!=null){npPermission.setVisibility(View.VISIBLE);}
                }
            }else{
                //热门
                MasterLog.g(TAG,"onLazyVisible get hotEmpty data");
                hotPresenter.requestSecondLevelGames(1,tagIdsBean.getThirdTagId(), 0, PAGE_SIZE);
            }
        } else {
            resetViews();
            showListView();

            if(MZBaseAdapterActivity.selectedTab==0){
                if(adapter!=null){
                    adapter.setNewData(hotRoomList);
                }else{
                    MasterLog.g(TAG,"STATE_HOT  adapter is null");
                }
            }else if(MZBaseAdapterActivity.selectedTab==1){
                if(adapter!=null){
                    adapter.setNewData(nearRoomList);
                }else{
                    MasterLog.g(TAG,"STATE_NEAR  adapter is null");
                }
            }
        }
    }

    private void showListView(){
        if (ptrframe != null) {ptrframe.setVisibility(View.VISIBLE);}
        if (recyclerView != null) {recyclerView.setVisibility(View.VISIBLE);}
    }

    private void hideListView(){
        if (ptrframe != null) { ptrframe.setVisibility(View.GONE);}
        if (recyclerView != null) {recyclerView.setVisibility(View.GONE);}
    }

    @Override
    boolean hasData() {
        boolean hasData=true;
        if(MZBaseAdapterActivity.selectedTab==0){
            MasterLog.g(TAG,"hasData roomList="+hotRoomList.size());
            if(hotRoomList==null||hotRoomList.isEmpty()){
                hasData =false;
            }
        }else if(MZBaseAdapterActivity.selectedTab==1){
            MasterLog.g(TAG,"hasData nearRoomList="+nearRoomList.size());
            if(nearRoomList==null||nearRoomList.isEmpty()){
                hasData =false;
            }
        }else{
            MasterLog.g(TAG,"hasData error");
            if (adapter == null || adapter.getData().isEmpty()) {
                hasData =false;
            }
        }
        return hasData;
    }

    /**
     * Handles tab switches broadcast on EventBus. It records the new tab, destroys the other tab's
     * presenter, and shows loading. When offline it re-shows the new tab's cache or the failure
     * panel. When online it resets paging and clears the cache, but requests only while this
     * fragment is visible.
     */
    public void onEventMainThread(EventClick eventClick) {
        if (eventClick!=null && eventClick.getType() == EventClick.TYPE_HOT_CLICK) {

            if(nearPresenter!=null){nearPresenter.destroy();}

            MasterLog.g(TAG,"onEventMainThread=热门");
            MZBaseAdapterActivity.selectedTab=0;
            hideListView();
            showState(STATE_LOADING2);

            if (!NetUtil.isNetworkAvailable(getContext())) {
                MasterLog.g(TAG,"onEventMainThread= TYPE_HOT_CLICK---"+"网络断开了 返回");
                // selectedTab was already set above, so hasData checks the hot cache here.
                if (hasData()) {
                    resetViews();
                    ptrframe.setVisibility(View.VISIBLE);
                    adapter.setNewData(hotRoomList);
                } else {
                    ptrframe.setVisibility(View.GONE);
                    showState(STATE_FAILED2);
                }
            }else {
                pageOffset = 0;
                canLoadMore = true;
                MasterLog.g(TAG,"getRoomList-----");
                // Clearing the cache makes hasData false, so if the fragment is not visible now,
                // lazyLoad fetches the first page when it becomes visible.
                hotRoomList.clear();
                if(getUserVisibleHint()){
                    hotPresenter.requestSecondLevelGames(1, tagIdsBean.getThirdTagId(), 0, PAGE_SIZE);
                }
            }
        }else if(eventClick!=null && eventClick.getType() == EventClick.TYPE_NEAR_CLICK){
            MasterLog.g(TAG,"onEventMainThread=附近");
            if(hotPresenter!=null){hotPresenter.destroy();}

            MZBaseAdapterActivity.selectedTab=1;
            hideListView();
            showState(STATE_LOADING2);

            if (!NetUtil.isNetworkAvailable(getContext())) {
                MasterLog.g(TAG,"onEventMainThread= TYPE_NEAR_CLICK---"+"网络断开了 返回");
                if (hasData()) {
                    resetViews();
                    ptrframe.setVisibility(View.VISIBLE);
                    adapter.setNewData(nearRoomList);
                } else {
                    ptrframe.setVisibility(View.GONE);
                    showState(STATE_FAILED2);
                }
            }else {
                // Without the permission nothing is requested and the loading panel stays until
                // onRequestPermissionsResult runs.
                if (PermissionUtils.checkAndRequestFragmentPermissions(this, 15)) {
                    pageOffset = 0;
                    canLoadMore = true;
                    nearRoomList.clear();
                    if(getUserVisibleHint()){
                        nearPresenter.requestNearRooms(1,"",tagIdsBean.getSecondTagId(),tagIdsBean.getThirdTagId(),0,PAGE_SIZE);
                    }
                }
            }
        }else if(eventClick!=null && eventClick.getType() == EventClick.TYPE_NEAR_LESS_TIME) {
            // This event type is only logged.
            MasterLog.g(TAG,"onEventMainThread=30s之内点击");
        }
    }

    //hot
    @Override
    public void showSecondLevel(int loadType, List<WrapperModel> list) {
        MasterLog.g(TAG,"onReceiveRoomList -----");
        if(MZBaseAdapterActivity.selectedTab!=0){
            MasterLog.g(TAG,"return currentState="+MZBaseAdapterActivity.selectedTab+" , STATE_HOT=0");
            return;
        }
        showListView();
        MasterLog.g(TAG,"onReceiveRoomList currentState="+MZBaseAdapterActivity.selectedTab+" , STATE_NEAR=1");
        if(null!=list && list.size()>0){
            if(loadType==1){
                adapter.setNewData(list);
                pageOffset = list.size();
            }else if(loadType==2){
                adapter.addData(list);
                pageOffset += list.size();
            }
            hotRoomList = adapter.getData();
        }else{
            if(loadType==1){
                hideListView();
                showState(STATE_EMPTY2);
            }
        }
        canLoadMore =true;
    }

    @Override
    public void showNearRooms(int loadType, List<WrapperModel> list) {
        MasterLog.g(TAG,"onReceiveNearRoomList -----");
        if(MZBaseAdapterActivity.selectedTab!=1){
            MasterLog.g(TAG,"return currentState="+MZBaseAdapterActivity.selectedTab+" , STATE_HOT=0");
            return;
        }

        if(null==list || list.isEmpty()){
            if(loadType==1){
                hideListView();
                showState(STATE_EMPTY2);
            }
        }else{
            showListView();
            for(WrapperModel wrapperModel : list){
                // The logging loop casts every item to Room, so each wrapper from the near
                // presenter must hold a Room.
                Room room = (Room) wrapperModel.getObject();
                MasterLog.g(TAG,"onReceiveNearRoomList room="+room.toString());
            }
            MasterLog.g(TAG,"onReceiveNearRoomList currentState="+MZBaseAdapterActivity.selectedTab+" , STATE_HOT=0");
            if(loadType==1){
                MasterLog.g(TAG,"onReceiveNearRoomList : LOAD_FIRST");
                adapter.setNewData(list);
                pageOffset = list.size();
            }else if(loadType==2){
                MasterLog.g(TAG,"onReceiveNearRoomList : LOAD_MORE");
                adapter.addData(list);
                pageOffset += list.size();
            }
            nearRoomList = adapter.getData();
        }
        canLoadMore =true;
    }

    @Override
    public void showNearTotal(int code) {
        MasterLog.g(TAG,"showFailCode="+code);
        switch (code){
            case 0:
            case 2:
                if(recyclerView!=null){
                    if(!hasData()){
                        hideListView();
                        showState(STATE_EMPTY2);
                    }else{
                        showListView();
                        resetViews();
                        empty_message.setVisibility(View.GONE);
                    }
                }
                break;
            case -1:
                resetViews();
                hideListView();
                npPermission.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch(requestCode) {
            case 15:
                if (PermissionUtils.allGranted(grantResults)) {
                    npPermission.setVisibility(View.GONE);
                    ptrframe.setVisibility(View.VISIBLE);
                    if(MZBaseAdapterActivity.selectedTab==1){
                        MasterLog.g(TAG,"onRequestPermissionsResult get nearEmpty data");
                        nearPresenter.requestNearRooms(1,"",tagIdsBean.getSecondTagId(),tagIdsBean.getThirdTagId(),0,PAGE_SIZE);
                    }else{
                        MasterLog.g(TAG,"onRequestPermissionsResult get hotEmpty data");
                        hotPresenter.requestSecondLevelGames(1,tagIdsBean.getThirdTagId(), 0, PAGE_SIZE);
                    }
                }else{
                    //权限没开
                    npPermission.setVisibility(View.VISIBLE);
                    hideListView();
                }
                break;

        }
    }

    /**
     * The layout must give recyclerView a GridLayoutManager, or the cast below fails. The adapter
     * starts with null data and is filled by the show callbacks.
     */
    public void initPtrHeader() {
        canLoadMore = true;

        if (adapter == null) {
            adapter = new MZSecondLevelAdapter(null);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every position takes one span, so the column count comes from the layout
                // manager.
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
                // The bottom is reached when extent plus offset covers the range. With range 2000,
                // extent 800 and offset 1200, the sum is 2000 and load-more fires.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {

                    // A first page shorter than PAGE_SIZE means there is nothing more, so no
                    // load-more is sent.
                    if (adapter != null && adapter.getData().size() >= PAGE_SIZE && canLoadMore) {
                        if (!NetUtil.isNetworkAvailable(getContext())) {
                            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                        }else{
                            // Cleared before the request. If the near permission check fails
                            // below, it stays false until a refresh, retry or tab switch sets it
                            // again.
                            canLoadMore = false;
                            if(MZBaseAdapterActivity.selectedTab==1){
                                MasterLog.g(TAG,"onScrolled = "+" nearEmpty");
                                if (PermissionUtils.checkAndRequestFragmentPermissions(MZSecondLevelFragment.this, 15)) {
                                    nearPresenter.requestNearRooms(2,"",tagIdsBean.getSecondTagId(),tagIdsBean.getThirdTagId(),pageOffset,PAGE_SIZE);
                                }
                            }else if(MZBaseAdapterActivity.selectedTab==0){
                                MasterLog.g(TAG,"onScrolled = "+" hotEmpty");
                                hotPresenter.requestSecondLevelGames(2, tagIdsBean.getThirdTagId(), pageOffset, PAGE_SIZE);
                            }
                        }
                    }
                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter baseAdapter, View view, int position) {
                // Each item must wrap a Room; a null Room shows a toast instead of opening
                // playback.
                Room room = (Room) ((WrapperModel) baseAdapter.getItem(position)).getObject();
                if (room != null) {
                    startPlayRoom(DataConvert.toLiveBean(room));

                    // The reported position is 1-based, and n_type is "1" for the hot tab and "2"
                    // for the near tab.
                    PointManager.getInstance().dot("click_tag_child_room|page_live", DotUtil.buildKeyValueParams("pos", String.valueOf(position+1),
                            "rid", room.getRoom_id(),
                            "chid",tagIdsBean.getThirdTagId(),
                            "n_type",MZBaseAdapterActivity.selectedTab==0?"1":"2"));
                }else{
                    ToastUtils.showToast(getResources().getString(R.string.room_null));
                }

            }
        });
    }


    /**
     * Opening the player is isolated here so a subclass can change how a room is started.
     */
    protected void startPlayRoom(LiveBean bean) {
        bean.startPlayActivity(getActivity());
    }

    /**
     * Treats even adapter positions as the left column and odd ones as the right, which fits the
     * layout only when the grid has two spans. Each item gets the full side padding on its outer
     * edge and half on the inner edge. With a side padding of 10 px, position 0 gets left 10 and
     * right 5, and position 1 gets left 5 and right 10, so the inner gap equals the outer margins.
     * An odd value such as 9 loses a pixel to integer division: 4 plus 4 makes 8.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        private boolean isEvenColumn(int childIndex) {
            return ((childIndex) % 2) == 0;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (isEvenColumn(parent.getLayoutManager().getPosition(view))) {
                outRect.set(itemPaddingSide, itemPaddingTop, itemPaddingSide / 2, 0);
            } else {
                outRect.set(itemPaddingSide / 2, itemPaddingTop, itemPaddingSide, 0);
            }
        }
    }

    private int passThrough(int value) {
        return value;
    }

    @Override
    protected void loadData(PtrFrameLayout mPtrFrame) {
        pageOffset = 0;
        canLoadMore =true;

        if(MZBaseAdapterActivity.selectedTab==1){
            //附近
            MasterLog.g(TAG,"onRefreshStart : nearEmpty");
            if (PermissionUtils.checkAndRequestFragmentPermissions(this, 15)) {
                nearPresenter.requestNearRooms(1,"",tagIdsBean.getSecondTagId(),tagIdsBean.getThirdTagId(),0,PAGE_SIZE);
            }
        }else{
            //热门
            MasterLog.g(TAG,"onRefreshStart : hotEmpty");
            hotPresenter.requestSecondLevelGames(1, tagIdsBean.getThirdTagId(), 0, PAGE_SIZE);
        }

    }

    @OnClick(R.id.retry)
    public void retry() {
        MasterLog.g(TAG,"retry-------------");
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
        }else{
            pageOffset = 0;
            canLoadMore =true;
            MasterLog.g(TAG,"retry currentState="+MZBaseAdapterActivity.selectedTab);
            if(MZBaseAdapterActivity.selectedTab==1){
                MasterLog.g(TAG,"retry : nearEmpty");
                if (PermissionUtils.checkAndRequestFragmentPermissions(this, 15)) {
                    nearPresenter.requestNearRooms(1,"",tagIdsBean.getSecondTagId(),tagIdsBean.getThirdTagId(),0,PAGE_SIZE);
                }
            }else{
                MasterLog.g(TAG,"retry : hotEmpty");
                hotPresenter.requestSecondLevelGames(1, tagIdsBean.getThirdTagId(), 0, PAGE_SIZE);
            }
        }

    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showState(int stateType) {
        switch (stateType) {
            case STATE_LOADING2:
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
                if (loadFailed != null) {
                    loadFailed.setVisibility(View.GONE);
                }
                if (loadEmpty != null) {
                    loadEmpty.setVisibility(View.GONE);
                }
                break;
            case STATE_FAILED2:
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                if (loadFailed != null) {
                    loadFailed.setVisibility(View.VISIBLE);
                }
                if (loadEmpty != null) {
                    loadEmpty.setVisibility(View.GONE);
                }
                break;
            case STATE_EMPTY2:
                if (loading != null) { loading.setVisibility(View.GONE);}
                if (loadFailed != null) { loadFailed.setVisibility(View.GONE);}
                if (loadEmpty != null) {
                    if(MZBaseAdapterActivity.selectedTab==1){
                        nearEmpty.setVisibility(View.VISIBLE);
                        hotEmpty.setVisibility(View.GONE);
                    }else if(MZBaseAdapterActivity.selectedTab==0){
                        nearEmpty.setVisibility(View.GONE);
                        hotEmpty.setVisibility(View.VISIBLE);
                    }
                    loadEmpty.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void resetViews() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.GONE);
        }
    }

}
