/*
 * Shows one channel's sub-category pages, with optional hot and nearby tabs and a drop-down tag
 * picker for jumping between pages. initData reads the GameBean and starting index from the
 * extras, converts the bean to a Game and gives the presenter this view and a repository. onResume
 * and retry ask the presenter for data while the adapter is empty. The presenter answers through
 * showFirstLevel, which fills the adapter and makes the one pending jump to the starting page.
 * EventBus registration spans initData to onDestroy, and the tab and popup handlers post click
 * events on it and send statistics dots.
 */
package com.dy.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.core.model.bean.EventClick;
import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.repository.MZFirstLevelLiveRepository;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GameBean;
import tv.douyu.nf.Contract.MZFirstLevelContract;
import tv.douyu.nf.activity.MZBaseAdapterActivity;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.adapter.MZFirstLevelAdapter;
import tv.douyu.view.activity.WebActivity;
import tv.douyu.nf.presenter.MZFirstLevelPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.eventbus.ResultHotEvent;
import tv.douyu.view.view.VariableLengthTextViewContainer;

/**直播二级频道列表
 */
public class MZLiveActivity extends MZBaseAdapterActivity implements MZFirstLevelContract.View {

    private static final String logTag = MZLiveActivity.class.getSimpleName();

    /**
     * Static, so the value read from AppConfig in initData is shared by every instance; it keeps
     * the default 30 when parsing fails.
     */
    static long refreshInterval = 30L;

    private GameBean gameBean;
    private MZFirstLevelPresenter presenter = new MZFirstLevelPresenter();

    private Game currentGame;

    private PopupWindow popupWindow;

    @InjectView(R.id.drop_view)
    View dropView;
    @InjectView(R.id.menu)
    ImageView menu;
    @InjectView(R.id.table_layout_container)
    RelativeLayout tableLayoutContainer;

    private VariableLengthTextViewContainer tagContainer;

    /**
     * -1 means no pending jump; showFirstLevel consumes a non-negative value once and resets it.
     */
    private int initialIndex = -1;

    private MZFirstLevelLiveRepository liveRepository;

    private MZFirstLevelAdapter firstLevelAdapter;

    long lastRefreshTime = 0L;

    @Override
    protected BasePagerAdapter createAdapter() {
        // Built once and reused, so repeated createAdapter calls return the same adapter that
        // showFirstLevel later casts and fills.
        if (firstLevelAdapter == null) {
            firstLevelAdapter = new MZFirstLevelAdapter(getSupportFragmentManager());
        }
        return firstLevelAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_activity_live_game;
    }

    @Override
    protected void initData() {
        // One try covers all three reads, so an early failure skips the rest. With no extras,
        // getExtras() throws and gameBean stays null with index -1. If only parsing the refresh
        // value fails, gameBean and index are already set.
        try {
            gameBean = (GameBean) getIntent().getExtras().getSerializable("gameBean");
            initialIndex = getIntent().getExtras().getInt("index", -1);
            refreshInterval = Long.parseLong(AppConfig.getInstance().getLbsRefresh());
        } catch (Exception e) {
            e.printStackTrace();
        }
        MasterLog.g(logTag, "getExtras  index=" + initialIndex);
        // Without a gameBean the presenter gets no view or repository and currentGame stays null,
        // so onResume, retry and menu never request or open anything.
        if (gameBean != null) {
            MasterLog.g(logTag, "二级菜单 点击 ：" + " name=" + gameBean.getTagName() + " , id=" + gameBean.getTag_id() + " , near=" + gameBean.getPush_nearby());
            setTitleText(gameBean.getTagName());
            currentGame = DataConvert.toGame(gameBean);
            if (liveRepository == null) {
                liveRepository = new MZFirstLevelLiveRepository(this, currentGame);
            }
            presenter.setView(this);
            presenter.setRepository(liveRepository);
        } else {
            MasterLog.g(logTag, "gameBean == null");
        }
        // Registered whether or not gameBean loaded; onDestroy unregisters in every case.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onHotTabSelected() {
        // The dot's n_type is "1" for the hot tab and "2" in onNearTabSelected; tid is empty when
        // there is no gameBean.
        PointManager.getInstance().dot("click_tag_nearbytype|page_live", DotUtil.buildKeyValueParams(new String[]{"n_type", "1", "tid", gameBean == null ? "" : gameBean.getTag_id()}));
        MasterLog.g(logTag, "onHotClick~~~");
        MasterLog.g(logTag, "onHotClick=热门 按钮 点击");
        EventBus.getDefault().post(new EventClick(EventClick.TYPE_HOT_CLICK));
    }

    /**
     * A ResultHotEvent switches the tab bar to the hot tab and then re-posts the hot-click event,
     * as if the tab had been tapped.
     */
    public void onEventMainThread(ResultHotEvent event) {
        setTabSelected(true,false);
        EventBus.getDefault().post(new EventClick(EventClick.TYPE_HOT_CLICK));
    }

    @OnClick(R.id.more)
    public void errorMore() {
        Intent intent = new Intent(getActivityContext(), WebActivity.class);
        intent.putExtra("url", APIHelper.getInstance().getHelperUrl());
        intent.putExtra("title", getResources().getString(R.string.title_help));
        getActivityContext().startActivity(intent);
    }

    @OnClick(R.id.retry)
    public void retry() {
        // When offline, only a toast appears and nothing is requested.
        if (!NetUtil.isNetworkAvailable(getActivityContext())) {
            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
            return;
        }
        // Reloads only while the adapter is empty, so a retry after pages have loaded does
        // nothing.
        if (!hasAdapterData() && currentGame != null) {
            presenter.requestSecondLevel(currentGame);
        }
    }

