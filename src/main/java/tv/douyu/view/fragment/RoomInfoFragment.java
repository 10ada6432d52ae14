/*
 * Fills the room and anchor section of PlayerActivity and keeps it in step with room, member,
 * follow, login and remind events received through EventBus. Events are registered in onCreate and
 * unregistered in onDestroy, while view fields are nulled in onDestroyView, so events can arrive
 * when no view is bound. Room data arrives in roomBean from UpdateRoomInfoEvent, or from the
 * activity once the view is inflated, and is drawn by updateRoomInfo and updateWeight. The same
 * data then triggers an UpdateRoomVideoEvent, either at once or when the tab next becomes visible.
 * The remind toggle, followManager, requestRemind and updateUmPushTag together keep the follow
 * state, the server-side remind and the push tag for the room in line.
 */
package tv.douyu.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.orhanobut.logger.MasterLog;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.RoomRemindCallBack;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UMPushManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.DYMessageUtil;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.RemindSwitchBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.ReportActivity;
import tv.douyu.view.activity.SecondLevelLiveActivity;
import tv.douyu.view.dialog.AnchorInfoDialog;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.FollowingCheckEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgFollowingEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.eventbus.UpdateRoomInfoEvent;
import tv.douyu.view.eventbus.UpdateRoomVideoEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.HeightViewPager;

public class RoomInfoFragment extends BaseLazyFragment {

    private static final String TAG = "RoomInfoFragment";
    @InjectView(R.id.main_layout)
    ScrollView mMainLayout;
    @InjectView(R.id.avatar_iv)
    CustomImageView avatar_iv;
    @InjectView(R.id.status_txt)
    TextView status_txt;
    @InjectView(R.id.avatar_round_img)
    View avatar_round_img;
    @InjectView(R.id.room_name_txt)
    TextView room_name_txt;
    @InjectView(R.id.nickname_txt)
    TextView nickname_txt;
    @InjectView(R.id.cate_txt)
    TextView cate_txt;
    @InjectView(R.id.weight_txt)
    TextView weight_txt;
    @InjectView(R.id.detail_tv)
    TextView detail_tv;
    @InjectView(R.id.more_btn)
    TextView more_btn;
    @InjectView(R.id.qq_group_txt)
    TextView qq_group_txt;
    @InjectView(R.id.qq_group_layout)
    RelativeLayout qq_group_layout;
    @InjectView(R.id.segment_control)
    SegmentControl segment_control;
    @InjectView(R.id.main_vp)
    HeightViewPager main_vp;
    @InjectView(R.id.reco_layout)
    LinearLayout reco_layout;
    @InjectView(R.id.notice_txt)
    TextView notice_txt;
    @InjectView(R.id.remind_toggle)
    public ToggleButton remindTButton;
    @InjectView(R.id.notice_layout)
    public LinearLayout noticeView;
    /**
     * Holds the remind state last set by requestRemind, setRemindToggle or a FollowEvent.
     * remindCallback reads it when a remind request returns, to decide whether to add or delete
     * the push tag.
     */
    public boolean remindOn = false;
    @InjectView(R.id.dy_message)
    TextView startDyMessage;
    @InjectView(R.id.chat_layout) LinearLayout chat_layout;
    @InjectView(R.id.line2)
    View line2;

    private AnchorInfoDialog anchorInfoDialog;
    /**
     * The room currently shown, replaced on each UpdateRoomInfoEvent. Most handlers read it, and
     * the remind, follow and weight paths expect it to be set already.
     */
    private RoomBean roomBean;
    private long lastRoomId;
    private long lastOwnerUid;
    private FollowManager followManager;
    private MemberRankInfoBean memberRankInfo;
    /**
     * True while the detail text is forced to one line with more_btn showing. setDetailExpanded
     * uses it so an already truncated text is not mistaken for a short one.
     */
    private boolean isDetailTruncated;
    /**
     * The user's expand choice. It outlives room changes because updateRoomInfo passes it back to
     * setDetailExpanded.
     */
    private boolean isDetailShown;
    /**
     * Set when a room update could not be sent to the video list yet. onVisible and lazyLoad send
     * it and then clear the flag.
     */
    private boolean needVideoRefresh = false;

