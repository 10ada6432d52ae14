/*
 * Shows one category's live rooms in a pull-to-refresh list, fetched in pages of 20 for the model
 * returned by getViewPagerModel(). liveList holds every room loaded so far, and its size is the
 * offset of the next request. needRefresh makes the next loadData empty the list first, and
 * isRequesting blocks a second request until the callback's onFinish clears it. Loads start from
 * lazyLoad, onVisible, onPostCreate, the pull gestures, the last-item listener or the prompt's
 * retry click, and each success rebuilds the adapter from liveList. Tapping a row sends a dot and
 * opens the player for that room.
 */
package tv.douyu.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.LiveVerticalGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.misc.util.NumberUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class VerticalLiveFragment extends BaseLazyFragment {

    private static final String TAG = "VerticalLiveFragment";
    /**
     * Time the fragment last became visible to the user. It is static, so all instances share it,
     * and it is sent as the enter time with each room click dot.
     */
    public static long visibleTime = 0;

    private ListView listView;
    @InjectView(R.id.live_list_gv)
    public PullToRefreshListView mPullRefreshListView;
    /**
     * Every room loaded for the current model, in request order; null until initViews runs. Its
     * size is the offset passed to the next page request.
     */
    protected List<LiveBean> liveList = null;
    public LiveVerticalGridAdapter adapter;

     private ListViewPromptMessageWrapper promptWrapper;

    /**
     * When true, the next loadData that gets past the network and busy checks clears liveList and
     * resets this flag, so that request starts again at offset 0.
     */
    private boolean needRefresh = true;

    private int pageIndex = 1;
    /**
     * True from the moment a page request is sent until the callback's onFinish. loadData returns
     * early while it is set, so overlapping pull and last-item events do not fetch the same offset
     * twice.
     */
    private boolean isRequesting;

    /**
     * Model of the category being shown. loadData refreshes it from getViewPagerModel() before
     * each request, and loadThreeTypeList reads its page id.
     */
    private BtViewPagerModel currentModel;

    public VerticalLiveFragment() {
    }

    public static ChildLiveFragment newInstance() {
        return new ChildLiveFragment();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_child_live);
    }

    private long clickTime;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MasterLog.c("POINT", "LiveFragment is Visiable");
            visibleTime = System.currentTimeMillis();
        }
    }

    /**
     * Only scrolls the list back to the first row; no data is requested.
     */
    public void reload() {
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }


    /**
     * With auto loading on, the next page is fetched by the last-item listener, so only the
     * pull-down gesture is enabled. Otherwise both ends are enabled and pulling up loads the next
     * page. The setting is read again on every call.
     */
    private void updateRefreshMode() {
        if (Config.getInstance(getActivity()).isAutoListLoading()) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 开启播放器
     */
    private void startPlayer(int position) {
        // position indexes liveList directly, so the list and the adapter must hold the same rooms
        // in the same order. The player gets the category id, its title, the room id and the
        // vertical cover image.
        Bundle b = new Bundle();
        b.putString("cateId", getViewPagerModel().getCateId());
        b.putString("oneLevelTitle", getViewPagerModel().getOneLevelTitle());
        b.putString("roomId", liveList.get(position).getId());
        b.putString("roomCover", liveList.get(position).getVertical_src());
        SwitchUtil.startActivity(getActivity(), MobilePlayerActivity.class, b);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs a full reload only when the model is flagged isfresh, and clears that flag first so the
     * reload happens once per flag. It relies on initViews having created liveList and adapter.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getViewPagerModel() != null && getViewPagerModel().isfresh()) {
            currentModel = getViewPagerModel();
            currentModel.setIsfresh(false);
                needRefresh = true;
                liveList.clear();
                adapter.notifyDataSetChanged();
                loadData(true);
        }
    }


    /**
     * Sets needRefresh so the list restarts from offset 0. No loading overlay is shown because the
     * pull header already shows progress.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        needRefresh = true;
        loadData(false);
    }

    /**
     * Keeps the list, so the request continues after it: with 40 rooms loaded, the next request
     * asks for 20 from offset 40.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadData(false);
    }

    /**
     * Builds the views and, when a model exists, clears its isfresh flag, marks the list for
     * refresh and empties it. No request is made here; that is left to lazyLoad, onVisible or
     * onPostCreate.
     */
    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        initViews();
        if (getViewPagerModel() != null ) {
            currentModel = getViewPagerModel();
            currentModel.setIsfresh(false);
            needRefresh = true;
            liveList.clear();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 实例化控件
     */
    protected void initViews() {
        // Creates new liveList and adapter objects each time it runs. It then wires the prompt's
        // retry click, row clicks, the last-item listener and the refresh listener to this
        // fragment.
        liveList = new ArrayList<LiveBean>();
        adapter = new LiveVerticalGridAdapter(getActivity());
        listView = mPullRefreshListView.getRefreshableView();
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always starts again from offset 0 with the loading prompt shown.
                needRefresh = true;
                loadData(true);
            }
        }, mPullRefreshListView.getRefreshableView());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dot is sent only when rooms are loaded; clickTime doubles as the click id
                // and visibleTime as the enter time.
                if (liveList != null && liveList.size() >= 1) {
                    MasterLog.c("v2.0-dot", "The room id is " + liveList.get(position).getId());
                    clickTime = System.currentTimeMillis();
                    String clickId = clickTime + "";
                    String enterTime = visibleTime + "";
                    DotManager.sendDotWithRid(clickId, enterTime, "v_live_room", "f_live", "0", liveList.get(position).getId());
                }
                // The offline notice is shown only when the host is MainActivity. Offline in any
                // other host, or when online, the player is opened.
                if (!SoraApplication.getInstance().isNetworkConnected() && getActivity() != null && getActivity() instanceof MainActivity) {
                    NiftyNotification.getInstance().show(getActivity(), "网络断开", R.id.notify_live_one_level, null);
                } else {
                    startPlayer(position);
                }
            }
        });


        // Re-reads the auto loading setting each time the last row comes into view. It updates the
        // pull mode and fetches the next page only when the setting is on.
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                updateRefreshMode();
                if (Config.getInstance(getActivity()).isAutoListLoading()) {
                    loadData(false);
                }
            }
        });

        updateRefreshMode();

        // Routes the pull gestures to onPullDownToRefresh and onPullUpToRefresh.
        mPullRefreshListView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
    }



    /**
     * 加载直播数据
     */
    protected void loadData(boolean showLoading) {
       // Order matters. Offline, it shows a notice, ends any running pull gesture and returns.
       // While a request is pending it returns before touching needRefresh, so a pending reset
       // survives to the next call. The reset then clears liveList, so a refresh asks for offset
       // 0. The tab titled "全部" uses the category endpoint and every other title uses the game
       // endpoint, both with page size 20. isRequesting is set only after a request is actually
       // sent, so a null model leaves it false.
       if (showLoading) {
            promptWrapper.showLoading();
        }
        if (!SoraApplication.getInstance().isNetworkConnected()) {
             NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_live, null);

            // onRefreshComplete() is also called in onFinish. Here it ends any pull gesture
            // already started, since no request will run.
            mPullRefreshListView.onRefreshComplete();
            promptWrapper.showContent();
            return;
        } else {
            if (isRequesting) {
                return;
            }

            if (needRefresh) {
                liveList.clear();
                needRefresh = false;
            }


            currentModel = getViewPagerModel();
            if (currentModel == null) return;
            if (TextUtils.equals(currentModel.getTitle(), "全部")) {
                APIHelper.getInstance().getLiveByCateId(getActivity(), liveList.size(), 20, currentModel.getPageID(), createLiveListCallback());
            } else {
                APIHelper.getInstance().getLiveByGameId(getActivity(), liveList.size(), 20, currentModel.getPageID(), createLiveListCallback());
            }
            isRequesting = true;
        }
    }

    /**
     * Fetches the sub-category types for the current page id and hands them to the adapter along
     * with that id. An empty or null reply removes the types, and a failure leaves the previous
     * ones in place.
     */
    private void loadThreeTypeList() {
        APIHelper.getInstance().requestThreeType(getActivity(), currentModel.getPageID(), new DefaultListCallback<ThreeTypeBean>(getHandler(), true) {
            @Override
            public void onSuccess(List<ThreeTypeBean> threeTypeBeans) {
                super.onSuccess(threeTypeBeans);
                if (threeTypeBeans == null || threeTypeBeans.isEmpty()) {
                    adapter.setThreeTypes(null,null);
                } else {

                    adapter.setThreeTypes(toArrayList(threeTypeBeans), VerticalLiveFragment.this.currentModel.getPageID());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

            }
        });
    }

    /**
     * Callback shared by both page endpoints. Its onFinish clears isRequesting and ends the pull
     * gesture, which is what lets the next loadData run.
     */
    private DefaultListCallback createLiveListCallback() {
        return new DefaultListCallback<LiveBean>(getHandler()) {
            @Override
            public void onFinish() {
                super.onFinish();
                isRequesting = false;
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<LiveBean> result) {
                super.onSuccess(result);

                // isChilds is parsed with parseIntCeil, and any value above 0 counts as having
                // sub-categories. Those are then requested unless the tab is "全部"; otherwise the
                // adapter's types are removed.
                boolean haveChild = NumberUtils.parseIntCeil(getViewPagerModel().getIsChilds()) > 0 ? true : false;

                if (haveChild) {
                    if (!TextUtils.equals(currentModel.getTitle(), "全部")) {//标题为“全部”时不请求子分类
                        loadThreeTypeList();
                    }
                } else {
                    adapter.setThreeTypes(null,null);
                }
                // The new page is appended to liveList, then the adapter is emptied and refilled
                // from the whole list, so it mirrors liveList rather than only the last page.
                Util.appendList(result, liveList);
                // The no-data prompt is shown only when nothing at all is loaded, not when a later
                // page comes back empty.
                if (liveList.size() < 1) {
                    promptWrapper.showErrorMessage(getString(R.string.no_data));
                }
                adapter.clear();
                adapter.appendBeans(liveList);
                adapter.notifyDataSetChanged();
            }

            // Keeps what was already loaded and swaps the loading prompt back to the content.
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("tag", "msg:" + msg);
                adapter.notifyDataSetChanged();
                promptWrapper.showContent();
            }
        };
    }

    /**
     * Copies the elements in order into a new ArrayList; a null list throws.
     */
    public ArrayList<ThreeTypeBean> toArrayList(List<ThreeTypeBean> list) {

        ArrayList<ThreeTypeBean> arrayList = new ArrayList<>();
        for (ThreeTypeBean bean :
                list) {
            arrayList.add(bean);
        }

        return arrayList;
    }


    /**
     * Only the "全部" tab loads here, and only when nothing is loaded yet; other tabs load through
     * onVisible.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (getViewPagerModel() != null && TextUtils.equals(getViewPagerModel().getTitle(), "全部") && liveList.isEmpty()) {
            needRefresh = true;
            loadData(true);
        }

    }

    /**
     * An empty list triggers a full reload with the loading prompt. A non-empty list with an empty
     * adapter, as left by onDestroyView, is put back into the adapter without a request.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (liveList.isEmpty()) {
            needRefresh = true;
            loadData(true);
        } else {
            if (adapter.getCount() == 0 && !liveList.isEmpty()) {
                adapter.appendBeans(liveList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties the adapter but keeps liveList, which onVisible can use to refill it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }


}
