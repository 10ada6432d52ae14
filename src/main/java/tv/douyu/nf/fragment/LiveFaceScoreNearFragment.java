/*
 * Shows a paged two-column grid of nearby rooms, fetched through a presenter that answers through
 * showNearRooms and showNearTotal. Fetches start on the first visible lazy load, on
 * pull-to-refresh, from the retry button, on scrolling to the end and after a permission grant;
 * each fetch except the last one first runs a permission check with request code 15. The fields
 * offset and canLoadMore hold the shared paging state: full reloads reset them, and each page that
 * arrives advances them. Depending on the data and the permission results, the view switches
 * between the list, an empty state and a permission prompt.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Column;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.repository.MZSecondLevelNearRepository;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.MZSecondNearContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveFaceScoreNearAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.presenter.MZSecondNearPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.FaceToHotPage;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.helper.NiftyNotification;

public class LiveFaceScoreNearFragment extends PullRefreshFragment implements MZSecondNearContract.View {

    private static final String TAG = LiveFaceScoreNearFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the column's category id.
     */
    private static final String CAT_ID_KEY = "cat_id";

    /**
     * Sent as the page size with every request. It is also the minimum list length before reaching
     * the end can load another page, so a first page shorter than this never pages further.
     */
    private static final int PAGE_SIZE = 20;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.hot_reco_btn)
    TextView empty_retry;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(R.id.np_permission)
    View npPermission;

    private LiveFaceScoreNearAdapter adapter;

    String catId;

    /**
     * Guards the load-more path. It is cleared just before a page request and set back only when a
     * non-empty page is appended, so an empty page stops further loads until a refresh or retry
     * resets it.
     */
    boolean canLoadMore = true;

    private MZSecondNearPresenter presenter;

    /**
     * Number of items received since the last full reload, sent as the start of the next page; for
     * example, two pages of 20 leave it at 40.
     */
    private int offset = 0;

    /**
     * Only the column's category id goes into the arguments, and onAttach reads it back.
     */
    public static LiveFaceScoreNearFragment newInstance(Column column) {
        LiveFaceScoreNearFragment fragment = new LiveFaceScoreNearFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CAT_ID_KEY, column.getCate_id());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_face_score_near;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        catId = getArguments().getString(CAT_ID_KEY);
        // The null check keeps one presenter across repeated attaches instead of building a new
        // one with each context.
        if (presenter == null) {
            presenter = new MZSecondNearPresenter();
            presenter.setRepository(new MZSecondLevelNearRepository(context));
            presenter.setView(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            this.presenter.destroy();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Pairs with the unregister in onDestroyView, so events arrive only while the views exist.
        EventBus.getDefault().register(this);
        canLoadMore = true;

        // Starts empty; the first page arrives through showNearRooms.
        adapter = new LiveFaceScoreNearAdapter(null);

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
                // 没有更多数据时不请求
                boolean scrollDown = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
                // The list is at its end when the visible extent plus the scrolled offset reaches
                // the full content range. Only then, with at least a full page shown and no page
                // already pending, is the next page requested.
                if (scrollDown && adapter != null && adapter.getData().size() >= PAGE_SIZE && canLoadMore) {
                    if (!NetUtil.isNetworkAvailable(getContext())) {
                        ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                        return;
                    }
                    // Cleared before the permission check, so further scrolling fires no second
                    // request even when the permission dialog appears instead; a later non-empty
                    // append or a full reload sets it again.
                    canLoadMore = false;
                    if (PermissionUtils.checkAndRequestFragmentPermissions(LiveFaceScoreNearFragment.this, 15)) {
                        if (adapter == null || adapter.getData().size() >= PAGE_SIZE) {
                            // Action 1 marks a load-more page, which showNearRooms appends.
                            presenter.requestNearRooms(1, "", "", "", offset, PAGE_SIZE);
                        }
                    }
                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // Without a network only a notification is shown and no player is started.
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), LiveFaceScoreNearFragment.this.getString(R.string.network_disconnect),
                            R.id.notify_live, null);
                } else {
                    WrapperModel model = (WrapperModel) adapter.getItem(position);
                    // Only items of type 2 carry a Room and open the player; taps on other item
                    // types do nothing.
                    if (model.getType() == 2) {
                        Room room = (Room) model.getObject();
                        if (room != null) {
                            LiveBean liveBean = DataConvert.toLiveBean(room);
                            Bundle bundle = new Bundle();
                            bundle.putString("roomCover", liveBean.getVertical_src());
                            bundle.putString("roomId", liveBean.getId());
                            SwitchUtil.startActivity(getActivity(), MobilePlayerActivity.class, bundle);
                            PointManager.getInstance().dot("click_recom_yanzhi_near_room|page_home", DotUtil.buildPosRidParams(position, liveBean.getId()));
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.room_null));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // With the adapter gone, a response arriving after the view is destroyed only ends the
        // refresh in showNearRooms, and hasData reports false.
        adapter = null;
    }

    public void onEventMainThread(ListReloadEvent event) {
        Fragment parentFragment = getParentFragment();
        // Reloads only when the user is looking at this fragment: its own visible hint must be set
        // and, when nested, its parent's too.
        if ((parentFragment == null || parentFragment.getUserVisibleHint()) && getUserVisibleHint() && ptrframe != null) {
            recyclerView.scrollToPosition(0);
            ptrframe.autoRefresh();
        }
    }

    @Override
    protected void lazyLoad(boolean visible) {
        super.lazyLoad(visible);
        // Fetches only on becoming visible with an empty list, so revisiting a filled tab does not
        // reload it.
        if (visible && !hasData()) {
            if (PermissionUtils.checkAndRequestFragmentPermissions(this, 15)) {
                offset = 0;
                presenter.requestNearRooms(0, "", "", "", offset, PAGE_SIZE);
            }
        }
    }

    @Override
    public void showNearRooms(int action, List<WrapperModel> data) {
        if (ptrframe != null) {
            ptrframe.setVisibility(View.VISIBLE);
            // The refresh indicator is stopped before the adapter check, so it ends even when the
            // adapter is already gone.
            ptrframe.refreshComplete();
        }
        if (adapter == null) {
            return;
        }
        if (data != null && !data.isEmpty()) {
            // Action 0 replaces the list and adds its size to the offset the caller reset; any
            // other action appends, advances offset and re-enables load more. Example: a refresh
            // returning 20 rooms leaves offset at 20, and a following page of 12 makes it 32.
            if (action == 0) {
                adapter.setNewData(data);
                offset = offset + data.size();
            } else {
                offset = offset + data.size();
                adapter.addData(data);
                canLoadMore = true;
            }
        } else {
            // An empty or null result on a full reload clears the list. On an append it leaves the
            // list as it is, and canLoadMore stays false.
            if (action == 0) {
                adapter.setNewData((List<WrapperModel>) null);
            }
        }
        if (recyclerView != null) {
            // With no items, the list and the pull frame are hidden and the empty view is shown.
            if (!hasData()) {
                recyclerView.setVisibility(View.GONE);
                loadEmpty.setVisibility(View.VISIBLE);
                ptrframe.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                loadEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showNearTotal(int state) {
        // State 2 repeats the empty-or-list switch from showNearRooms, and state -1 replaces
        // everything with the permission prompt; any other state changes nothing.
        if (state == 2) {
            if (recyclerView != null) {
                if (!hasData()) {
                    recyclerView.setVisibility(View.GONE);
                    loadEmpty.setVisibility(View.VISIBLE);
                    ptrframe.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    loadEmpty.setVisibility(View.GONE);
                }
            }
        } else if (state == -1) {
            resetViews();
            ptrframe.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            npPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Restarts paging from the first page, as a pull-to-refresh does.
        if (PermissionUtils.checkAndRequestFragmentPermissions(this, 15)) {
            presenter.requestNearRooms(0, "", "", "", 0, PAGE_SIZE);
            offset = 0;
            canLoadMore = true;
        }
    }

    @OnClick(R.id.hot_reco_btn)
    public void emptyRetry() {
        // Asks the enclosing face-score pager to go to its first tab; LiveFrameFaceScoreFragment
        // handles this event by selecting page 0.
        EventBus.getDefault().post(new FaceToHotPage());
    }

    @Override
    protected void loadData(PtrFrameLayout ptrframe) {
        if (PermissionUtils.checkAndRequestFragmentPermissions(this, 15)) {
            offset = 0;
            presenter.requestNearRooms(0, "", "", "", 0, PAGE_SIZE);
            canLoadMore = true;
        }
    }

    /**
     * Spaces the grid as two columns. Left items get a full outer left margin and a half inner
     * right margin, right items the mirror, and only the first row gets a top gap of 20 pixels.
     */
    class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        public SimpleItemDecoration() {
        }

        //判断是不是最后一列
        private boolean isRightColumn(int childViewCount) {
            // True for odd positions, so position 0 is left, 1 is right and 2 is left again.
            return (childViewCount + 1) % 2 == 0;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childViewPosition = parent.getLayoutManager().getPosition(view);
            // Header rows are subtracted so that column parity counts from the first data item.
            childViewPosition -= adapter.getHeaderCount();
            // Example: position 0 is a left item in the first row, so it gets the 20 pixel top
            // gap, a full left margin and a half right margin. Position 3 is a right item further
            // down, so it gets a half left margin, a full right margin and no top gap.
            if (!isRightColumn(childViewPosition) && childViewPosition <= 1) {
                outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10), 20, (int) getResources().getDimension(R.dimen.nf_dp_10) / 2, 0);
            }
            if (isRightColumn(childViewPosition) && childViewPosition <= 1) {
                outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10) / 2, 20, (int) getResources().getDimension(R.dimen.nf_dp_10), 0);
            }
            if (!isRightColumn(childViewPosition) && childViewPosition > 1) {
                outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10), 0, (int) getResources().getDimension(R.dimen.nf_dp_10) / 2, 0);
            }
            if (isRightColumn(childViewPosition) && childViewPosition > 1) {
                outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10) / 2, 0, (int) getResources().getDimension(R.dimen.nf_dp_10), 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 15 is handled, the code every permission check in this fragment uses.
        switch (requestCode) {
            case 15:
                if (PermissionUtils.allGranted(grantResults)) {
                    npPermission.setVisibility(View.GONE);
                    ptrframe.setVisibility(View.VISIBLE);
                    // After a grant, the first page is requested with action 2; showNearRooms
                    // treats it like any non-zero action and appends.
                    presenter.requestNearRooms(2, "", "", "", 0, PAGE_SIZE);
                } else {
                    // On denial the prompt stays up and nothing is requested.
                    npPermission.setVisibility(View.VISIBLE);
                    ptrframe.setVisibility(View.GONE);
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }
}
