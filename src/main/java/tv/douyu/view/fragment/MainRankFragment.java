/*
 * Shows two ranking lists for one category, hosts and users, inside a ViewSwitcher that a
 * SegmentControl drives. lazyLoad fetches the host list on first visibility. onVisible, segment
 * switches and refresh events go through loadCurrentTab, which fetches only while that tab's
 * shouldReload flag is set; the request callbacks clear the flag in onFinish, and a
 * MainRankRefreshEvent sets both flags again. A successful fetch replaces the stored list, gives
 * every entry from index 3 onward to the list adapter and rebuilds a header for the top three and
 * a footer. The fragment needs a GamePartBean argument under "cate" and a MainRankActivity host,
 * whose dateType it reads for requests, labels and analytics.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;
import com.sevenheaven.segmentcontrol.SegmentControl;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainRankHostAdapter;
import tv.douyu.control.adapter.MainRankUserAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.MainRankBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.AnchorDetailActivity;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.MainRankRefreshEvent;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.VipInfoDialog;

/**
 * Implementing OnErrorClick lets the LoadViewHelper's error state call onRetry.
 */
public class MainRankFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {

    static String logTag = "MainRankFragment";

    /**
     * Read from the "cate" argument in onViewInflated. It supplies the short name sent with each
     * rank request, the category id for analytics and the category name that is formatted into the
     * footer texts.
     */
    GamePartBean gamePart;

    @InjectView(R.id.notify_rank_main)
    RelativeLayout notify_rank_main;

    private LoadViewHelper loadViewHelper;

    @InjectView(R.id.segment_control)
    SegmentControl segment_control;

    @InjectView(R.id.list_host)
    PullToRefreshListView mListViewHost;

    @InjectView(R.id.list_user)
    PullToRefreshListView mListViewUser;

    @InjectView(R.id.view_switcher)
    ViewSwitcher mViewSwitcher;

    /**
     * onRetry and loadCurrentTab read 0 as the host tab and 1 as the user tab. The segment
     * listener updates this value on every switch.
     */
    int selectedSegment = 0;

    /**
     * Each list is replaced as a whole in onSuccess by the list the callback delivers, which may
     * be null; hence the null checks wherever they are read. Entries 0 to 2 fill the header, and
     * entries from 3 onward are the adapter rows.
     */
    List<MainRankBean> hostRankList = new ArrayList<MainRankBean>();
    List<MainRankBean> userRankList = new ArrayList<MainRankBean>();

    /**
     * The previous header and footer are kept so that setupHostList and setupUserList can remove
     * them before adding fresh ones.
     */
    View hostHeaderView;
    View hostFooterView;

    View userHeaderView;
    View userFooterView;

