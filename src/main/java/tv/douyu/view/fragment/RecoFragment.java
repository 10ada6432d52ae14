/*
 * Builds the home recommend list from six requests (two ad loads, recommend entries, game
 * sections, recommend rooms and mobile rooms) and shows it only once all seven loaded flags are
 * true, the seventh being the game list derived from the game sections. loadData clears the flags
 * and fires the requests. Each callback stores its data, sets its flag and calls refreshAdapter,
 * which builds or updates a single HomeRecoAdapter when every flag is set. The fragment also
 * drives an expandable start-live panel whose visibility follows a config switch and the list's
 * scroll direction. Its start-live and record-video taps are routed through permission, login,
 * user-status and binding checks.
 */
package tv.douyu.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.dy.video.DYVideoRecorderActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.HomeRecoAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.RecoGameBeanCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.LiveHelperManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoBean;
import tv.douyu.model.bean.RecoGameBean;
import tv.douyu.model.bean.UserStatusBean;
import tv.douyu.view.activity.CertificationActivity;
import tv.douyu.view.activity.EmailBindActivity;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.activity.UserInfoActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.DotEvent;
import tv.douyu.view.eventbus.FragmentInditorEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.view.ExpandableStartView;
import tv.douyu.view.view.ListScrollDistanceCalculator;

/**
 * Listens to shared preference changes for the start-live switch and to the panel's expand and
 * click callbacks, and also acts as the list's refresh listener.
 */
public class RecoFragment extends ListReloadFragment implements SharedPreferences.OnSharedPreferenceChangeListener, ExpandableStartView.ExpandableCallback {

    @InjectView(R.id.main)
    PullToRefreshListView reco_list;

    @InjectView(R.id.expandStartLive)
    ExpandableStartView expandableStartView;

    /**
     * Created on the first complete load and reused afterwards through updateData.
     */
    private HomeRecoAdapter recoAdapter;

    private List<RecoBean> recoBeans;

    private List<RecoGameBean> recoGameBeans;

    private List<GameBean> gameBeans;

    private List<LiveBean> hotLives;

    private List<AdvertiseBean> advertiseBeans;

    /**
     * Holds the first ad for the mobile slot, or null when that request fails or returns nothing;
     * it is cleared at the start of each load.
     */
    private AdvertiseBean mobileAdvertise;

    /**
     * Holds the first 8 recommend rooms, or fewer trimmed to an even count; it becomes null when
     * the answer is empty.
     */
    private List<LiveBean> recommendLives;

    /**
     * A failure sets each flag to true just as success does, except the game section flag and
     * gameBeansLoaded, which only a successful game section load sets; refreshAdapter waits for
     * all seven.
     */
    private boolean advertiseLoaded = false;

    private boolean mobileAdvertiseLoaded = false;

    private boolean recoBeansLoaded = false;

    private boolean gameBeansLoaded = false;

    private boolean recoGamesLoaded = false;

    private boolean hotLivesLoaded = false;

    private boolean recommendLivesLoaded;

    private ListViewPromptMessageWrapper promptWrapper;

    private LoadingDialog loadingDialog;

    /**
     * Kept so that cancelling the loading dialog can abort the user status request;
     * userStatusCancelled marks that abort so its failure is not shown as a toast.
     */
    private RequestCall userStatusCall;
    private boolean userStatusCancelled = false;

    /**
     * Records the time of the last recommend room exposure log.
     */
    private long exposureTime;

    /**
     * Mirrors the home_live_switch config value; while it is false the scroll listener leaves the
     * panel alone.
     */
    private boolean liveSwitchEnabled = true;

    /**
     * Static, so it is shared by every instance; it is set when the fragment becomes visible to
     * the user.
     */
    public static long lastShownTime;

    /**
     * Also static; it is set by visibility hints and by a FragmentInditorEvent of type 0 and
     * subtype 0.
     */
    public static boolean isShown = false;

    /**
     * Created once in initLiveHelper; onStartLiveClick checks it for null before it starts the
     * identity check.
     */
    LiveHelperManager liveHelper = null;