    /**
     * Pages of main_vp in adapter order; onPageSelected indexes into this list by page number.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, rather than with the view, means room and member events can arrive
        // before the views are bound or after they are reset.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.view_room_info);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        MasterLog.c("devlog111", "onUserVisible1");
        if (needVideoRefresh) {
            EventBus.getDefault().post(new UpdateRoomVideoEvent(roomBean));
            needVideoRefresh = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        MasterLog.c("devlog111", "onFirstUserVisible1");
        // Same flush as onVisible. Whichever of the two runs first posts the event and clears the
        // flag, so the other one does nothing.
        if (needVideoRefresh) {
            EventBus.getDefault().post(new UpdateRoomVideoEvent(roomBean));
            needVideoRefresh = false;
        }
    }

    @Override
    protected void onViewInflated() {
        if (AppConfig.getInstance().isVideoSwitchOn()) {
            reco_layout.setVisibility(View.VISIBLE);
            // Cleared before adding, so inflating the view again does not stack a second copy of
            // the list page.
            fragments.clear();
            fragments.add(RoomRelativeVideoListFragment.newInstance());
            MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
            main_vp.setAdapter(adapter);
            segment_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
                @Override
                public void onSegmentControlClick(int index) {
                    // Segment index and pager page index are taken as the same number. Only one
                    // page is added, so only index 0 has a page behind it.
                    main_vp.setCurrentItem(index);
                    if (index == 0) {
                        PointManager.getInstance().dot("click_anchor_relate|page_studio_l");
                    } else {
                        PointManager.getInstance().dot("click_anchor_hot|page_studio_l");
                    }
                }
            });
            main_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(final int i) {
                    Fragment f = fragments.get(i);
                    if (f instanceof RoomRelativeVideoListFragment) {
                        // Sets the pager's height from the selected list's height.
                        main_vp.setHeight(((RoomRelativeVideoListFragment) f).getListHeight());

                    }
                    // Scrolls the outer layout to main_vp each time a page is selected.
                    scrollToViewPager();

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });


        } else {
            // With the video switch off, no adapter or page listener is set, and fragments stays
            // empty.
            segment_control.setVisibility(View.GONE);
            main_vp.setVisibility(View.GONE);
            reco_layout.setVisibility(View.GONE);
        }
        remindTButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                MasterLog.f("tag", "onToggle:" + on);
                // An empty room id still lets the click be logged when no room has loaded yet.
                String rid = roomBean == null ? "" : roomBean.getId();
                if (UserInfoManger.getInstance().isLogin()) {
                    PointManager.getInstance().dot("click_hanchor_remind|page_studio_l", rid, DotUtil.buildKeyValueParams(new String[]{"stat", on ? "1" : "0"}));
                    // followManager stays null until a MemberInfoEvent arrives, so before that a
                    // logged-in toggle is only logged. A user who is not following is asked to
                    // follow instead of setting the remind. The remind then follows through the
                    // FollowEvent path into handleRemindStatus.
                    if (followManager != null) {
                        if (followManager.isFollowing()) {
                            noticeView.setVisibility(View.VISIBLE);
                            requestRemind(on, roomBean.getId());
                        } else {
                            followManager.requestFollow();
                        }
                    }
                } else {
                    PointManager.getInstance().dot("click_hanchor_remind|page_studio_l", rid);
                    // Without a login the toggle is switched back off, so it never shows a remind
                    // that was not requested.
                    remindTButton.toggleOff();
                    LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(), "Following", "click_hanchor_remind");
                }
            }
        });

        // One switch governs both chat_layout and the line2 divider, keeping them visible or
        // hidden together.
        if (!AppConfig.getInstance().isMessageSwitchOn()) {
            line2.setVisibility(View.GONE);
            chat_layout.setVisibility(View.GONE);
        } else {
            line2.setVisibility(View.VISIBLE);
            chat_layout.setVisibility(View.VISIBLE);
        }
        // a room loaded before this page was made (it is made when the room info first shows)
        if (((PlayerActivity) getContext()).getRoomBean() != null) {
            // getContext is cast to PlayerActivity, so this fragment has to be hosted by that
            // activity. The room is routed through the normal event handler so both paths draw it
            // the same way.
            onEventMainThread(new UpdateRoomInfoEvent(((PlayerActivity) getContext()).getRoomBean()));
        }

    }

    public void scrollToViewPager() {
        int[] location = new int[2];
        main_vp.getLocationOnScreen(location);
        int y = location[1];
        mMainLayout.scrollTo(0, y);
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterLog.c(TAG, "[onResume]");

    }


    /**
     * 更新房间的信息
     */
    public void onEventMainThread(UpdateRoomInfoEvent event) {
        MasterLog.c("devlog100", "onEventMainThread2");
        roomBean = event.getRoom();
        // Both update methods return early when their views are null, so an event before inflation
        // only stores roomBean and marks the refresh.
        updateWeight();
        updateRoomInfo();
        needVideoRefresh = true;

        // The video refresh is sent right away only when this page is visible to the user;
        // otherwise needVideoRefresh stays true and onVisible or lazyLoad sends it later,
        // so a hidden tab never posts UpdateRoomVideoEvent until it is shown.
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new UpdateRoomVideoEvent(roomBean));
            needVideoRefresh = false;
        }

    }

    public void onEventMainThread(MemberInfoEvent event) {
        // A new FollowManager is built for each member event from its member info and the current
        // roomBean.
        followManager = FollowManager.obtain(getActivity(), event.memberInfo, roomBean);
        // Storing the formatted weight on roomBean lets later calls to updateRoomInfo show it too.
        // This expects an earlier UpdateRoomInfoEvent to have set roomBean.
        roomBean.setOwerWeight(NumberUtils.formatWeight(event.memberInfo.getWeight()));

        updateWeight();
    }

    public void onEventMainThread(UpdateMemberRankInfoEvent event) {
        // Only stored here; showAnchorDialog passes it on to the dialog.
        memberRankInfo = event.memberRankInfo;
    }

    private void updateWeight() {
        // The view may already be reset by the time an event arrives.
        if (weight_txt == null) {
            return;
        }
        weight_txt.setText(String.format(getString(R.string.txt_anchor_weight), roomBean.getOwerWeight()));
    }

    private void updateRoomInfo() {
        // A null room_name_txt means the views are not bound. The room is then drawn later from
        // onViewInflated.
        if (roomBean != null && room_name_txt != null) {

            MasterLog.c("devlog100", "updateRoomInfo");
            room_name_txt.setText(roomBean.getName());
            nickname_txt.setText(roomBean.getNick());
            cate_txt.setText(roomBean.getGameName());
            weight_txt.setText(String.format(getString(R.string.txt_anchor_weight), roomBean.getOwerWeight()));
            // Multi-line display and the truncation flag are reset first, so the line count test
            // in setDetailExpanded measures the new text rather than the previous room's.
            detail_tv.setSingleLine(false);
            isDetailTruncated = false;
            // An empty detail shows a placeholder string and hides more_btn without touching
            // isDetailShown. A later room with text still honours the earlier choice.
            if (TextUtils.isEmpty(roomBean.getDetail())) {
                detail_tv.setText(getResources().getString(R.string.txt_anchor_left_no_info));
                more_btn.setVisibility(View.GONE);
            } else {
                detail_tv.setText(roomBean.getDetail());
                setDetailExpanded(isDetailShown);
            }

            // When the viewer owns the room, the avatar goes through the audit check so a pending
            // or rejected upload can be shown. Other viewers get the public avatar with the audit
            // overlay hidden. The text "&size=big" is stripped from the URL in both cases.
            if (roomBean.isOwnerRoom(UserInfoManger.getInstance().getUid())) {
                loadAuditedAvatar(roomBean.getAvatar().replace("&size=big", ""));
                notice_txt.setVisibility(View.VISIBLE);

            } else {
                notice_txt.setVisibility(View.GONE);
                avatar_round_img.setVisibility(View.GONE);
                status_txt.setVisibility(View.GONE);
                loadAvatar(roomBean.getAvatar().replace("&size=big", ""));
            }
        }
    }

    @OnClick(R.id.avatar_layout)
    public void showAnchorDialog() {

        if (roomBean != null) {

            if (anchorInfoDialog == null) {
                anchorInfoDialog = new AnchorInfoDialog(getContext());
                anchorInfoDialog.setFollowCallback(followCallback);
            }

            anchorInfoDialog.setExtraInfo(extraInfo);

            PlayerActivity context = (PlayerActivity) getContext();
            // The last argument is true only when the danmu role equals one specific string. If
            // danmuManager is null, setRoomInfo is skipped and the dialog keeps whatever room info
            // it was last given.
            if (context.danmuManager != null && context.danmuManager.getUserRole().equals("超管")) {
                anchorInfoDialog.setRoomInfo(roomBean, memberRankInfo, followManager,true);
            } else if (context.danmuManager != null) {
                anchorInfoDialog.setRoomInfo(roomBean, memberRankInfo, followManager,false);
            }


            PointManager.getInstance().dot("show_pavatar|page_studio_p", roomBean.getId(), null);

            // The click is logged on every tap, but an already open dialog is not shown again.
            if (!anchorInfoDialog.isShowing()) {
                anchorInfoDialog.show();//显示pop
            }
        }

    }

    private void loadAvatar(String url) {
        ImageLoader.getInstance().loadImage(avatar_iv, url);
    }

    /**
     * Both callbacks test status_txt first, because the view may be reset before the response
     * arrives.
     */
    private void loadAuditedAvatar(final String avatar) {
        APIHelper.getInstance().getAvatarAudit(getActivity(), new DefaultCallback<AvatarAuditBean>() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (status_txt == null) {
                    return;
                }
                loadAvatar(avatar);
                avatar_round_img.setVisibility(View.GONE);
                status_txt.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(AvatarAuditBean bean) {
                super.onSuccess(bean);
                if (status_txt == null) {
                    return;
                }
                if (bean != null) {
                    // Status "0" and "2" show the uploaded avatar from the response with a label
                    // overlay: size 12 in white for "0", size 14 in a red shade for "2". Any other
                    // status, or no body, falls back to the avatar passed in and hides the
                    // overlay.
                    switch (bean.getStatus()) {
                        case "0":
                            loadAvatar(bean.getAvatarUrl());
                            status_txt.setText("审核中");
                            status_txt.setTextSize(12);
                            status_txt.setTextColor(Color.parseColor("#ffffff"));
                            avatar_round_img.setVisibility(View.VISIBLE);
                            status_txt.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            loadAvatar(bean.getAvatarUrl());
                            status_txt.setText("未通过");
                            status_txt.setTextSize(14);
                            status_txt.setTextColor(Color.parseColor("#ff3600"));
                            avatar_round_img.setVisibility(View.VISIBLE);
                            status_txt.setVisibility(View.VISIBLE);
                            break;
                        default:
                            loadAvatar(avatar);
                            avatar_round_img.setVisibility(View.GONE);
                            status_txt.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    loadAvatar(avatar);
                    avatar_round_img.setVisibility(View.GONE);
                    status_txt.setVisibility(View.GONE);
                }

            }
        });
    }


    @OnClick(R.id.more_btn)
    public void showDetailIntroduction() {
        Map dotMap = new HashMap();
        dotMap.put("stat", "1");
        PointManager.getInstance().dot("click_anchor_inform|page_studio_l", DotUtil.mapToJson(dotMap));
        isDetailShown = true;
        setDetailExpanded(true);
    }

    /**
     * Collapsing keeps a text that already fits on one line as it is. For example, a three-line
     * detail gives getLineCount 3, so the code takes the else branch: it forces one line, drops
     * the right padding to make room for more_btn, and sets the flag. The next collapse then sees
     * one line but a set flag and truncates again instead of hiding the button. Before layout,
     * getLineCount is 0, which also takes the truncating branch.
     */
    private void setDetailExpanded(boolean detailExpanded) {
        if (detailExpanded) {
            detail_tv.setSingleLine(false);
            // 10 dp converted to pixels, applied to both sides when expanded.
            int padding = DisPlayUtil.dip2px(getContext(), 10f);
            detail_tv.setPadding(padding, 0, padding, 0);
            more_btn.setVisibility(View.GONE);
            // After a full expand isDetailTruncated is false, so a later collapse can again take
            // the single-line test above.
            isDetailTruncated = false;
        } else {
            if (detail_tv.getLineCount() == 1 && !isDetailTruncated) {
                int padding = DisPlayUtil.dip2px(getContext(), 10f);
                detail_tv.setPadding(padding, 0, padding, 0);
                more_btn.setVisibility(View.GONE);
            } else {
                detail_tv.setLines(1);
                int padding = DisPlayUtil.dip2px(getContext(), 10f);
                detail_tv.setPadding(padding, 0, 0, 0);
                more_btn.setVisibility(View.VISIBLE);
                isDetailTruncated = true;
            }
        }
    }

    @OnClick(R.id.detail_tv)
    public void showSimpleIntroduction() {
        // Tapping the text only collapses it after the user expanded it, and logs that with stat
        // "0".
        if (isDetailShown) {
            Map dotMap = new HashMap();
            dotMap.put("stat", "0");
            PointManager.getInstance().dot("click_anchor_inform|page_studio_l", DotUtil.mapToJson(dotMap));
            isDetailShown = false;
            setDetailExpanded(false);
        }
    }

    @OnClick(R.id.cate_txt)
    public void gotoLive(View view) {
        // isFastClick adds a second guard on top of the debouncing listener. Without a room or a
        // network connection nothing happens, apart from a toast for the network case.
        if (CommonUtils.isFastClick() || roomBean == null)
            return;
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            return;
        }

        // The category page is opened with the room's game name and category id packed into a
        // GameBean under the key "gameBean".
        GameBean gametagBean = new GameBean();
        gametagBean.setTagName(roomBean.getGameName());//设置tag_name
        gametagBean.setTag_id(roomBean.getCateID());

        Bundle bundle = new Bundle();
        bundle.putSerializable("gameBean", gametagBean);

        Intent intent = new Intent(getActivity(), SecondLevelLiveActivity.class);
        intent.putExtras(bundle);
        // The new page is started before the player activity is finished and removed from
        // DYActivityManager, so the user leaves the room for the category list.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SwitchUtil.startActivity(getActivity(), intent);
        getActivity().finish();
        DYActivityManager.getInstance().removeActivity(getActivity());

    }

    public void onEventMainThread(FollowEvent event) {

        // Fan count and following state are copied only for an event about this room, and only
        // once followManager exists.
        if (TextUtils.equals(event.getRoomId(), roomBean.getId()) && followManager != null) {
            followManager.setFansCount(event.getFansCount());
            followManager.setFollowing(event.isFollowing());
        }

        // An event with an empty room id is treated as applying to the current room. A roomStatus
        // of 3 forces the toggle and remindOn off before the remind status is synced.
        if (TextUtils.isEmpty(event.getRoomId()) || TextUtils.equals(event.getRoomId(), roomBean.getId())) {
            if (event.getRoomStatus() == 3 ) {
                remindTButton.toggleOff();
                remindOn = false;
                MasterLog.f("tag", "remindTButton: setToggleOff");
            }
            if (anchorInfoDialog != null && followManager != null) {
                anchorInfoDialog.showFollowState(followManager);
            }
            handleRemindStatus(event.isFollowing(), event.getRoomStatus());
        }
    }

    /**
     * Handles the dialog's report and follow buttons. Both require a login, and otherwise open the
     * login dialog tagged with the click's source.
     */
    private AnchorInfoDialog.AnchorFollowBackcall followCallback = new AnchorInfoDialog.AnchorFollowBackcall() {
        @Override
        public void onReportClick() {

            if (roomBean != null) {
                if (UserInfoManger.getInstance().isLogin()) {

                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("room_id", roomBean.getId());
                    intent.putExtra("dot_type", 1);
                    getActivity().startActivity(intent);
                } else {
                    LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(), getActivity().getClass().getName(), "click_pavatar_report");
                }
            }
        }

        @Override
        public void onFollowClick() {
            if (UserInfoManger.getInstance().isLogin()) {
                if (followManager != null) {
                    followManager.onFollowClick(getContext());
                    if (roomBean != null) {
                        // stat is read from isFollowing after onFollowClick returns: "0" when it
                        // reports following, "1" otherwise. Without a login the stat is empty.
                        PointManager.getInstance().dot("click_pavatar_follow|page_studio_p", roomBean.getId(), DotUtil.buildKeyValueParams(new String[]{"stat", followManager.isFollowing() ? "0" : "1"}));
                    }
                }
            } else {
                if (roomBean != null) {
                    PointManager.getInstance().dot("click_pavatar_follow|page_studio_p", roomBean.getId(), DotUtil.buildKeyValueParams(new String[]{"stat", ""}));
                }
                LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(), "Following", "click_pavatar_follow");
            }
        }
    };
    /**
     * Set by updateExtraInfo and read by showAnchorDialog and onClick. While it is null the group
     * button does nothing.
     */
    RoomExtraInfoBean extraInfo = null;
    DefaultCallback<RemindSwitchBean> remindSwitchCallback = new DefaultCallback<RemindSwitchBean>() {
        @Override
        public void onSuccess(RemindSwitchBean data) {
            if (data != null) {
                String flag = data.getLaunchRemind();
                // Only a "1" flag is saved; any other value leaves the stored remind status as it
                // was.
                if (flag != null && "1".equals(flag)) {
                    saveRemindStatus(flag);
                }
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            super.onFailure(code, msg);
        }
    };
    /**
     * Built while the fragment object is being constructed, so it takes whatever getHandler
     * returns at that moment.
     */
    RoomRemindCallBack remindCallback = new RoomRemindCallBack(getHandler()) {

        @Override
        public void onSuccess(List<String> list) {
            super.onSuccess(list);
            if (list != null) {
                MasterLog.c("devremind", "return tag is " + list.get(0));
                // The first returned string is the push tag. It is added or deleted according to
                // remindOn when the response arrives, which requestRemind set before posting.
                updateUmPushTag(list.get(0),remindOn);
            }

        }

        @Override
        public void onFailure(String code, String msg) {
            super.onFailure(code, msg);
        }
    };


    private void handleRemindStatus(boolean isFollowing, int roomStatus) {
        //关注了
        if (isFollowing) {
            // While following, the remind is requested only when roomStatus is 2. Not following
            // always deletes the room's tag, for example "remind_123" for room id 123.
            if (roomStatus == 2) {
                requestRemind(true, roomBean.getId());
            }
        } else {
            String tag = "remind_" + roomBean.getId();
            updateUmPushTag(tag, false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered while the fragment is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    public void onEventMainThread(FollowingCheckEvent event) {

        // The remind flag from the follow check drives the toggle through setRemindToggle's rules.
        setRemindToggle(event.getRemindFlag());
    }

    public void onEventMainThread(LoginSuccesMsgFollowingEvent event) {
        MasterLog.c("v2.0.0", "outter follow and followStatus is " + (followManager != null && followManager.isFollowing()));
        if (followManager != null) {
            MasterLog.c("v2.0.0", "Enter into follow and followStatus is " + followManager.isFollowing());
            // After a login started from a follow action, the follow is sent automatically unless
            // the user already follows.
            if (!followManager.isFollowing()) {
                MasterLog.c("v2.0.0", "Add follow!!");
                followManager.requestFollow();
            }
        }
    }

    public void setRemindToggle(String isRemind) {
        //remind_status = 0 开关不能打开
        if (isRemind == null || "0".equals(Config.getInstance(getActivity()).getRemindStatus())) {
            return;
        }
        if ("0".equals(isRemind)) {
            remindTButton.toggleOff();
            remindOn = false;
        } else {
            remindTButton.toggleOn();
            remindOn = true;
        }
    }

    private void requestRemind(boolean on, String rid) {
        String req;
        // Turning the remind on sends request value "1" and also fetches the switch status, which
        // may store a new remind status. Turning it off sends "2".
        if (on) {
            req = "1";
            APIHelper.getInstance().getSwitchStatus(getActivity(), "1", remindSwitchCallback);
        } else {
            req = "2";
        }
        // remindOn is set before the post so remindCallback adds or deletes the tag to match this
        // request.
        remindOn = on;
        APIHelper.getInstance().postRoomRemind(getActivity(), rid, req, remindCallback);
    }

    private void saveRemindStatus(String flag) {
        MasterLog.c("devswitch", "[saveTSwitchStatus]+flag=" + flag);
        // A null flag skips the update but still writes the current Config to preferences.
        if (flag != null) {
            Config.getInstance(getActivity()).setRemindStatus(flag);
        }
        Config.getInstance(getActivity()).saveToPreferences();
    }


    private void updateUmPushTag(String tag, boolean add) {
        if (add) {
            //添加开播提醒标签
            UMPushManager.getInstance().addTag(tag);
        } else {
            //取消开播提醒
            UMPushManager.getInstance().deleteTag(tag);
        }
    }

    public void updateExtraInfo(RoomExtraInfoBean bean) {
        // A null bean hides the group row but keeps the previous extraInfo, so the dialog and the
        // group button still use the old data.
        if (bean == null) {
            qq_group_layout.setVisibility(View.GONE);
        } else {
            extraInfo = bean;
            if (bean.getShow_qq_group()) {
                qq_group_txt.setText("水友群：" + bean.getQq_group_num());
                qq_group_layout.setVisibility(View.VISIBLE);
            } else {
                qq_group_layout.setVisibility(View.GONE);
            }
        }
    }


    @OnClick(R.id.btn_one_click_qq_group)
    public void onClick() {
        // The group URL opens only after extra info has arrived; the click is logged only in that
        // case too.
        if (extraInfo != null) {
            PointManager.getInstance().dot("click_hanchor_add_group|page_studio_l");
            SwitchUtil.openUrl(getActivity(), extraInfo.getQq_group_url());
        }
    }

    @OnClick(R.id.lin_rank)
    public void onClickRank() {
        // The rank page gets the room's top-level category id under the key "cateId".
        if (CommonUtils.isFastClick() || getActivity() == null || roomBean == null) {
            return;
        }
        PointManager.getInstance().dot("click_hanchor_rank|page_studio_l");
        String cateId = roomBean.getCateOneID();
        Intent intent = new Intent(getActivity(), MainRankActivity.class);
        intent.putExtra("cateId", cateId);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.dy_message)
    public void onClickDYMessage() {
        PointManager.getInstance().dot("click_hanchor_prmsg|page_studio_l");
        // The login check comes first. A logged-in user with no room loaded gets an error toast
        // instead of a message screen.
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(), "", "click_hanchor_prmsg");
        } else if (roomBean != null) {
            DYMessageUtil.openPrivateMessage(getActivity(), roomBean.getOwner_uid());
        } else {
            ToastUtils.show("房间信息错误");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is gone. The null checks in updateWeight,
        // updateRoomInfo and the avatar callbacks depend on this.
        ButterKnife.reset(this);
    }
}