    @Override
    protected void onNearTabSelected() {
        PointManager.getInstance().dot("click_tag_nearbytype|page_live", DotUtil.buildKeyValueParams(new String[]{"n_type", "2", "tid", gameBean == null ? "" : gameBean.getTag_id()}));
        MasterLog.g(logTag, "onNearClick=附近 按钮 点击");
        EventBus.getDefault().post(new EventClick(EventClick.TYPE_NEAR_CLICK));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MasterLog.g(logTag, "onResume~~~");
        if (gameBean != null) {
            // Only a push_nearby value of "1" shows the hot/nearby container and sets initialized;
            // any other value, including null, hides it.
            if ("1".equals(gameBean.getPush_nearby())) {
                setHotNearContainerVisible(true);
                initialized = true;
            } else {
                setHotNearContainerVisible(false);
                initialized = false;
            }
        }
        // Each resume repeats the request until the adapter has data.
        if (!hasAdapterData() && currentGame != null) {
            presenter.requestSecondLevel(currentGame);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.destroy();
        popupWindow = null;
        tagContainer = null;
        selectedTab = 0;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showFirstLevel(List<Game> gameList) {
        if (viewPager != null) {
            viewPager.setVisibility(View.VISIBLE);
        }
        // A null list hides the tab container. A non-null list shows it inside the loop, so an
        // empty list leaves its visibility unchanged.
        if (gameList != null) {
            for (Game game : gameList) {
                tableLayoutContainer.setVisibility(View.VISIBLE);
                MasterLog.g(logTag, "name=" + game.getTag_name() + " , id=" + game.getTag_id());
            }
        } else {
            MasterLog.g(logTag, "gameList is null");
            tableLayoutContainer.setVisibility(View.GONE);
        }
        ((MZFirstLevelAdapter) adapter).setGameData(currentGame, gameList);
        // The pager position is the stored index plus one, so index 2 opens page 3. The jump
        // happens only on the first delivery, and initialIndex returns to -1 afterwards.
        if (initialIndex >= 0) {
            viewPager.setCurrentItem(initialIndex + 1);
            initialIndex = -1;
        }
    }

    @OnClick(R.id.menu)
    void menu() {
        // The picker opens only after pages exist and currentGame is set.
        if (hasAdapterData() && currentGame != null) {
            showTagPopup(dropView, ((MZFirstLevelAdapter) adapter).getGames());
            PointManager.getInstance().dot("click_tag_sel|page_live");
        }
    }

    /**
     * The first call builds the popup and tag container from the given games. Later calls reuse
     * both and only refresh the selection before showing, so later argument lists are not
     * reapplied to the container.
     */
    public void showTagPopup(View anchor, final List<Game> games) {
        List<String> tags = new ArrayList<>();
        for (Game game : games) {
            tags.add(game.getTag_name());
        }
        int windowHeight = ViewUtil.getScreenHeight(anchor.getContext());
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.nf_view_window_mz_second_level, null);
            // The popup content is at least a third of the screen height, for example 640 px on a
            // 1920 px screen.
            popupView.setMinimumHeight((int) (windowHeight / 3f));
            View backgroundView = popupView.findViewById(R.id.background);
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            popupView.findViewById(R.id.up_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            ScrollView scrollView = (ScrollView) popupView.findViewById(cn.pedant.SweetAlert.R.id.scrollView);
            tagContainer = new VariableLengthTextViewContainer(anchor.getContext());
            tagContainer.setOnItemClickListener(new VariableLengthTextViewContainer.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        viewPager.setCurrentItem(position);
                        // A tag's position is used directly as the pager page. Position 0 sends
                        // the "all" dot; other positions send pos as position + 1 and the tag id
                        // from games.get(position).
                        if (position == 0) {
                            PointManager.getInstance().dot("click_tag_sel_all|page_live", DotUtil.buildKeyValueParams(new String[]{"tid", currentGame.getTag_id()}));
                        } else {
                            PointManager.getInstance().dot("click_tag_sel_child|page_live", DotUtil.buildKeyValueParams(new String[]{"tid", currentGame.getTag_id(), "pos", String.valueOf(position + 1), "child", games.get(position).getTag_id()}));
                        }
                    }
                }
            });
            tagContainer.setItems(tags, viewPager.getCurrentItem());
            // measure(0, 0) measures with UNSPECIFIED in both directions, giving the container's
            // natural height before the cap.
            tagContainer.measure(0, 0);
            int mHeight = tagContainer.getMeasuredHeight();

            // The scroll area's height is capped at 132 dp. At a density of 3 that is 396 px, so a
            // 500 px tag list scrolls inside 396 px.
            int maxHeight = DisPlayUtil.dip2px(anchor.getContext(), 132.0F);
            scrollView.addView(tagContainer, -1, -1);
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, mHeight > maxHeight ? maxHeight : mHeight));

            // -1 is MATCH_PARENT for both sizes, and focusable is true, so the popup covers the
            // window and takes touch and key input.
            popupWindow = new PopupWindow(popupView, -1, -1, true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nf_black_transparent_80)));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            popupWindow.setOutsideTouchable(true);
        }
        // Showing again while already open is skipped. The pager is attached before
        // refreshSelection so the highlight matches the current page.
        if (!popupWindow.isShowing()) {
            tagContainer.setTempViewPager(viewPager);
            tagContainer.refreshSelection();
            popupWindow.showAsDropDown(anchor);
        }
    }

}