    public RecoFragment() {
    }

    public static RecoFragment createInstance() {
        return new RecoFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_reco_new_page);
    }

    /**
     * A pull from the top reloads every section through loadData.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadData();
    }

    private void initRefreshList() {
        // Pulling stays off until the first load finishes, after which refreshAdapter or
        // showLoadFailed switches it to PULL_FROM_START.
        reco_list.setMode(PullToRefreshBase.Mode.DISABLED);
        reco_list.setOnRefreshListener(this);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        // initPromptWrapper reads reco_list's list view, so these calls depend on the injected
        // views being in place after super has run.
        initRefreshList();
        initPromptWrapper();
        initLiveHelper();

        loadingDialog = new LoadingDialog(getContext());
        // Cancelling the dialog aborts a pending user status request and sets a flag, so that
        // request's failure handler stays quiet once.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (userStatusCall != null) {
                    userStatusCancelled = true;
                    userStatusCall.cancel();
                }
            }
        });

        reco_list.getRefreshableView().setOnScrollListener(new ListScrollDistanceCalculator() {
            @Override
            public void onScrollDistance(int lastDistance, int currentDistance) {
                // Scrolling further down collapses and hides the panel, and scrolling back shows
                // it; with the switch off, the panel stays hidden as updateExpandableVisibility
                // left it.
                if (liveSwitchEnabled) {
                    if (currentDistance > lastDistance) {
                        expandableStartView.collapse();
                        expandableStartView.setVisibility(View.GONE);
                    } else {
                        expandableStartView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Registering the listener makes later changes to home_live_switch re-run
        // updateExpandableVisibility, and the call right after it applies the current value.
        AppConfig.getInstance().registerPreferenceListener(this);
        updateExpandableVisibility();
        expandableStartView.setCallback(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load shows the loading prompt; later loads go through pull-to-refresh or
        // reloadData instead.
        showLoadingAndLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Only the moment of becoming visible is stored, while isShown follows the hint in
            // both directions.
            lastShownTime = System.currentTimeMillis();
            isShown = true;
        } else {
            isShown = false;
        }
    }

    private void refreshAdapter() {
        if (getActivity() != null) {
            // The check runs in a Runnable posted to the decor view, so it happens later on the UI
            // thread's queue; with no activity nothing is posted and this callback's check is
            // dropped.
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // Earlier callbacks post a check that does nothing. For example, with six
                    // flags true and the ad request still pending, the list waits for that
                    // request's onSuccess or onError.
                    if (recoBeansLoaded && advertiseLoaded && mobileAdvertiseLoaded &&
                            gameBeansLoaded && recoGamesLoaded && hotLivesLoaded &&
                            recommendLivesLoaded) {
                        reco_list.onRefreshComplete();
                        reco_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        // The first complete load attaches a new adapter, and later loads hand the
                        // same adapter fresh data.
                        if (recoAdapter == null) {
                            recoAdapter = new HomeRecoAdapter(
                                    advertiseBeans, recoBeans, recoGameBeans, gameBeans, hotLives,
                                    recommendLives, mobileAdvertise, getActivity()
                            );
                            reco_list.getRefreshableView().setAdapter(recoAdapter);
                        } else {
                            recoAdapter.updateData(
                                    advertiseBeans, recoBeans, recoGameBeans, gameBeans, hotLives,
                                    recommendLives, mobileAdvertise
                            );
                        }
                    }
                }
            });
        }
    }


    public void onEventMainThread(FragmentInditorEvent event) {
        MasterLog.c("v2.0-dot", "RecoFragment type is " + event.isShow());
        // Only events of type 0 and subtype 0 concern this page; all others are ignored.
        if (event.getType() == 0 && event.getSubType() == 0) {
            if (!event.isShow()) {
                isShown = false;
            } else {
                isShown = true;
                MasterLog.c("v2.0-dot", "RecoFragment is " + isShown + " show!");
            }
        }
    }

    public void onEventMainThread(DotEvent event) {
        MasterLog.c("", "upload data");
    }

    @Override
    protected void reloadData() {
        // Shows the refresh header before loading, unlike the first load, which shows the prompt
        // wrapper.
        reco_list.setRefreshing();
        loadData();
    }

    private void resetLoadFlags() {
        // Clears the previous round's flags, so the list is rebuilt only after every request of
        // this round has answered.
        recoBeansLoaded = recommendLivesLoaded = hotLivesLoaded = gameBeansLoaded = advertiseLoaded = mobileAdvertiseLoaded = recoGamesLoaded = false;
    }

    private void loadData() {
        // With no network, no request is sent and the flags keep their old values; the prompt goes
        // back to content and the refresh header closes.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            promptWrapper.showContent();
            reco_list.onRefreshComplete();
            return;
        }

        resetLoadFlags();
        // loadAdvertises also starts the recommend entry request.
        loadAdvertises();
        loadHotLives();
        loadRecommendLives();

        APIHelper.getInstance().getRecoGameByAll(getActivity(), new RecoGameBeanCallback(getHandler()) {
            @Override
            public void onSuccess(List<RecoGameBean> result) {
                super.onSuccess(result);

                // A null result becomes an empty list, so filterRecoGames still sets an empty game
                // list and its flag.
                recoGameBeans = result != null ? result : new ArrayList<RecoGameBean>();
                filterRecoGames(recoGameBeans);
                recoGamesLoaded = true;
                refreshAdapter();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("tag", "getRecoGameByAll:onFailure" + msg);
                // The game section flag stays false, so refreshAdapter does not rebuild the list
                // this round; showLoadFailed only closes the refresh and re-enables pulling.
                recoGamesLoaded = false;
                showLoadFailed(msg);
            }
        });
    }

    private void loadRecommendLives() {
        APIHelper.getInstance().getHotRooms(getActivity(), new DefaultListCallback<LiveBean>(getHandler()) {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A failed request still counts as answered and leaves recommendLives as it was
                // after the previous round.
                recommendLivesLoaded = true;
                refreshAdapter();
            }

            @Override
            public void onSuccess(List<LiveBean> list) {
                super.onSuccess(list);
                if (list == null || list.isEmpty()) {
                    recommendLives = null;
                    recommendLivesLoaded = true;
                    refreshAdapter();
                    return;
                }
                // at most 8 rooms, always an even count
                int total = list.size();
                // For example, 10 rooms keep 8, 6 rooms keep 6, 5 rooms keep (5-1)/2*2 = 4, and 1
                // room keeps an empty sublist rather than null.
                if (total >= 8) {
                    recommendLives = list.subList(0, 8);
                } else {
                    if (total % 2 == 0) {
                        recommendLives = list.subList(0, total);
                    } else {
                        recommendLives = list.subList(0, (total - 1) / 2 * 2);
                    }
                }
                recommendLivesLoaded = true;
                // Exposure is logged only on success, before the list itself may be shown.
                logRecommendExposure();
                refreshAdapter();
            }
        });
    }

    private void loadHotLives() {
        APIHelper.getInstance().getRecoMobileRoom(getActivity(), 0,
                4, new DefaultListCallback<LiveBean>(getHandler()) {
                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        hotLivesLoaded = true;
                        refreshAdapter();
                    }

                    @Override
                    public void onSuccess(List<LiveBean> result) {
                        super.onSuccess(result);
                        // Exactly the first 4 rooms are kept, and a shorter or null result clears
                        // hotLives; a failure keeps the previous value.
                        if (result != null && result.size() >= 4) {
                            hotLives = result.subList(0, 4);
                        } else {
                            hotLives = null;
                        }

                        hotLivesLoaded = true;
                        refreshAdapter();
                    }
                });
    }

    /**
     * Filters the game sections in place and collects their games, taking each section's game even
     * if that section is then dropped. A section with no room list or one room is removed, 3 rooms
     * are cut to 2, and more than 4 are cut to the first 4, so each kept section has 2 or 4 rooms.
     */
    private void filterRecoGames(List<RecoGameBean> recoGameBeans) {
        if (recoGameBeans != null && !recoGameBeans.isEmpty()) {
            List<GameBean> gameResults = new ArrayList<>();
            Iterator<RecoGameBean> iterator = recoGameBeans.iterator();
            while (iterator.hasNext()) {
                RecoGameBean each = iterator.next();
                GameBean gameBean = each.getGameBean();
                if (gameBean != null) {
                    gameResults.add(gameBean);
                }

                List<LiveBean> liveBeans = each.getRoomlist();
                if (liveBeans == null || liveBeans.size() < 2) {
                    iterator.remove();
                    continue;
                }

                if (liveBeans.size() == 3) {
                    liveBeans.remove(2);
                    each.setRoomlist(liveBeans);
                } else if (liveBeans.size() > 4) {
                    each.setRoomlist(liveBeans.subList(0, 4));
                }
            }

            // The size check runs on the filtered list. With 10 or more kept sections, at most 10
            // games are passed on; otherwise every collected game is passed. For example, 12
            // sections with 3 dropped leave 9, so all 12 games are passed.
            setGameBeans(
                    recoGameBeans != null
                            && recoGameBeans.size() >= 10
                            ? gameResults.subList(0, Math.min(10, gameResults.size()))
                            : gameResults
            );
        } else {
            // Null or empty input still completes the game flag, with an empty list.
            setGameBeans(new ArrayList<GameBean>());
        }
    }

    /**
     * The only place that sets gameBeansLoaded, reached only from a successful game section load.
     */
    private void setGameBeans(List<GameBean> gameBeans) {
        this.gameBeans = gameBeans;
        gameBeansLoaded = true;
        refreshAdapter();
    }

    private void loadAdvertises() {
        // Cleared first so that an empty mobile ad answer leaves no ad from the previous round
        // behind.
        advertiseBeans = null;
        mobileAdvertise = null;

        loadRecoBeans();
        AdvertiseManager.getInstance(getActivity()).loadAds(
                getActivity(),
                new String[]{
                        AdvertiseBean.Position.Home_Reco_1.getValue(),
                        AdvertiseBean.Position.Home_Reco_2.getValue()
                },
                "0",
                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> data) {
                        advertiseLoaded = true;
                        advertiseBeans = data;
                        MasterLog.f("tag", "advertiseBeans:" + data.size());
                        refreshAdapter();
                        // The report is sent after the list check is posted, with the same list
                        // the adapter receives.
                        AdvertiseManager.getInstance(getActivity()).uploadAdvertise(getActivity(), advertiseBeans, "0");
                    }

                    @Override
                    public void onError(String code, String msg) {
                        advertiseLoaded = true;
                        advertiseBeans = null;
                        refreshAdapter();
                    }
                }
        );

        AdvertiseManager.getInstance(getActivity()).loadAds(
                getActivity(),
                new String[]{AdvertiseBean.Position.Home_Mobile.getValue()},
                "0",
                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> data) {
                        mobileAdvertiseLoaded = true;
                        if (data != null && !data.isEmpty()) {
                            // Only the first returned ad fills the mobile slot, and only that ad
                            // is reported.
                            mobileAdvertise = data.get(0);
                            AdvertiseManager.getInstance(getActivity()).uploadAdvertise(getActivity(), mobileAdvertise, "0");
                        }
                        refreshAdapter();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        mobileAdvertiseLoaded = true;
                        mobileAdvertise = null;
                        refreshAdapter();
                    }
                }
        );
    }

    private void loadRecoBeans() {
        // Without an activity, no request is sent and recoBeansLoaded stays false for this round.
        if (getActivity() != null)
            APIHelper.getInstance().getRecoByAll(getActivity(), 6, new DefaultListCallback<RecoBean>(getHandler()) {
                @Override
                public void onSuccess(List<RecoBean> result) {
                    super.onSuccess(result);
                    recoBeans = result;
                    recoBeansLoaded = true;
                    refreshAdapter();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    recoBeans = null;
                    recoBeansLoaded = true;
                    refreshAdapter();
                }
            });
    }

    private void showLoadingAndLoadData() {
        promptWrapper.showLoading();
        loadData();
    }

    private void showLoadFailed(String msg) {
        // Used only when the game section load fails: it closes the refresh and re-enables pulling
        // so the user can retry, and msg is not shown.
        reco_list.onRefreshComplete();
        reco_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        promptWrapper.showContent();
    }

    private void initPromptWrapper() {
        // A tap on the prompt retries the full load and shows the loading prompt again.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingAndLoadData();
            }
        }, reco_list.getRefreshableView());
    }

    /**
     * Joins the tag ids with commas, and both null and an empty list give an empty string; for
     * example, tags 3 and 7 give "3,7".
     */
    public String joinGameTags(List<GameBean> gameBeans) {
        if (gameBeans == null) return "";
        String joinWith = ",";
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (GameBean each : gameBeans) {
            if (!first) {
                sb.append(joinWith);
            } else {
                first = false;
            }
            sb.append(each.getTag_id());
        }
        return sb.toString();
    }

    private void logRecommendExposure() {
        // Skipped when the rooms are null, so an empty answer logs nothing.
        if (!recommendLivesLoaded || recommendLives == null) return;

        exposureTime = System.currentTimeMillis();
        for (int i = 0; i < recommendLives.size(); i++) {
            LiveBean each = recommendLives.get(i);
            // Each room is logged with its position i in the trimmed list.
            PointManager.getInstance().dot(
                    "show_recom_room|page_home",
                    DotUtil.buildRoomClickParams(each.getId(), each.getRecomType(), each.getRanktype(), i, each.getCate_id())
            );
        }
    }


    private void initLiveHelper() {
        // The guard makes the helper and its callbacks get built only once per fragment instance.
        if (null == liveHelper) {
            liveHelper = new LiveHelperManager(getContext());
            liveHelper.setCallBack(new LiveHelperManager.StartLiveCallBack() {
                @Override
                public void onNotLoggedIn() {
                    LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(), getActivity().getClass().getName(), "click_live_open_home");
                }

                @Override
                public void onUserInfoConfirmed() {
                    openUserInfo("click_live_open_home");
                }

                @Override
                public void onBindPhoneConfirmed() {
                    Intent intent = new Intent(getContext(), MobileBindActivity.class);
                    // The bind flow started from the start-live checks passes true here, while the
                    // record-video bind dialog passes false.
                    intent.putExtra("finishGoCertification", true);
                    startActivity(intent);
                }

                @Override
                public void onBindEmailConfirmed() {
                    startActivity(new Intent(getContext(), EmailBindActivity.class));
                }

                @Override
                public void onRealNameRequired() {
                    Intent intent = new Intent(getContext(), CertificationActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    private void openUserInfo(String cpoint) {
        // Logged-in users open the user info screen, and others get the login dialog tagged with
        // cpoint.
        if (isLoggedIn()) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            SwitchUtil.startActivity(getActivity(), intent);
        } else {
            showLoginDialog(cpoint);
        }
    }

    private boolean isLoggedIn() {
        return UserInfoManger.getInstance().isLogin();
    }

    private void showLoginDialog(String cpoint) {
        LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(), getActivity().getClass().getName(), cpoint);
    }

    private void logLiveOpenClick() {
        // The state codes are 1 for logged in with ident_status "2", 2 for logged in otherwise and
        // 3 for not logged in; onRecordVideoClick uses the same mapping.
        int userRoomState;
        if (UserInfoManger.getInstance().isLogin()) {
            if ("2".equals(UserInfoManger.getInstance().getConfigString("ident_status"))) {
                userRoomState = 1;
            }else{
                userRoomState = 2;
            }
        }else{
            userRoomState = 3;
        }
        PointManager.getInstance().dot("click_live_open_home|page_home", DotUtil.buildTypeIntParams(userRoomState));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals("home_live_switch", key)) {
            updateExpandableVisibility();
        }
    }

    private void updateExpandableVisibility() {
        // Only the config value "1" enables the panel, and any other value, null included,
        // disables it.
        liveSwitchEnabled = TextUtils.equals(AppConfig.getInstance().getHomeLiveSwitch(), "1");

        if (liveSwitchEnabled) {
            expandableStartView.setVisibility(View.VISIBLE);
        } else {
            // Collapsing before hiding keeps a hidden panel from staying expanded.
            expandableStartView.collapse();
            expandableStartView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExpandStateChanged(boolean isExpand) {
        // Every expand or collapse closes the floating video and logs a click, and show_open_video
        // is logged only on expand.
        SoraApplication.getInstance().videoFloatManager.closeFloat();
        PointManager.getInstance().dot("click_open|page_home");
        if (isExpand) {
            PointManager.getInstance().dot("show_open_video|page_home");
        }
        // With the upload video switch off, a state change goes straight into the start-live flow.
        if (!AppConfig.getInstance().isUploadVideoSwitchOn()) {
            onStartLiveClick();
        }
    }

    @Override
    public void onStartLiveClick() {
        // Nothing further happens until checkAndRequestPermissions reports the media permissions
        // as granted.
        if (PermissionUtils.checkAndRequestPermissions(getActivity(), PermissionUtils.REQUEST_CODE_MEDIA)) {
            // A user who is not logged in has the click logged with state 3 and is asked to log
            // in.
            if (!UserInfoManger.getInstance().isLogin()) {
                logLiveOpenClick();
                LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(), getActivity().getClass().getName(), "click_live_open_home");
            } else {
                // The user status is refreshed before the identity check, and onFinish closes the
                // loading dialog.
                loadingDialog.showLoading();
                userStatusCall = APIHelper.getInstance().getUserStatus(new DefaultCallback<UserStatusBean>() {
                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(UserStatusBean data) {
                        if (data != null) {
                            UserInfoManger.getInstance().saveUserStatus(data);
                            if (liveHelper != null) {
                                logLiveOpenClick();
                                // The saved status must be in place before checkIdentityAndStart
                                // runs.
                                liveHelper.setChecking(true);
                                liveHelper.checkIdentityAndStart();
                            } else {
                                ToastUtils.showToast("");
                            }
                        } else {
                            ToastUtils.showToast("");
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A failure caused by cancelling the dialog is swallowed once and the flag
                        // is reset, while other failures show msg.
                        if (userStatusCancelled) {
                            userStatusCancelled = false;
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRecordVideoClick() {
        int userRoomState;
        if (UserInfoManger.getInstance().isLogin()) {
            if ("2".equals(UserInfoManger.getInstance().getConfigString("ident_status"))) {
                userRoomState = 1;
            }else{
                userRoomState = 2;
            }
        }else{
            userRoomState = 3;
        }
        //上报
        PointManager.getInstance().dot("click_open_video_home|page_home", DotUtil.buildTypeIntParams(userRoomState));
        //视频录制相关功能 需要android4.4及以上版本
        if (Build.VERSION.SDK_INT < 19) {
            ToastUtils.showToast("安卓4.4以下系统不支持录制视频功能");
            return;
        }
        // Uses a different permission request constant from start-live; after it, a login and then
        // a bound phone are required before the recorder opens.
        if (PermissionUtils.checkAndRequestPermissions(getActivity(), PermissionUtils.REQUEST_CODE_MEDIA_ALT)) {
            if (!UserInfoManger.getInstance().isLogin()) {
                LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(), getActivity().getClass().getName(), "click_open_video_home");
            } else if (UserInfoManger.getInstance().isPhoneBound()) {
                startActivity(new Intent(getActivity(), DYVideoRecorderActivity.class));
            } else {
                MyAlertDialog alertDialog = new MyAlertDialog(getActivity());
                alertDialog.setMessage("请先绑定手机");
                alertDialog.setNegativeText("");
                alertDialog.showPositiveButton("");
                alertDialog.setCallback(new MyAlertDialog.EventCallBack() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent(getContext(), MobileBindActivity.class);
                        intent.putExtra("finishGoCertification", false);
                        startActivity(intent);
                        PointManager.getInstance().dot("click_open_video_tophone|page_home");
                    }

                    @Override
                    public void onNegativeClick() {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        // Hiding the page always collapses the start-live panel.
        expandableStartView.collapse();
    }
}
