/*
 * Shows a paged, pull-to-refresh list of sports rooms and opens the share screen for a tapped
 * room. lazyLoad fetches the first page when no rows exist, and pull-to-refresh refetches from
 * offset zero. A scroll listener asks for the next page once the list reaches its bottom. Results
 * arrive in showSports, which replaces or appends rows, advances offset and reopens the
 * canLoadMore gate that refresh and load-more requests close. An item decoration spaces the rows
 * using dimensions read in initView.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.repository.LiveSportsRepository;
import tv.douyu.misc.config.AppConfig;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.nf.Contract.LiveSportsContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveSportsAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.presenter.LiveSportsPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.ShareActivityActivity;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 运动赛事列表
 */
public class LiveSportsFragment extends PullRefreshFragment implements LiveSportsContract.View {
    //RecyclerView中间隔开多大距离
    private int sideSpacing;
    /**
     * Gap above each row after positions 0 and 1, while topSpacing is used above those two.
     */
    private int verticalSpacing;
    private int topSpacing;

    /**
     * Static, so it is shared by all instances; it is set when lazyLoad sends the first request
     * and is passed with each click event.
     */
    public static long lastRequestTime;

    @InjectView(R.id.live_sports_recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.empty_retry)
    TextView empty_retry;

    private LiveSportsPresenter presenter = new LiveSportsPresenter();
    private LiveSportsAdapter adapter;

    /**
     * Guards against duplicate page requests: it is cleared before a request and set again
     * whenever showSports runs.
     */
    private boolean canLoadMore = true;

    private static final int PAGE_SIZE = 20;
    /**
     * Count of rooms received since the last first-page load, used as the offset of the next page
     * request.
     */
    private int offset;

