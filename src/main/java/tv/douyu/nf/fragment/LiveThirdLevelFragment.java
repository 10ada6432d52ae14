/*
 * Shows a paged grid of rooms for one game tag, pulled through a presenter that calls back
 * showThirdLevel with mode 1 (first page or refresh, replaces the data) or mode 2 (next page,
 * appended). newInstance stores the game and type as arguments, and onAttach reads them and wires
 * the presenter before any request can run. loadedCount gives the offset for the next page, and
 * canLoadMore keeps bottom-of-list scrolling from sending a second page request while one is
 * pending. hasBanner and bannerPosition come from the first page and drive both the span lookup
 * and the column margins of SimpleItemDecoration.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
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
import tv.douyu.core.model.repository.LiveThirdLevelRepository;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.LiveThirdLevelContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveThirdLevelAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.presenter.LiveThirdLevelPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.eventbus.ListReloadEvent;

/**
 * LiveThirdLevelFragment
 * 三级列表
 */

public class LiveThirdLevelFragment extends PullRefreshFragment implements LiveThirdLevelContract.View {
    /**
     * Used as the page size of every request and as the load-more threshold: paging only starts
     * once the adapter holds at least 20 items.
     */
    private static final int pageSize = 20;
    private LiveThirdLevelAdapter adapter;
    private LiveThirdLevelPresenter presenter;
    private String tagId;
    /**
     * Offset sent with the next page request; it counts room items only, so a banner in the first
     * page is subtracted.
     */
    private int loadedCount;
    private Game game;
    /**
     * Adapter index of the banner item, meaningful only while hasBanner is true.
     */
    private int bannerPosition;
    private int verticalSpacing, horizontalSpacing;

    private boolean hasBanner;

    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(R.id.empty_message)
    TextView empty_message;
    @InjectView(R.id.empty_retry)
    TextView empty_retry;

    /**
     * Set false when a next-page request is sent and set true again in showThirdLevel, loadData
     * and retry.
     */
    private boolean canLoadMore;
    /**
     * 1 全部房间
     * 2 标签房间
     */
    private int type = -1;

    public LiveThirdLevelFragment() {
        this.presenter = new LiveThirdLevelPresenter();
        this.loadedCount = 0;
    }

