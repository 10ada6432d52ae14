/*
 * Shows the user's often-watched game categories as a grid, keeping only those that still match a
 * category on the server. initViews builds the adapter and prompt wrapper and starts a request for
 * the two-level category list. onPostCreate fills the grid from the cached list held by the
 * application's GameTypeManager. When the request succeeds, filterOftenGames keeps the cached
 * entries that match a server category, writes them back to the cache and shows up to fifteen of
 * them. Tapping a cell logs click data and opens a second-level live page for that category.
 */
package tv.douyu.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.OftenTypeAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.control.manager.GameTypeManager;
import tv.douyu.misc.util.DotUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.GamePartTwoLevelBean;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.SecondLevelLiveActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 类描述 ：直播页面经常观看的栏目fragment
 */
public class OftenGameFragment extends SoraFragment {
    private static final String TAG = "OftenGameFragment";
    //gridView
    @InjectView(R.id.live_list_gv)
    public PullToRefreshGridView mPullRefreshGridView;

    @InjectView(com.kanak.emptylayout.R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;

    @InjectView(com.kanak.emptylayout.R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;

    @InjectView(com.kanak.emptylayout.R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    private GridView gridView;
    private OftenTypeAdapter oftenAdapter;
    private ListViewPromptMessageWrapper promptWrapper;
    //与缓存相关
    private GameTypeManager gameTypeManager;
    //点击时间，可见时间，用于点位
    private long clickTime;
    /**
     * This field is static, so every instance shares it. It is stamped when the fragment becomes
     * visible and is sent with the click time in each item-click dot.
     */
    public static long visibleTime;

    //经常观看的栏目
    protected List<BtViewPagerModel> oftenModels = null;

    public static AllLiveFragment newInstance() {
        return new AllLiveFragment();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_often_type);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible is timestamped. Hiding the fragment leaves visibleTime at its
        // last value.
        if (isVisibleToUser) {
            MasterLog.c("POINT", "LiveFragment is Visiable");
            visibleTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Reads the cached often-watched list before any network result arrives; initViews
        // already created the adapter and prompt wrapper, so they must exist by this point.
        oftenModels = gameTypeManager.getOftenGames();
        // If the cache is null or empty, the empty prompt with the often-watched hint appears. The
        // adapter is not cleared in that case, so notifying it only redraws whatever models it
        // already holds.
        if (oftenModels != null && oftenModels.size() > 0) {
            oftenAdapter.clearModels();
            oftenAdapter.setModels(oftenModels);
            oftenAdapter.notifyDataSetChanged();
        } else {
            promptWrapper.setEmptyImage(R.drawable.live_often_empty_icon);
            promptWrapper.setErrorText("您经常观看的栏目会出现在这儿～");
            promptWrapper.showEmpty();
            oftenAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        initViews();
    }


    /**
     * Scrolls the grid back to its first cell. Before initViews has run, gridView is null and the
     * call does nothing.
     */
    public void reload() {
        if (gridView != null) gridView.smoothScrollToPosition(0);
    }

    /**
     * Both branches set Mode.DISABLED, so pulling stays off whatever auto-loading setting Config
     * holds. This runs at setup and again each time the last cell becomes visible.
     */
    private void updatePullMode() {
        if (Config.getInstance(getActivity()).isAutoListLoading()) {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Builds a GameBean from the tapped model, with the literal "temp" as cate_id, the model's
     * title as tag name and its page id as tag id. It passes the bean to SecondLevelLiveActivity
     * under the "gameBean" key.
     */
    private void openSecondLevelLive(int position) {
        BtViewPagerModel model = oftenAdapter.getModel(position);
        GameBean gameBean = new GameBean();
        gameBean.setCate_id("temp");
        gameBean.setTagName(model.getTitle());
        gameBean.setTag_id(model.getPageID());

        Bundle args = new Bundle();
        args.putSerializable("gameBean", gameBean);
        SwitchUtil.startActivity(getActivity(), SecondLevelLiveActivity.class, args);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
    }

    /**
     * Every other method reads the fields set here. oftenModels starts as an empty list, so a
     * server reply that reaches filterOftenGames before onPostCreate has loaded the cache finds
     * nothing to filter.
     */
    protected void initViews() {
        gameTypeManager = SoraApplication.getInstance().gameTypeManager;

        oftenModels = new ArrayList<BtViewPagerModel>();
        oftenAdapter = new OftenTypeAdapter(getActivity());
        gridView = mPullRefreshGridView.getRefreshableView();
        // The prompt wrapper gets an empty click listener, so tapping its prompt does nothing in
        // this fragment.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, mPullRefreshGridView.getRefreshableView());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first dot sends the click time, visible time and the model's category id as
                // strings. The second dot uses position + 1, so the first cell reports index 1.
                clickTime = System.currentTimeMillis();
                DotManager.sendDotWithRid("" + clickTime, "" + visibleTime, "v_gv_categary", "f_live", "0", oftenAdapter.getModel(position).getCateId());
                MasterLog.g("tag", "mLive_gv onItemClick");
                String id_m = DotUtil.buildIdParams(null, oftenAdapter.getModel(position).getPageID(), String.valueOf(position + 1), null);
                PointManager.getInstance().dot("click_freq_tag|page_live", id_m);

                // The offline notice appears only when the host is a MainActivity. When offline in
                // any other activity, or when online, the second-level page opens.
                if (!SoraApplication.getInstance().isNetworkConnected() && getActivity() != null && getActivity() instanceof MainActivity) {
                    NiftyNotification.getInstance().show(getActivity(), "网络断开", R.id.notify_live, null);
                } else {
                    openSecondLevelLive(position);
                }
            }
        });

        // Re-reads the pull setting whenever the user scrolls to the last cell, so a changed
        // Config value is applied without recreating the view.
        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                updatePullMode();
            }
        });
        updatePullMode();
        mPullRefreshGridView.setOnRefreshListener(this);
        gridView.setAdapter(oftenAdapter);

        //获取网络数据
        loadCategoryData();
    }