    /**
     * These start true and are set true again by a refresh event. They are cleared when a request
     * finishes, so loadCurrentTab fetches a tab once per event. Pull-to-refresh, onRetry and
     * lazyLoad call the load methods directly and ignore them.
     */
    boolean shouldReloadHost = true;
    boolean shouldReloadUser = true;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view can be created again for the same fragment instance while it stays registered
        // until onDestroy, and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return createView(inflater, container, null, R.layout.fragment_rank_main);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        MasterLog.g(logTag, "======onUserVisible=======");
        // On a later visibility this fetches nothing unless the current tab's flag has been set
        // again.
        loadCurrentTab();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        MasterLog.g(logTag, "======onFirstUserVisible=======");
        // The first visible load always fetches the host list, because segment 0 is selected at
        // start.
        loadHostData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; both belong to the fragment instance, not
        // to its view.
        EventBus.getDefault().unregister(this);
    }

    @InjectView(com.kanak.emptylayout.R.id.load_layout)
    RelativeLayout load_layout;

    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;

    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;

    @InjectView(com.kanak.emptylayout.R.id.empty_layout)
    RelativeLayout empty_layout;

    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;

    @InjectView(com.kanak.emptylayout.R.id.error_layout)
    RelativeLayout error_layout;

    @InjectView(R.id.buttonError)
    TextView buttonError;

    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // If "cate" is absent, gamePart stays null, and every load, click and footer setup below
        // dereferences it.
        gamePart = (GamePartBean) getArguments().getSerializable("cate");

        // Built from the injected views, so injection must already have run when onViewInflated is
        // called.
        loadViewHelper = new LoadViewHelper(getActivity(), load_layout, imageViewLoading, textViewMessage,
                empty_layout, empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);

        loadViewHelper.setOnErrorClickListener(this);

        segment_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Only a change of segment does anything. Moving to a higher index shows the next
                // child, the user list, and sets rankUserType to "2"; moving lower shows the
                // previous child and sets "1". For example, tapping index 1 while on 0 calls
                // showNext and then loads users if shouldReloadUser is still set.
                if (selectedSegment != index) {
                    if (selectedSegment < index) {
                        // right
                        rankUserType = "2";
                        mViewSwitcher.showNext();
                        btn_follow_all.setVisibility(View.GONE);
                    } else {
                        // left
                        rankUserType = "1";
                        mViewSwitcher.showPrevious();
                        if (hostRankList != null && hostRankList.size() > 0) {
                            btn_follow_all.setVisibility(View.GONE);
                        } else {
                            btn_follow_all.setVisibility(View.GONE);
                        }
                    }
                    // Must be updated before loadCurrentTab, which chooses the list to fetch from
                    // this value.
                    selectedSegment = index;

                    // The cast to MainRankActivity to read dateType means this fragment works only
                    // inside that activity.
                    PointManager.getInstance().dot("click_rank_utype|page_my", DotUtil.buildUtypeParams("" + ((MainRankActivity) getActivity()).dateType, "" + gamePart.getCate_id(), rankUserType));

                    loadCurrentTab();
                }

            }
        });

        // Pull-to-refresh always fetches again, whatever the reload flags say; the callback's
        // onFinish ends the spinner.
        mListViewHost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadHostData();
            }
        });

        mListViewUser.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadUserData();
            }
        });

        // the first three entries are shown in the list header, so rows start at index 3 / rank 4
        mListViewHost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report id -1 through the ListView's header-wrapping
                // adapter, so this check skips them. The id is then used as an index into the
                // sublist that the adapter shows; for example, id 5 opens hostRankList entry 8 and
                // reports rank "9".
                if (id > -1) {
                    openRoom(hostRankList.get((int) id + 3), (4 + id) + "");
                }
            }

        });

        mListViewUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id > -1) {
                    // The same id-to-index mapping as in the host list, into userRankList.
                    MainRankBean mainRankBean = userRankList.get((int) id + 3);
                    showUserInfo(mainRankBean, (4 + id) + "");
                }
            }

        });

    }

    /**
     * A live entry opens a player screen: PlayerActivity only when the mobile field is exactly
     * "0", and MobilePlayerActivity otherwise, including when that field is empty. An entry that
     * is not live opens the anchor's detail page instead. The rank string is used only in the
     * analytics dots.
     */
    void openRoom(MainRankBean mainRankBean, String rank) {
        if (mainRankBean.getIs_live().equals("true")) {
            Bundle bundle = new Bundle();
            bundle.putString("roomId", mainRankBean.getRoom_id());
            bundle.putString("roomCover", mainRankBean.getVertical_src());
            if (!TextUtils.isEmpty(mainRankBean.getMobile()) && mainRankBean.getMobile().equals("0")) {
                SwitchUtil.startActivity(getActivity(), PlayerActivity.class, bundle);
            } else {
                SwitchUtil.startActivity(getActivity(), MobilePlayerActivity.class, bundle);
            }
            PointManager.getInstance().dot("click_rank_anchor_room|page_my", DotUtil.buildRoomParams("" + ((MainRankActivity) getActivity()).dateType, "" + gamePart.getCate_id(), null, rank, mainRankBean.getRoom_id()));
        } else {
            AnchorDetailActivity.start(getContext(), mainRankBean.getUid());
            PointManager.getInstance().dot("click_rank_anchor_homepage|page_my", DotUtil.buildRankParams("" + ((MainRankActivity) getActivity()).dateType, "" + gamePart.getCate_id(), null, rank));
        }
    }

    /**
     * Returns at once when the entry is the logged-in user. Otherwise it copies the entry's fields
     * into a UserInfoBean and a RankBean, turning the numeric fields into strings by
     * concatenation, and shows them in a VipInfoDialog.
     */
    void showUserInfo(MainRankBean mainRankBean, String rank) {
        if (UserInfoManger.getInstance().isCurrentUser(mainRankBean.getUid()))//排除自己
            return;

        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setLevel(mainRankBean.getLevelIcon());
        userInfoBean.setName(mainRankBean.getName());
        userInfoBean.setUid(mainRankBean.getUid());
        userInfoBean.setUserUrl(mainRankBean.getAvatar());

        RankBean rankBean = new RankBean();
        rankBean.setUid(mainRankBean.getUid());
        rankBean.setNickname(mainRankBean.getName());
        rankBean.setGx("" + mainRankBean.getGx());
        rankBean.setLevel("" + mainRankBean.getLevel());
        VipInfoDialog vipInfoDialog = new VipInfoDialog(getActivity(), R.style.MyDialogVipInfoStyle, 3);
        vipInfoDialog.bindUser(userInfoBean, rankBean);
        vipInfoDialog.show();
        PointManager.getInstance().dot("click_rank_user|page_my", DotUtil.buildRankParams("" + ((MainRankActivity) getActivity()).dateType, "" + gamePart.getCate_id(), null, rank));
    }

    /**
     * Runs after every successful host fetch. It removes the previous header and footer first, so
     * that repeated loads replace them and do not stack up.
     */
    private void setupHostList() {
        if (mListViewHost.getRefreshableView().getHeaderViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeHeaderView(hostHeaderView);
        }
        if (mListViewHost.getRefreshableView().getFooterViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeFooterView(hostFooterView);
        }

        // The header is inflated without a parent, so the XML root's layout parameters are
        // dropped; the explicit 200dp height restores a definite size for the list row.
        hostHeaderView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_list_header, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) UIUtils.dp2px(getActivity(), 200.0F));
        hostHeaderView.setLayoutParams(layoutParams);

        final CustomImageView avatar1 = ButterKnife.findById(hostHeaderView, R.id.img_avatar1);
        final ImageView on_live1 = ButterKnife.findById(hostHeaderView, R.id.img_on_live1);
        TextView name1 = ButterKnife.findById(hostHeaderView, R.id.tv_name1);
        TextView sort1 = ButterKnife.findById(hostHeaderView, R.id.tv_sort1);

        final CustomImageView avatar2 = ButterKnife.findById(hostHeaderView, R.id.img_avatar2);
        final ImageView on_live2 = ButterKnife.findById(hostHeaderView, R.id.img_on_live2);
        TextView name2 = ButterKnife.findById(hostHeaderView, R.id.tv_name2);
        TextView sort2 = ButterKnife.findById(hostHeaderView, R.id.tv_sort2);

        final CustomImageView avatar3 = ButterKnife.findById(hostHeaderView, R.id.img_avatar3);
        final ImageView on_live3 = ButterKnife.findById(hostHeaderView, R.id.img_on_live3);
        TextView name3 = ButterKnife.findById(hostHeaderView, R.id.tv_name3);
        TextView sort3 = ButterKnife.findById(hostHeaderView, R.id.tv_sort3);

        // Each top-three slot checks the list size before opening, so a tap on an empty slot does
        // nothing. The ranks passed are "1" to "3".
        ButterKnife.findById(hostHeaderView, R.id.lin_top1).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostRankList != null && hostRankList.size() > 0) {
                    openRoom((hostRankList.get(0)), "1");
                }
            }
        });

        ButterKnife.findById(hostHeaderView, R.id.lin_top2).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostRankList != null && hostRankList.size() > 1) {
                    openRoom((hostRankList.get(1)), "2");
                }
            }
        });

        ButterKnife.findById(hostHeaderView, R.id.lin_top3).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostRankList != null && hostRankList.size() > 2) {
                    openRoom((hostRankList.get(2)), "3");
                }
            }
        });

        // A slot with an entry gets its avatar, live badge, name and sort text. An empty slot
        // shows the empty text in gray instead. The header is freshly inflated each time, so the
        // gray color and badge state of an earlier load never carry over.
        if (hostRankList != null) {
            if (hostRankList.size() > 0) {
                MainRankBean hostTopAncher1 = hostRankList.get(0);
                ImageLoader.getInstance().loadImage(avatar1, hostTopAncher1.getAvatar());
                if (hostTopAncher1.getIs_live().equals("true")) {
                    on_live1.setVisibility(View.VISIBLE);
                } else {
                    on_live1.setVisibility(View.GONE);
                }
                name1.setText(hostTopAncher1.getName());
                sort1.setText(hostTopAncher1.getSort());
            } else {
                name1.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                name1.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }

            if (hostRankList.size() > 1) {
                MainRankBean hostTopAncher2 = hostRankList.get(1);
                ImageLoader.getInstance().loadImage(avatar2, hostTopAncher2.getAvatar());
                if (hostTopAncher2.getIs_live().equals("true")) {
                    on_live2.setVisibility(View.VISIBLE);
                } else {
                    on_live2.setVisibility(View.GONE);
                }
                name2.setText(hostTopAncher2.getName());
                sort2.setText(hostTopAncher2.getSort());
            } else {
                name2.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                name2.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }

            if (hostRankList.size() > 2) {
                MainRankBean hostTopAncher3 = hostRankList.get(2);
                ImageLoader.getInstance().loadImage(avatar3, hostTopAncher3.getAvatar());
                if (hostTopAncher3.getIs_live().equals("true")) {
                    on_live3.setVisibility(View.VISIBLE);
                } else {
                    on_live3.setVisibility(View.GONE);
                }
                name3.setText(hostTopAncher3.getName());
                sort3.setText(hostTopAncher3.getSort());
            } else {
                name3.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                name3.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }

        }

        mListViewHost.getRefreshableView().addHeaderView(hostHeaderView);

        hostFooterView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_list_footer, null);

        if (hostRankList != null && hostRankList.size() > 0) {
            btn_follow_all.setVisibility(View.GONE);
        } else {
            btn_follow_all.setVisibility(View.GONE);
        }

        // The footer text is the rank_desc1 format string, with the category name in place of its
        // placeholder.
        String desc = String.format(getResources().getString(R.string.rank_desc1), gamePart.getCate_name());
        TextView tvDesc = (TextView) ButterKnife.findById(hostFooterView, R.id.tv_desc);
        tvDesc.setText(desc);

        mListViewHost.getRefreshableView().addFooterView(hostFooterView);
    }

    private void setupUserList() {
        // The same replace-not-stack step as in setupHostList, for the user list.
        if (mListViewUser.getRefreshableView().getHeaderViewsCount() > 0) {
            mListViewUser.getRefreshableView().removeHeaderView(userHeaderView);
        }
        if (mListViewUser.getRefreshableView().getFooterViewsCount() > 0) {
            mListViewUser.getRefreshableView().removeFooterView(userFooterView);
        }

        // Inflating against the list with attachToRoot false resolves the layout without adding
        // the header yet; it is added with addHeaderView below.
        userHeaderView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_user_list_header, mListViewUser, false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) UIUtils.dp2px(getActivity(), 200.0F));
        userHeaderView.setLayoutParams(layoutParams);

        final CustomImageView avatar1 = ButterKnife.findById(userHeaderView, R.id.img_avatar1);
        final ImageView icon1 = ButterKnife.findById(userHeaderView, R.id.img_level1);
        TextView name1 = ButterKnife.findById(userHeaderView, R.id.tv_name1);
        TextView gold_name1 = ButterKnife.findById(userHeaderView, R.id.tv_gold_name1);
        TextView gold1 = ButterKnife.findById(userHeaderView, R.id.tv_gold1);

        final CustomImageView avatar2 = ButterKnife.findById(userHeaderView, R.id.img_avatar2);
        final ImageView icon2 = ButterKnife.findById(userHeaderView, R.id.img_level2);
        TextView name2 = ButterKnife.findById(userHeaderView, R.id.tv_name2);
        TextView gold_name2 = ButterKnife.findById(userHeaderView, R.id.tv_gold_name2);
        TextView gold2 = ButterKnife.findById(userHeaderView, R.id.tv_gold2);

        final CustomImageView avatar3 = ButterKnife.findById(userHeaderView, R.id.img_avatar3);
        final ImageView icon3 = ButterKnife.findById(userHeaderView, R.id.img_level3);
        TextView name3 = ButterKnife.findById(userHeaderView, R.id.tv_name3);
        TextView gold_name3 = ButterKnife.findById(userHeaderView, R.id.tv_gold_name3);
        TextView gold3 = ButterKnife.findById(userHeaderView, R.id.tv_gold3);

        ButterKnife.findById(userHeaderView, R.id.lin_top1).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userRankList != null && userRankList.size() > 0) {
                    MainRankBean user1 = userRankList.get(0);
                    showUserInfo(user1, "1");
                }
            }
        });

        ButterKnife.findById(userHeaderView, R.id.lin_top2).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userRankList != null && userRankList.size() > 1) {
                    MainRankBean user2 = userRankList.get(1);
                    showUserInfo(user2, "2");
                }
            }
        });

        ButterKnife.findById(userHeaderView, R.id.lin_top3).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userRankList != null && userRankList.size() > 2) {
                    MainRankBean user3 = userRankList.get(2);
                    showUserInfo(user3, "3");
                }

            }
        });

        if (userRankList != null) {
            if (userRankList.size() > 0) {
                MainRankBean user1 = userRankList.get(0);
                ImageLoader.getInstance().loadImage(avatar1, user1.getAvatar());
                name1.setText(user1.getName());
                ImageLoader.getInstance().loadImage(icon1, user1.getLevelIcon());
                // The contribution label follows the activity's dateType: 1, 2 and 3 pick the day,
                // week and month label. Any other value leaves the layout's default text.
                switch (((MainRankActivity) getActivity()).dateType) {
                    case 1:
                        gold_name1.setText("日贡献：");
                        break;
                    case 2:
                        gold_name1.setText("周贡献：");
                        break;
                    case 3:
                        gold_name1.setText("月贡献：");
                        break;
                }
                gold1.setText(CommonUtils.formatNumber(user1.getGx()));
            } else {
                name1.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                name1.setTextColor(getActivity().getResources().getColor(R.color.gray));
                // INVISIBLE, not GONE, hides the level icon but keeps its space, so an empty slot
                // keeps the same layout as a filled one.
                icon1.setVisibility(View.INVISIBLE);
            }

            if (userRankList.size() > 1) {
                MainRankBean user2 = userRankList.get(1);
                ImageLoader.getInstance().loadImage(avatar2, user2.getAvatar());
                name2.setText(user2.getName());
                ImageLoader.getInstance().loadImage(icon2, user2.getLevelIcon());
                switch (((MainRankActivity) getActivity()).dateType) {
                    case 1:
                        gold_name2.setText("日贡献：");
                        break;
                    case 2:
                        gold_name2.setText("周贡献：");
                        break;
                    case 3:
                        gold_name2.setText("月贡献：");
                        break;
                }

                gold2.setText(CommonUtils.formatNumber(user2.getGx()));
            } else {
                name2.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                name2.setTextColor(getActivity().getResources().getColor(R.color.gray));
                icon2.setVisibility(View.INVISIBLE);
            }

            if (userRankList.size() > 2) {
                MainRankBean user3 = userRankList.get(2);
                ImageLoader.getInstance().loadImage(avatar3, user3.getAvatar());
                name3.setText(user3.getName());
                ImageLoader.getInstance().loadImage(icon3, user3.getLevelIcon());
                switch (((MainRankActivity) getActivity()).dateType) {
                    case 1:
                        gold_name3.setText("日贡献：");
                        break;
                    case 2:
                        gold_name3.setText("周贡献：");
                        break;
                    case 3:
                        gold_name3.setText("月贡献：");
                        break;
                }
                gold3.setText(CommonUtils.formatNumber(user3.getGx()));
            } else {
                name3.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                name3.setTextColor(getActivity().getResources().getColor(R.color.gray));
                icon3.setVisibility(View.INVISIBLE);
            }

        }

        mListViewUser.getRefreshableView().addHeaderView(userHeaderView);
        // The user footer reuses the host footer layout but fills it from rank_desc2.
        userFooterView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_list_footer, null);
        TextView tvDesc = (TextView) ButterKnife.findById(userFooterView, R.id.tv_desc);
        tvDesc.setText(String.format(getResources().getString(R.string.rank_desc2), gamePart.getCate_name()));
        mListViewUser.getRefreshableView().addFooterView(userFooterView);
    }

    @Override
    public void onRetry() {
        if (selectedSegment == 0) {
            loadHostData();
        } else if (selectedSegment == 1) {
            loadUserData();
        }
    }

    /**
     * Fetches the selected tab only while its reload flag is set, so revisiting a tab that has
     * already loaded makes no request.
     */
    protected void loadCurrentTab() {
        if (selectedSegment == 0) {
            if (shouldReloadHost)
                loadHostData();
        } else if (selectedSegment == 1) {
            if (shouldReloadUser)
                loadUserData();
        }
    }

    void loadHostData() {
        MasterLog.g(logTag, "======loadHostdata=======");
        // When offline, this shows a disconnection notice in the notify_rank_main container and
        // the error state, and returns without clearing shouldReloadHost, so the next visibility
        // tries again. Exceptions from the helper are swallowed, so this method never throws from
        // them.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_rank_main, null);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {
            }
            return;
        }
        try {
            loadViewHelper.showLoading("正在加载中");
        } catch (Exception e) {
        }
        // List type 1 asks for the host ranking, and loadUserData passes 2 for the user ranking;
        // dateType picks the period.
        APIHelper.getInstance().getColumnRank(SoraApplication.getInstance(), gamePart.getShort_name(), 1, ((MainRankActivity) getActivity()).dateType, createHostCallback());
    }

    void loadUserData() {
        MasterLog.g(logTag, "======loadUserdata=======");
        // The same offline handling as loadHostData, leaving shouldReloadUser set.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_rank_main, null);
            try {
            loadViewHelper.showError();
            }catch (Exception e){}
            return;
        }
        try {
            loadViewHelper.showLoading("正在加载中");
        } catch (Exception e) {
        }
        APIHelper.getInstance().getColumnRank(SoraApplication.getInstance(), gamePart.getShort_name(), 2, ((MainRankActivity) getActivity()).dateType, createUserCallback());
    }

    @InjectView(R.id.btn_follow_all)
    Button btn_follow_all;

    /**
     * onFinish clears the host reload flag, hides the loading, empty and error states, and ends
     * any pull-to-refresh spinner.
     */
    private DefaultListCallback createHostCallback() {
        return new DefaultListCallback<MainRankBean>(getHandler()) {
            @Override
            public void onFinish() {
                super.onFinish();
                shouldReloadHost = false;
                loadViewHelper.hideAll();
                mListViewHost.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<MainRankBean> list) {
                super.onSuccess(list);
                hostRankList = list;
                // With fewer than three entries, all of them go into the header and the adapter
                // gets an empty list. Otherwise subList(3, size), a view backed by hostRankList,
                // supplies the rows: 10 entries give 7 rows, ranks 4 to 10, and exactly 3 entries
                // give an empty sublist.
                if (hostRankList == null || hostRankList.size() < 3) {
                    MainRankHostAdapter mainRankHostAdapter = new MainRankHostAdapter(new ArrayList<MainRankBean>(),
                            getActivity());
                    mListViewHost.setAdapter(mainRankHostAdapter);
                } else {
                    List<MainRankBean> mainRankBeans = hostRankList.subList(3, hostRankList.size());
                    MainRankHostAdapter mainRankHostAdapter = new MainRankHostAdapter(mainRankBeans,
                            getActivity());
                    mListViewHost.setAdapter(mainRankHostAdapter);
                }
                // The header and footer are rebuilt after the adapter is set, from the list just
                // stored.
                setupHostList();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("mainRank", "msg:" + msg);
                loadViewHelper.showError();
                // A failed host fetch also shows the server message as a toast; the user callback
                // does not.
                ToastUtils.show(msg);
            }
        };
    }

    private DefaultListCallback createUserCallback() {
        return new DefaultListCallback<MainRankBean>(getHandler()) {
            @Override
            public void onFinish() {
                super.onFinish();
                // The same finishing steps as the host callback, applied to the user list and its
                // flag.
                shouldReloadUser = false;
                loadViewHelper.hideAll();
                mListViewUser.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<MainRankBean> list) {
                super.onSuccess(list);
                userRankList = list;
                // The same top-three split as the host callback. The adapter also gets dateType,
                // which the header code uses to choose the contribution label.
                if (userRankList == null || userRankList.size() < 3) {
                    MainRankUserAdapter mainRankUserAdapter = new MainRankUserAdapter(new ArrayList<MainRankBean>(),
                            ((MainRankActivity) getActivity()).dateType,
                            getActivity());
                    mListViewUser.setAdapter(mainRankUserAdapter);
                } else {
                    List<MainRankBean> mainRankBeans = userRankList.subList(3, userRankList.size());
                    MainRankUserAdapter mainRankUserAdapter = new MainRankUserAdapter(mainRankBeans,
                            ((MainRankActivity) getActivity()).dateType,
                            getActivity());
                    mListViewUser.setAdapter(mainRankUserAdapter);
                }
                setupUserList();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("mainRank", "msg:" + msg);
                loadViewHelper.showError();
            }
        };
    }

    /**
     * By EventBus naming rules, this handler runs on the main thread. It marks both tabs as stale
     * but fetches only the selected tab, and only while the fragment is visible; the other tab, or
     * a hidden fragment, loads on its next loadCurrentTab.
     */
    public void onEventMainThread(MainRankRefreshEvent event) {
        MasterLog.g(logTag, "======onEventMainThread=======");
        shouldReloadHost = true;
        shouldReloadUser = true;
        if (getUserVisibleHint()) {
            loadCurrentTab();
        }
    }

    /**
     * Set by the segment listener, "1" for the left segment and "2" for the right, and read only
     * by its analytics dot.
     */
    String rankUserType = "1";

    private boolean isLoggedIn() {
        return UserInfoManger.getInstance().isLogin();
    }

    private void showLoginDialog(String dot) {
        // The login dialog gets the host activity's class name and the analytics tag passed in.
        LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(), getActivity().getClass().getName(), dot);
    }

    /**
     * A logged-out user gets the login dialog and no request is sent. Otherwise the button is
     * disabled for the duration of the request, and every host entry's room id is joined with
     * commas, with the trailing comma cut off: rooms 11, 22 and 33 give "11,22,33". On success the
     * label changes and the button stays disabled; on failure the button is enabled again and the
     * message is shown.
     */
    @OnClick(R.id.btn_follow_all)
    void onClickFollow(final View view) {
        if (!isLoggedIn()) {
            showLoginDialog("click_login");
            return;
        }
        PointManager.getInstance().dot("click_rank_follow|page_my", DotUtil.buildRankParams("" + ((MainRankActivity) getActivity()).dateType, "" + gamePart.getCate_id(), null, null));
        view.setEnabled(false);
        String roomIds = "";
        Iterator<MainRankBean> iterator = hostRankList.iterator();
        while (iterator.hasNext()) {
            MainRankBean hostRankBean = iterator.next();
            roomIds += hostRankBean.getRoom_id() + ",";
        }
        roomIds = roomIds.substring(0, roomIds.length() - 1);
        APIHelper.getInstance().followMany(getActivity(), roomIds, new DefaultStringCallback() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                ((Button) view).setText("已关注");
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.setEnabled(true);
                ToastUtils.show(msg);
            }
        });
    }
}
