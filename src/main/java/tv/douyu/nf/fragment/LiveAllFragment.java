/*
 * Shows a paged grid of rooms through LiveAllPresenter. lazyLoad asks for the first page when the
 * page becomes visible with nothing shown, a pull asks for it again, and reaching the bottom asks
 * for the page at offset. Every answer comes back through showAllLive, which replaces the list
 * when offset is 0 and appends otherwise, then moves offset past the rooms received. canLoadMore
 * is cleared while a request is out and set again by the answer, so scrolling does not send the
 * same page twice.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.repository.LiveAllRepository;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.LiveAllContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveAllAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.presenter.LiveAllPresenter;
import tv.douyu.nf.utils.DataConvert;

/**
 * 全部直播: every live room, hottest first, two to a row; pulling refreshes the first page and
 * scrolling to the bottom loads the next one.
 */
public class LiveAllFragment extends PullRefreshFragment implements LiveAllContract.View {

    /** Rooms a page: the repository sends it as the API's limit. */
    private static final int PAGE_SIZE = 20;

    @InjectView(R.id.live_all_recycler_view)
    RecyclerView recyclerView;

    private LiveAllPresenter presenter = new LiveAllPresenter();
    private LiveAllAdapter adapter;
    /** Rooms loaded so far: the offset of the next page. */
    private int offset;
    private boolean canLoadMore = true;

    public static LiveAllFragment newInstance() {
        return new LiveAllFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_all;
    }

    @Override
    public void onAttach(Context context) {
        // The presenter gets its view and repository before any view exists and is torn down in
        // onDetach, so requests run only between attach and detach.
        super.onAttach(context);
        presenter.setView(this);
        presenter.setRepository(new LiveAllRepository(context));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.destroy();
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter outlives the view: when the view is rebuilt, the rooms already loaded go
        // onto the new RecyclerView, and hasData stops lazyLoad from fetching them again.
        if (adapter == null) {
            adapter = new LiveAllAdapter(getContext(), null);
        }
        final int side = (int) getResources().getDimension(R.dimen.nf_dp_10);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Ads (type 1) take the whole row, rooms half of it.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position past the data list takes one span rather than reading past its end.
                return adapter != null && position < adapter.getData().size()
                        && adapter.getData().get(position).getType() == 1 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Worked with side 30 px: the left column gets 30 left and 15 right, the right
                // column 15 left and 30 right, so the gap between them also totals 30; every item
                // gets 30 above and nothing below. A full-row item has span index 0 and takes the
                // left-column offsets.
                int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                outRect.set(spanIndex == 0 ? side : side / 2, side, spanIndex == 0 ? side / 2 : side, 0);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter baseAdapter, View view, int position) {
                WrapperModel model = (WrapperModel) baseAdapter.getItem(position);
                // Only items wrapping a Room open a player; any other item is ignored.
                if (!(model.getObject() instanceof Room)) {
                    return;
                }
                LiveBean live = DataConvert.toLiveBean((Room) model.getObject());
                live.startPlayActivity(getActivity());
                // The reported position counts from 1, so the first item is sent as "1".
                PointManager.getInstance().dot("click_cate_all_room|page_live",
                        DotUtil.buildKeyValueParams("pos", String.valueOf(position + 1), "rid", live.getId()));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The bottom is reached when the shown part ends at the content's end: range 2000,
                // extent 800 and offset 1200 give 2000 ≥ 2000.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange()) {
                    // A list shorter than PAGE_SIZE never asks for more. When offline, only a
                    // toast is shown and canLoadMore stays true, so the next scroll tries again.
                    if (adapter != null && adapter.getData().size() >= PAGE_SIZE && canLoadMore) {
                        if (!NetUtil.isNetworkAvailable(getContext())) {
                            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                        } else {
                            canLoadMore = false;
                            presenter.requestAllLive(LiveAllRepository.TYPE_ALL, offset, PAGE_SIZE);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad(boolean isVisible) {
        super.lazyLoad(isVisible);
        if (isVisible && !hasData()) {
            offset = 0;
            presenter.requestAllLive(LiveAllRepository.TYPE_ALL, 0, PAGE_SIZE);
        }
    }

    @Override
    protected void loadData(PtrFrameLayout ptrFrame) {
        // A pull always restarts from offset 0, so its answer replaces the list; canLoadMore is
        // cleared so scrolling cannot append while it is out.
        offset = 0;
        canLoadMore = false;
        presenter.requestAllLive(LiveAllRepository.TYPE_ALL, 0, PAGE_SIZE);
    }

    @Override
    boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @Override
    public void showAllLive(List<WrapperModel> list, int page) {
        canLoadMore = true;
        // An empty first page hides the pull frame and shows the empty state; an empty later page
        // only ends loading and leaves the list as it is.
        if (list == null || list.isEmpty()) {
            if (offset == 0) {
                showState(STATE_EMPTY);
                if (ptrframe != null) {
                    ptrframe.setVisibility(View.GONE);
                }
            }
            return;
        }
        if (ptrframe != null) {
            ptrframe.setVisibility(View.VISIBLE);
        }
        if (offset == 0) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        // E.g. 20 rooms on the first page make offset 20, the start of the next request.
        offset += list.size();
    }
}