    public static LiveThirdLevelFragment newInstance(Game game, int type) {
        LiveThirdLevelFragment pintuFragment = new LiveThirdLevelFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("game", game);
        bundle.putInt("type", type);
        pintuFragment.setArguments(bundle);
        return pintuFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_third_level;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter gets its view and repository here, before any request in
        // lazyLoad or loadData can run.
        presenter.setView(this);
        presenter.setRepository(new LiveThirdLevelRepository(context));
        // Without arguments tagId stays null, and lazyLoad and the scroll listener then send no
        // request.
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

    @Override
    protected void initView() {
        super.initView();
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // view exists.
        EventBus.getDefault().register(this);
        verticalSpacing = (int) getResources().getDimension(R.dimen.nf_dp_8);
        horizontalSpacing = (int) getResources().getDimension(R.dimen.nf_dp_5);
        initPtrHeader();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // With the adapter null, hasData returns false and showThirdLevel and the scroll listener
        // skip adapter updates.
        adapter = null;
    }

    /**
     * Ignores the event if a parent fragment exists and is hidden; otherwise, when this fragment
     * is visible, it scrolls to the top and starts the pull-to-refresh as if the user had pulled.
     */
    public void onEventMainThread(ListReloadEvent event) {
        Fragment fragment = getParentFragment();
        if (fragment != null && !fragment.getUserVisibleHint())
            return;
        if (getUserVisibleHint() && ptrframe != null) {
            recyclerView.scrollToPosition(0);
            ptrframe.autoRefresh();
        }
    }

    /**
     * position is the adapter position and is reported 1-based as pos; type 1 sends the all-rooms
     * event, any other type sends the tag event with tid.
     */
    protected void reportRoomClick(int position, LiveBean room) {
        room.startPlayActivity(getActivity());
        if (type == 1) {
            PointManager.getInstance().dot("click_cate_all_room|page_live",
                    DotUtil.buildKeyValueParams("cid", room.getCate_id(), "pos", String.valueOf(position + 1), "rid", room.getCate_id(), "n_type", "1"));
        } else {
            PointManager.getInstance().dot("click_cate_tag_room|page_live",
                    DotUtil.buildKeyValueParams("cid", room.getCate_id(), "pos", String.valueOf(position + 1), "rid", room.getCate_id(), "tid", tagId, "n_type", "1"));
        }
    }


    /**
     * Runs on each view creation, so every new view gets a fresh adapter that starts with null
     * data, plus new decoration and listeners.
     */
    public void initPtrHeader() {
        canLoadMore = true;
        adapter = new LiveThirdLevelAdapter(getActivity(), game, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The banner item takes a span size of 2 and every other item 1.
                return hasBanner && position == bannerPosition ? 2 : 1;
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                WrapperModel wrapperModel = (WrapperModel) adapter.getItem(position);
                // Only wrappers of type 1 (rooms) react to clicks; the banner and other types are
                // ignored.
                if (wrapperModel.getType() == 1) {
                    Room room = (Room) wrapperModel.getObject();
                    if (room != null) {
                        reportRoomClick(position, DataConvert.toLiveBean(room));
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.room_null));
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Bottom reached when extent plus offset covers the range, e.g. extent 1000 plus
                // offset 3000 against range 4000.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    if (adapter != null && adapter.getData().size() >= pageSize && canLoadMore) {
                        // 加载更多
                        if (!NetUtil.isNetworkAvailable(getContext())) {
                            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                            return;
                        }
                        if (tagId != null) {
                            // Cleared before the request so further scroll events at the bottom do
                            // nothing until showThirdLevel runs; e.g. after a first page of 21
                            // items with a banner, loadedCount is 20 and this requests from offset
                            // 20.
                            canLoadMore = false;
                            presenter.requestThirdLevel(type, 2, tagId, loadedCount, pageSize);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad(boolean isVisible) {
        super.lazyLoad(isVisible);
        // Requests the first page only when the fragment becomes visible with an empty adapter, so
        // returning to a filled list sends nothing.
        if (isVisible && !hasData() && tagId != null) {
            //第一次进来请求数据
            presenter.requestThirdLevel(type, 1, tagId, 0, pageSize);
        }
    }

    @Override
    boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @Override
    public void showThirdLevel(List<WrapperModel> models, int type) {
        if (ptrframe != null) {
            ptrframe.setVisibility(View.VISIBLE);
        }
        if (models == null || models.isEmpty()) {
            // An empty next-page response changes nothing on screen; only an empty first page
            // shows the empty view.
            if (type == 1 && loadEmpty != null) {
                loadEmpty.setVisibility(View.VISIBLE);
                empty_message.setText(getResources().getString(R.string.nf_live_no_data));
                empty_retry.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                // Hides the refresh frame again, overriding the VISIBLE set at the top of the
                // method.
                ptrframe.setVisibility(View.GONE);
            }
        } else {
            if (type == 1) {
                hasBanner = false;
                // Counts every model first, and the banner check below removes one if a type 2
                // item is found.
                loadedCount = models.size();

                for (WrapperModel wrapperModel : models) {
                    if (wrapperModel.getType() == 2) {
                        hasBanner = true;
                        break;
                    }
                }

                if (hasBanner) {
                    --loadedCount;
                    // With 21 models the banner position is 8; with 5 models it is 4, the last
                    // index.
                    if (models.size() >= 9) {
                        bannerPosition = 8;
                    } else {
                        bannerPosition = models.size() - 1;
                    }
                }

                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.setNewData(models);
                }
            }
            // Appends without touching hasBanner or bannerPosition, so the layout set by the first
            // page stays in effect.
            if (type == 2) {
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.addData(models);
                }
                loadedCount += models.size();
            }
        }
        canLoadMore = true;
    }

    @Override
    protected void loadData(PtrFrameLayout frameLayout) {
        // Resets the offset and requests the first page; unlike lazyLoad, it does not check tagId.
        loadedCount = 0;
        presenter.requestThirdLevel(type, 1, tagId, 0, pageSize);
        canLoadMore = true;
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Nothing is reset or requested while offline, so the current list and offset stay as they
        // were.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
            return;
        }
        loadedCount = 0;
        presenter.requestThirdLevel(type, 1, tagId, 0, pageSize);
        canLoadMore = true;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }


    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Before the banner, even positions are the left column; after the banner the parity
         * flips, since the banner takes a whole row. With bannerPosition 8, positions 0 to 7 pair
         * up, 8 is the banner, 9 is left and 10 right.
         */
        private boolean isLeftColumn(int position) {
            if (!hasBanner) {
                return !(position % 2 != 0);
            } else if(position < bannerPosition)
                return !(position % 2 != 0);
            else {
                return (position % 2 == 0) ? false : true;
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view);

            // A left item gets the full spacing outside and half between the columns, and a right
            // item the reverse, so the middle gap matches the edges: with 10 px, the edges are 10
            // and the middle 5 plus 5.
            if (!hasBanner) {
                if (isLeftColumn(position)) {
                    outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing / 2, 0);
                } else {
                    outRect.set(horizontalSpacing / 2, verticalSpacing, horizontalSpacing, 0);
                }
            } else if (bannerPosition != position) {
                if (isLeftColumn(position)) {
                    outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing / 2, 0);
                } else {
                    outRect.set(horizontalSpacing / 2, verticalSpacing, horizontalSpacing, 0);
                }
            } else {
                // The banner spans both columns, so it gets the full spacing on both sides and no
                // top gap.
                outRect.set(horizontalSpacing, 0, horizontalSpacing, 0);
            }
        }
    }
}