    public static LiveSportsFragment newInstance() {
        return new LiveSportsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_sports;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.setView(this);
        presenter.setRepository(new LiveSportsRepository(context));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    protected void lazyLoad(boolean fetch) {
        super.lazyLoad(fetch);
        //第一次
        if (fetch && !hasData()) {
            // Only a load that is actually fetching, with an empty list, sends a request; a list
            // that already has rows is kept.
            presenter.requestSports(0, PAGE_SIZE);
            lastRequestTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        //初始化值
        sideSpacing = (int) getResources().getDimension(R.dimen.nf_dp_10);
        verticalSpacing = (int) getResources().getDimension(R.dimen.nf_dp_6);
        topSpacing = (int) getResources().getDimension(R.dimen.nf_dp_10);
        setupRecyclerView();
    }

    /**
     * Time of the latest room tap, sent together with lastRequestTime in the click event.
     */
    private long clickTime;

    private void shareRoom(LiveBean liveBean) {
        Bundle bundle = new Bundle();
        ShareRoomInfo shareRoomInfo = ShareRoomInfo.getShareRoomInfo(liveBean);
        // The share link is built from the configured H5 base, the room id and a from=dy query,
        // overriding any room_src set by getShareRoomInfo.
        shareRoomInfo.room_src = AppConfig.getInstance().getQieH5() + liveBean.getId()+"?from=dy";
        bundle.putSerializable("shareRoomInfo", shareRoomInfo);
        SwitchUtil.startActivity(this.getActivity(), ShareActivityActivity.class, bundle);
    }

    private void setupRecyclerView() {
        adapter = new LiveSportsAdapter(null);

        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SimpleItemDecoration());
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip some
        // layout passes.
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int i) {
                Room room = (Room) adapter.getData().get(i);
                if (room != null) {
                    LiveBean liveBean = DataConvert.toLiveBean(room);
                    MasterLog.c("v2.0-dot", "The room id is " + liveBean.getId());
                    clickTime = System.currentTimeMillis();
                    DotManager.sendDotWithRid(clickTime + "", lastRequestTime + "", "v_live_room", "f_live", "0", liveBean.getId());
                    // When offline inside MainActivity, a notification is shown instead; in any
                    // other host, or when online, the room is shared.
                    if (!SoraApplication.getInstance().isNetworkConnected() && (getActivity() != null && getActivity() instanceof MainActivity)) {
                        NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_sport_live, null);
                    } else {
                        shareRoom(liveBean);
                    }
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.room_null));
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The bottom is reached when the visible extent plus the scroll offset covers the
                // full range, e.g. an extent of 800 plus an offset of 1200 against a range of
                // 2000.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView
                        .computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {

                    // Paging starts only once at least a full page of 20 rooms is listed, and only
                    // while no page request is pending.
                    if (adapter != null && adapter.getData().size() >= PAGE_SIZE && canLoadMore) {
                        if (!NetUtil.isNetworkAvailable(getContext())) {
                            //弹吐司
                            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                        }else{
                            // The gate closes before the request because onScrolled keeps firing
                            // at the bottom and would otherwise send the same page again.
                            canLoadMore = false;
                            presenter.requestSports(offset, PAGE_SIZE);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        adapter = null;
    }


    /**
     * Overrides the parent's check; here lazyLoad and showSports use it to see whether rows exist.
     */
    @Override
    boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }


    class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        public SimpleItemDecoration() {}

        private boolean isEvenPosition(int position){
            return position % 2 == 0;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions 0 and 1 form the top row and get topSpacing above them; later positions
            // get verticalSpacing.
            int position = parent.getLayoutManager().getPosition(view);
            if (position <= 1){
                if (isEvenPosition(position)) {
                    // Even positions take the full side gap on the left and half of it on the
                    // right, and odd ones the mirror, so two neighbours add up to one full gap;
                    // with sideSpacing 20, even gets 20 and 10, odd 10 and 20.
                    outRect.set(sideSpacing, topSpacing, sideSpacing / 2, 0);
                } else {
                    outRect.set(sideSpacing / 2, topSpacing, sideSpacing, 0);
                }
            }else {
                if (isEvenPosition(position)) {
                    outRect.set(sideSpacing, verticalSpacing, sideSpacing / 2, 0);
                } else {
                    outRect.set(sideSpacing / 2, verticalSpacing, sideSpacing, 0);
                }
            }


        }
    }


    //--------------------------------实现MVP中的view层-------------------------------------------

    @Override
    protected void loadData(PtrFrameLayout frameLayout) {
        // Pull-to-refresh closes the paging gate and resets offset to zero, which makes showSports
        // replace the list instead of appending to it.
        canLoadMore = false;
        presenter.requestSports(0, PAGE_SIZE);
        this.offset = 0;
    }

    @Override
    public void showSports(List<Room> rooms) {
        // With the view gone the result is dropped, but the gate is reopened so paging is not left
        // blocked.
        if (adapter == null) {
            canLoadMore = true;
            return;
        }
        if (rooms != null) {
            if (ptrframe != null) {
                ptrframe.setVisibility(View.VISIBLE);
            }
            // An empty adapter or a first page takes the rooms as a new list; otherwise they are
            // appended as the next page.
            if (!hasData() || offset == 0) {
                adapter.setNewData(rooms);
            } else {
                // Appended pages advance the offset by their size: an offset of 20 plus 20 rooms
                // gives 40 for the next request.
                adapter.addData(rooms);
            }
            // 页面更新
            offset += rooms.size();

        } else {
            // A null result shows the inherited empty view and hides the pull-to-refresh frame and
            // the retry text.
            if (loadEmpty != null) {
                loadEmpty.setVisibility(View.VISIBLE);
                ptrframe.setVisibility(View.GONE);
                loadEmpty.setVisibility(View.VISIBLE);
                empty_retry.setVisibility(View.GONE);
            }
        }
        // The gate reopens after every delivered result, and the list is shown only when it holds
        // rows.
        canLoadMore = true;
        if (recyclerView != null) {
            recyclerView.setVisibility(hasData() ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }
}
