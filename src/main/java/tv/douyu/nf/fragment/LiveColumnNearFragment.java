/*
 * Shows nearby live rooms for one game category in a two-column grid with pull-to-refresh, paging
 * 20 rooms at a time through MZSecondNearPresenter. Each first-page request (lazy load, pull
 * refresh, retry, permission grant) passes the permission check with request code 15 and calls
 * requestNearRooms in mode 1, while reaching the bottom requests mode 2 from pageOffset. Results
 * return through showNearRooms, which replaces or appends data and sets pageOffset, hasHeader and
 * headerPosition, and through showNearTotal, which switches between the list, empty and permission
 * views. The span lookup and item decoration read hasHeader and headerPosition so a full-width
 * header keeps both columns aligned.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.repository.ThirdLevelNearRepository;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.MZSecondNearContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveColumNearAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.presenter.MZSecondNearPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.eventbus.LiveToHotPage;

/**
 * Describe:三级列表我的附近
 */

public class LiveColumnNearFragment extends PullRefreshFragment implements MZSecondNearContract.View {

    /**
     * Bound by the view injector; npPermission is the panel shown in two cases: when showNearTotal
     * receives -1, and when the permission request is denied.
     */
    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(R.id.hot_reco_btn)
    TextView empty_retry;
    @InjectView(R.id.np_permission)
    View npPermission;

    /**
     * Created with the fragment, given this view and a fresh repository on every attach, and
     * destroyed on detach.
     */
    private MZSecondNearPresenter presenter = new MZSecondNearPresenter();
    private static final int PAGE_SIZE = 20;
    /**
     * Number of room items received so far, used as the offset of the next load-more request; a
     * header item is not counted.
     */
    private int pageOffset = 0;
    /**
     * Read from the arguments; 1 puts tagId in the second requestNearRooms argument and logs the
     * all-room click event, any other value puts it in the third argument and logs the tag-room
     * event.
     */
    private int type = -1;

    private LiveColumNearAdapter adapter;
    //是否还可以加载更多
    private boolean canLoadMore;
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Set from each first-page result: hasHeader when any item has wrapper type 1, and
     * headerPosition is the index that the grid treats as the full-width header.
     */
    private boolean hasHeader;
    private int headerPosition;
    private Game game;
    private String tagId;