    /**
     * 根据游戏界面的游戏按分类筛选经常观看的游戏
     */
    private void filterOftenGames(List<GamePartTwoLevelBean> gameBean) {
        //优化获取的list
        List<BtViewPagerModel> btlist = new ArrayList<BtViewPagerModel>();

        // With no cached entries nothing happens: the cache is not rewritten and the grid keeps
        // its current state.
        if (oftenModels != null && oftenModels.size() != 0) {
            for (BtViewPagerModel oftenGame : oftenModels) {

                for (GamePartTwoLevelBean game : gameBean) {
                    // An entry is kept only when its page id and its title both equal one server
                    // category's tag id and tag name. break stops at the first match, so each
                    // cached entry is added at most once and stays in its cached order.
                    if (oftenGame.getPageID().equals(game.getTag_id()) && oftenGame.getTitle().equals(game.getTag_name())) {
                        btlist.add(oftenGame);
                        break;
                    }
                }
            }

            //重新保存数据
            gameTypeManager.setOftenGames(btlist);
            //大于15个做分割处理
            if (btlist.size() > 15) {
                // The whole filtered list goes to the cache, but the grid gets at most fifteen.
                // With 20 matches, all 20 are saved and subList(0, 15) shows the first 15 as a
                // view over btlist.
                oftenModels = btlist.subList(0, 15);
            } else {
                oftenModels = btlist;
            }

            if (oftenModels != null && oftenModels.size() > 0) {
                oftenAdapter.clearModels();
                oftenAdapter.setModels(oftenModels);
                oftenAdapter.notifyDataSetChanged();

            } else {
                // When every cached entry has disappeared from the server list, the empty prompt
                // appears. The adapter is not cleared, so it keeps any models it held before.
                promptWrapper.setEmptyImage(R.drawable.live_often_empty_icon);
                promptWrapper.setErrorText("您经常观看的栏目会出现在这儿～");
                promptWrapper.showEmpty();
                oftenAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 从网络获取分类数据
     */
    protected void loadCategoryData() {
        // When offline, the error layout and its retry button appear, along with a notification
        // targeted at notify_live. When online, the loading layout shows until the callback
        // replaces it.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            showError();
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_live, null);
        } else {
            showLoading("正在加载中");
            APIHelper.getInstance().getTwoGameByPart(this.getContext(), "", createListCallback());
        }
    }

    /**
     * 分类数据回调
     */
    private DefaultListCallback createListCallback() {
        // The callback is built on the fragment's handler. On success it clears every status
        // layout before filtering; on failure it shows the error layout, whose button retries the
        // load.
        return new DefaultListCallback<GamePartTwoLevelBean>(this.getHandler()) {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(List<GamePartTwoLevelBean> object) {
                super.onSuccess(object);
                hideStatusLayouts();
                filterOftenGames(object);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                showError();
                MasterLog.g("tag", "msg:" + msg);
            }
        };
    }

    //加载状态
    protected void showLoading(String message) {
        this.hideStatusLayouts();
        load_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        load_layout.setVisibility(View.VISIBLE);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        // The cast requires load_anim to be an AnimationDrawable; any other drawable type throws
        // ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageViewLoading.getDrawable();

        animationDrawable.start();
        textViewMessage.setText(message);
    }

    //空状态
    protected void showEmpty(String tips) {
        this.hideStatusLayouts();
        empty_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        // The empty layout's button is hidden, so the empty state offers no action.
        buttonEmpty.setVisibility(View.GONE);
        empty_layout.setVisibility(View.VISIBLE);

        textViewMessage.setText(tips);
    }

    //错误状态
    protected void showError() {
        this.hideStatusLayouts();
        error_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        error_layout.setVisibility(View.VISIBLE);
        // A new listener replaces the previous one on each call, and each tap reruns
        // loadCategoryData, which resets the layouts again.
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategoryData();
            }
        });
    }

    /**
     * Every show method calls this first, so at most one of the loading, empty and error layouts
     * is visible at a time.
     */
    protected void hideStatusLayouts() {
        load_layout.setVisibility(View.GONE);
        empty_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
    }
}
