/*
 * Shows face-score live rooms for one column, identified by its short name, in a two-column grid
 * with pull-to-refresh and pages of 20 loaded through LiveFaceScorePresenter. Refresh, retry and
 * lazy load request mode 0 from offset 0, and reaching the bottom requests mode 1 from offset.
 * Results come back through showFaceScores, which replaces or appends adapter data, advances
 * offset and switches between the list and an empty message. A ListReloadEvent on the default
 * EventBus scrolls the visible instance to the top and triggers a refresh.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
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
import tv.douyu.core.model.repository.LiveFaceScoreRepository;
import tv.douyu.misc.util.DotUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.LiveFaceScoreContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveFaceScoreAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.presenter.LiveFaceScorePresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.helper.NiftyNotification;

public class LiveFaceScoreFragment extends PullRefreshFragment implements LiveFaceScoreContract.View {

    private static final String SHORT_NAME_KEY = "short_name";
    private static final String TAG = LiveFaceScoreFragment.class.getSimpleName();
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.empty_message)
    TextView empty_message;
    @InjectView(R.id.empty_retry)
    TextView empty_retry;
    @InjectView(R.id.retry)
    TextView retry;

    private LiveFaceScoreAdapter adapter;

    /**
     * The column short name, read from the arguments in onAttach and sent with every request.
     */
    String shortName;


    private LiveFaceScoreRepository repository;
    private LiveFaceScorePresenter presenter;
    private static final int PAGE_SIZE = 20;
    /**
     * Cleared when a load-more request goes out and set again only when an appended page has
     * items, so an empty page stops load-more until a refresh or retry.
     */
    boolean canLoadMore = true;
    /**
     * Items received so far: the size of the first page, then increased by each appended page,
     * e.g. 20 and then 40.
     */
    private int offset = 0;

    /**
     * Only the column's short name goes into the arguments.
     */
    public static LiveFaceScoreFragment newInstance(Column column) {

        LiveFaceScoreFragment fragment = new LiveFaceScoreFragment();
        Bundle args = new Bundle();
        args.putString(SHORT_NAME_KEY, column.getShort_name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_face_score;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is dereferenced directly, so the fragment needs to come from newInstance.
        shortName = getArguments().getString(SHORT_NAME_KEY);
        // The repository and presenter are built only on the first attach and reused when the
        // fragment attaches again.
        if (repository == null) {
            repository = new LiveFaceScoreRepository(context);
        }
        if (presenter == null) {
            presenter = new LiveFaceScorePresenter();
            presenter.setRepository(repository);
            presenter.setView(this);
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null)
            presenter.destroy();
    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        canLoadMore = true;
        // The adapter starts without data; the first response fills it.
        adapter = new LiveFaceScoreAdapter(null);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (rv.computeVerticalScrollExtent()
                        + rv.computeVerticalScrollOffset()
                        >= rv.computeVerticalScrollRange()) {
                    // Load-more needs a full page on screen and no pending request; mode 1 asks
                    // for PAGE_SIZE items starting at offset.
                    if (adapter != null && adapter.getData().size() >= PAGE_SIZE && canLoadMore) {
                        if (NetUtil.isNetworkAvailable(getContext())) {
                            canLoadMore = false;
                            presenter.requestFaceScores(1, shortName, offset, PAGE_SIZE);
                        } else {
                            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
                        }


                    }

                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // When offline it shows a notification and opens nothing.
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_live, null);
                } else {
                    WrapperModel model = (WrapperModel) adapter.getItem(position);
                    Room room = (Room) model.getObject();
                    if (room != null) {
                        LiveBean bean = DataConvert.toLiveBean(room);

                        // The player receives the vertical cover and the room id in a Bundle; the
                        // dot gets the adapter position and the room id.
                        Bundle args = new Bundle();
                        args.putString("roomCover", bean.getVertical_src());
                        args.putString("roomId", bean.getId());
                        SwitchUtil.startActivity(getActivity(), MobilePlayerActivity.class, args);
                        //点击跳出打点
                        PointManager.getInstance().dot("click_recom_yanzhi_hot_room|page_home", DotUtil.buildPosRidParams(position, bean.getId()));
                    } else {
                        ToastUtils.show(getResources().getString(R.string.room_null));
                    }

                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        adapter = null;
    }


    public void onEventMainThread(ListReloadEvent event) {
        Fragment parentFragment = getParentFragment();
        // Only the visible tab reacts: the parent must be absent or user-visible, and this
        // fragment must be user-visible.
        if ((parentFragment == null || parentFragment.getUserVisibleHint()) && getUserVisibleHint()) {
            if (ptrframe != null) {
                recyclerView.scrollToPosition(0);
                ptrframe.autoRefresh();
            }

        }
    }





    /**
     * Positions are counted after the adapter's header items. Positions 0 and 1 get a 20 px top
     * gap, and each cell takes the full nf_dp_10 on its outer edge and half on its inner edge. If
     * nf_dp_10 is 20 px, position 0 gets left 20, top 20, right 10, and position 3 gets left 10,
     * top 0, right 20.
     */
    class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        private boolean isRightColumn(int position) {
            // Odd positions are in the right column and even positions in the left.
            return position % 2 == 0 ? false : true;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view) - adapter.getHeaderCount();
            if(!isRightColumn(position) && position <=1){
                outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10),20, (int) getResources().getDimension(R.dimen.nf_dp_10)/2,0);
            }
            if(isRightColumn(position) && position<=1){
                outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10)/2,20, (int) getResources().getDimension(R.dimen.nf_dp_10),0);
            }
            if(!isRightColumn(position) && position>1){
                outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10),0, (int) getResources().getDimension(R.dimen.nf_dp_10)/2,0);
            }

            if(isRightColumn(position) && position >1){
                outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10)/2,0, (int) getResources().getDimension(R.dimen.nf_dp_10),0);
            }

        }
    }

    @Override
    public void showFaceScores(List<WrapperModel> rooms, int type) {
        if (adapter == null) {
            return;
        }
        if (ptrframe != null) {
            ptrframe.setVisibility(View.VISIBLE);
            ptrframe.refreshComplete();
        }
        if (rooms != null && rooms.isEmpty() == false) {
            if (type == 0) {
                adapter.setNewData(rooms);
                offset = rooms.size();
            } else {
                offset = offset + rooms.size();
                adapter.addData(rooms);
                canLoadMore = true;
            }
        } else {
            if (type == 0) {
                // An empty first page clears the list, so the empty state below is shown.
                adapter.setNewData((List<WrapperModel>) null);
            }
        }
        if (recyclerView != null) {
            // The empty state shows the no-data text and hides both empty_retry and the pull
            // layout.
            if (!hasData()) {
                recyclerView.setVisibility(View.GONE);
                loadEmpty.setVisibility(View.VISIBLE);

                empty_message.setText(getResources().getString(R.string.nf_live_no_data));
                empty_retry.setVisibility(View.GONE);
                ptrframe.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                loadEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    boolean hasData() {
        // True only while an adapter exists and holds at least one item.
        return adapter != null && adapter.getData().isEmpty() == false;
    }

    @OnClick(R.id.retry)
    public void retry() {
        // offset is reset to 0 here, and showFaceScores then sets it to the first page's size.
        presenter.requestFaceScores(0, shortName, 0, PAGE_SIZE);
        offset = 0;
        canLoadMore = true;
    }

    @Override
    protected void loadData(PtrFrameLayout ptrFrameLayout) {
        // A pull refresh reloads the first page and re-enables load-more.
        presenter.requestFaceScores(0, shortName, 0, PAGE_SIZE);
        offset = 0;
        canLoadMore = true;
    }

    @Override
    protected void lazyLoad(boolean isViewCreated) {
        super.lazyLoad(isViewCreated);
        // The first load runs only once the view exists and the list is empty, so returning to a
        // filled tab sends no request.
        if (isViewCreated && hasData() == false) {
            presenter.requestFaceScores(0, shortName, 0, PAGE_SIZE);
        }
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }
}