    /**
     * Stores the game and type in the arguments; onAttach reads them back under the same keys, so
     * the fragment needs to be created here.
     */
    public static LiveColumnNearFragment newInstance(Game game, int type) {

        LiveColumnNearFragment fragment = new LiveColumnNearFragment();
        Bundle args = new Bundle();
        args.putParcelable("game", game);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_column_near;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.setView(this);
        presenter.setRepository(new ThirdLevelNearRepository(context));

        // tagId comes from the game; without arguments it stays null, and lazy load and load-more
        // then never send a request.
        if (getArguments() != null) {
            game = getArguments().getParcelable("game");
            type = getArguments().getInt("type");
            tagId = game.getTag_id();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.destroy();
    }

    /**
     * The empty-state button does not reload; it posts LiveToHotPage on the default EventBus.
     */
    @OnClick(R.id.hot_reco_btn)
    public void emptyRetry() {
        EventBus.getDefault().post(new LiveToHotPage());
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered here and unregistered in onDestroyView, so ListReloadEvent is handled only
        // while the view exists.
        EventBus.getDefault().register(this);
        // getDimension returns pixels as a float; the int cast drops the fraction.
        verticalSpacing = (int) getResources().getDimension(R.dimen.nf_dp_8);
        horizontalSpacing = (int) getResources().getDimension(R.dimen.nf_dp_5);
        initPtrHeader();
    }

    @Override
    public void onDestroyView() {
        // Nulling the adapter after the view is gone makes late presenter callbacks skip data
        // updates and makes hasData report false.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        adapter = null;
    }

    public void onEventMainThread(ListReloadEvent event) {
        Fragment parentFragment = getParentFragment();
        // Only the visible tab reacts: the parent must be absent or user-visible, and this
        // fragment must be user-visible. It then jumps to the top and starts the pull-to-refresh.
        if ((parentFragment == null || parentFragment.getUserVisibleHint()) && getUserVisibleHint()) {
            if (ptrframe != null) {
                recyclerView.scrollToPosition(0);
                ptrframe.autoRefresh();
            }
        }
    }

    /**
     * Opens the room player, then logs a click whose position is 1-based, e.g. the third item
     * (position 2) is logged as pos 3.
     */
    protected void onRoomClick(int position, LiveBean bean) {
        bean.startPlayActivity(getActivity());
        if (type == 1) {
            PointManager.getInstance().dot("click_cate_all_room|page_live", DotUtil.buildKeyValueParams("cid", bean.getCate_id(), "pos", String.valueOf(position + 1), "rid", bean.getId(), "n_type", "2"));
        } else {
            PointManager.getInstance().dot("click_cate_tag_room|page_live", DotUtil.buildKeyValueParams("cid", bean.getCate_id(), "pos", String.valueOf(position + 1), "rid", bean.getId(), "tid", tagId, "n_type", "2"));
        }
    }


    /**
     * Builds the adapter with no initial data, then the spacing decoration, span lookup, click
     * handling and load-more scrolling; canLoadMore starts true.
     */
    public void initPtrHeader() {
        canLoadMore = true;

        adapter = new LiveColumNearAdapter(getActivity(), game, null);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SimpleItemDecoration());
        // The recycler's layout manager must already be a GridLayoutManager; the lookup gives the
        // header two spans so it fills a whole row.
        GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //由于是头部是首页的模版布局,需要特殊处理
                return hasHeader && position == headerPosition ? 2 : 1;
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // Only wrapper type 2 items are rooms, so other types such as the type-1 header
                // ignore clicks; a type-2 item without a Room shows a toast.
                WrapperModel model = (WrapperModel) adapter.getItem(position);
                if (model.getType() == 2) {
                    Room room = (Room) model.getObject();
                    if (room != null) {
                        onRoomClick(position, DataConvert.toLiveBean(room));
                    } else {
                        ToastUtils.show(LiveColumnNearFragment.this.getResources().getString(R.string.room_null));
                    }

                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The list is at the bottom when extent plus offset reaches the range, e.g. extent
                // 1200 + offset 2800 >= range 4000.
                if (rv.computeVerticalScrollExtent()
                        + rv.computeVerticalScrollOffset()
                        >= rv.computeVerticalScrollRange()) {
                    // Load-more needs at least one full page (20 items) on screen and no request
                    // already pending.
                    if (adapter != null && adapter.getData().size() >= PAGE_SIZE && canLoadMore) {
                        if (NetUtil.isNetworkAvailable(getContext())) {
                            if (tagId != null) {
                                // Cleared before requesting so the many onScrolled calls at the
                                // bottom send only one request; showNearRooms sets it back.
                                canLoadMore = false;
                                if (PermissionUtils.checkAndRequestFragmentPermissions(LiveColumnNearFragment.this, 15)) {
                                    if (adapter == null || adapter.getData().size() >= PAGE_SIZE) {
                                        if (type == 1) {
                                            // Mode 2 from pageOffset asks for the next page, which
                                            // showNearRooms appends.
                                            presenter.requestNearRooms(2, tagId, "", "", pageOffset, PAGE_SIZE);
                                        } else {
                                            presenter.requestNearRooms(2, "", tagId, "", pageOffset, PAGE_SIZE);
                                        }

                                    }
                                }
                            }
                        } else {
                            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
                        }
                    }
                }
            }
        });

    }

    /**
     * Gives every cell a top gap of verticalSpacing and splits horizontalSpacing: each outer edge
     * gets the full value, and each inner edge gets half, so the gap between two neighbours adds
     * up to about one full spacing.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {


        /**
         * Picks the column by parity and flips the parity after the header, because the header
         * takes one position but a whole row. With headerPosition 8: positions 0–7 alternate
         * starting left at 0, 8 is the header, then 9 is left and 10 is right.
         */
        private boolean isLeftColumn(int position) {
            boolean result = true;
            if (!hasHeader) {
                if (position % 2 == 0) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                if (position < headerPosition) {
                    if (position % 2 == 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    if (position % 2 == 0) {
                        result = false;
                    } else {
                        result = true;
                    }
                }

            }

            return result;
        }


        //如果带有模版,列表中有一个headerPosition需要特殊处理
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getLayoutManager().getPosition(view);

            if (!hasHeader) {
                //如果没有模版布局
                if (isLeftColumn(position)) {
                    // With horizontalSpacing 10 px, a left cell gets 10 on the left and 5 on the
                    // right, and a right cell gets 5 and 10; integer halving turns an odd value
                    // such as 5 into 2.
                    outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing / 2, 0);
                } else {
                    outRect.set(horizontalSpacing / 2, verticalSpacing, horizontalSpacing, 0);
                }
            } else {
                //如果有模版布局
                if (headerPosition == position) {
                    //如果是首页模版布局
                    outRect.set(horizontalSpacing, 0, horizontalSpacing, 0);
                } else {
                    // Cells other than the header use the parity from isLeftColumn, which is
                    // shifted after the header.
                    if (isLeftColumn(position)) {
                        outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing / 2, 0);
                    } else {
                        outRect.set(horizontalSpacing / 2, verticalSpacing, horizontalSpacing, 0);
                    }

                }

            }

        }
    }

    /**
     * A value of 2 picks between the list and the empty view from the current data, and -1 hides
     * the list and shows only the permission panel; any other value changes nothing.
     */
    @Override
    public void showNearTotal(int total) {
        if (total == 2) {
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
        } else if (total == -1) {
            resetViews();
            ptrframe.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            npPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void lazyLoad(boolean isViewCreated) {
        super.lazyLoad(isViewCreated);
        // Sends the first load only when the view exists, nothing is loaded yet, a tag is known
        // and the permission check passes.
        if (isViewCreated && !hasData() && tagId != null && PermissionUtils.checkAndRequestFragmentPermissions(LiveColumnNearFragment.this, 15)) {
            if (type == 1) {
                presenter.requestNearRooms(1, tagId, "", "", 0, PAGE_SIZE);
            } else {
                presenter.requestNearRooms(1, "", tagId, "", 0, PAGE_SIZE);
            }
        }
    }

    @Override
    boolean hasData() {
        // True only while an adapter exists and holds at least one item.
        return adapter != null && adapter.getData().isEmpty() == false;
    }

    @Override
    public void showNearRooms(int type, List<WrapperModel> rooms) {
        if (ptrframe != null)
            ptrframe.setVisibility(View.VISIBLE);
        if (rooms != null && !rooms.isEmpty()) {
            if (type == 1) {
                //size = 9中有一个是模版,需要减1
                pageOffset = rooms.size();
                hasHeader = false;
                for (WrapperModel room : rooms) {
                    if (room.getType() == 1) {
                        hasHeader = true;
                        break;
                    }
                }
                // Examples: 21 items including a header give pageOffset 20 and headerPosition 8; 5
                // items including a header give pageOffset 4 and headerPosition 4.
                if (hasHeader) {
                    pageOffset = pageOffset - 1;
                    if (rooms.size() >= 9) {
                        headerPosition = 8;
                    } else {
                        headerPosition = rooms.size() - 1;
                    }
                }
                if (recyclerView != null)
                    recyclerView.setVisibility(View.VISIBLE);
                if (adapter != null)
                    adapter.setNewData(rooms);

            }
            if (type == 2) {
                if (recyclerView != null)
                    recyclerView.setVisibility(View.VISIBLE);
                if (adapter != null)
                    adapter.addData(rooms);
                // Appended pages advance the offset, e.g. 20 then 20 more gives 40.
                pageOffset = pageOffset + rooms.size();
            }
        } else {
            // An empty first page shows the empty view; an empty appended page changes no view.
            if (type == 1 && loadEmpty != null) {
                loadEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                ptrframe.setVisibility(View.GONE);
            }
        }
        // Restored after every response, including an empty one, so scrolling at the end can
        // request again.
        canLoadMore = true;
    }


    @Override
    protected void loadData(PtrFrameLayout ptrFrameLayout) {
        // pageOffset is reset even if the permission check fails; canLoadMore is restored only
        // when the request is actually sent.
        pageOffset = 0;
        if (PermissionUtils.checkAndRequestFragmentPermissions(LiveColumnNearFragment.this, 15)) {
            if (type == 1) {
                presenter.requestNearRooms(1, tagId, "", "", 0, PAGE_SIZE);
            } else {
                presenter.requestNearRooms(1, "", tagId, "", 0, PAGE_SIZE);
            }
            canLoadMore = true;
        }

    }

    @OnClick(R.id.retry)
    public void retry() {
        // Checks the network first and shows a toast when it is offline; otherwise it reloads the
        // first page after the permission check.
        if (NetUtil.isNetworkAvailable(getContext())) {
            if (PermissionUtils.checkAndRequestFragmentPermissions(LiveColumnNearFragment.this, 15)) {
                pageOffset = 0;
                if (type == 1) {
                    presenter.requestNearRooms(1, tagId, "", "", 0, PAGE_SIZE);
                } else {
                    presenter.requestNearRooms(1, "", tagId, "", 0, PAGE_SIZE);
                }
                canLoadMore = true;
            }

        } else {
            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
        }


    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 15: {
                if (PermissionUtils.allGranted(grantResults)) {
                    npPermission.setVisibility(View.GONE);
                    ptrframe.setVisibility(View.VISIBLE);
                    if (type == 1) {
                        presenter.requestNearRooms(1, tagId, "", "", 0, PAGE_SIZE);
                    } else {
                        presenter.requestNearRooms(1, "", tagId, "", 0, PAGE_SIZE);
                    }

                } else {
                    npPermission.setVisibility(View.VISIBLE);
                    ptrframe.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }
}
