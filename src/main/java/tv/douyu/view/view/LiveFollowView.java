/*
 * Drives the live-room header (avatar, anchor name, online count and follow button) from room data
 * delivered over EventBus, and turns taps into follow requests, an anchor-info dialog or a login
 * prompt. Main-thread event handlers fill shared state in order: a RoomBean sets the room and
 * redraws the header, a MemberInfoEvent builds the FollowManager for that room, an
 * UpdateMemberRankInfoEvent stores rank info, and a FollowEvent updates the follow button and
 * syncs the start-stream reminder and push tag. The MemberInfoEvent and FollowEvent handlers
 * dereference the room, so a RoomBean must arrive first. The constructor registers with EventBus,
 * and the owner detaches through unregisterEventBus.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.RoomRemindCallBack;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UMPushManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.model.bean.RemindSwitchBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.ReportActivity;
import tv.douyu.view.dialog.AnchorInfoDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgFollowingEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

public class LiveFollowView {
    private static int sizeThreshold = 200;

    private Context context;

    private TextView nameView;
    private TextView numberView;
    private CustomImageView avatarView;
    private Button followButton;

    /**
     * Last RoomBean received from the bus; null until the first one arrives, and most click paths
     * skip their dots while it is null.
     */
    private RoomBean room;
    /**
     * Built by the MemberInfoEvent handler; until then follow taps by a logged-in user only set
     * followClicked and do nothing else.
     */
    private FollowManager followManager;
    private MemberRankInfoBean memberRankInfo;
    private LinearLayout topLayout;
    private LinearLayout nameCountLayout;
    /**
     * Set only by a logged-in user's own follow tap, so the first-follow tip appears after a user
     * action and not after a follow change that came from elsewhere.
     */
    private boolean followClicked = false;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.live_avatar_iv:
                    // The avatar tap records its dot and, having no break, falls through so that
                    // it also opens the anchor info dialog like the name and count taps.
                    PointManager.getInstance().dot(
                            "click_pavatar|page_studio_p", getRoomId(), null);
                case R.id.name_textview:
                case R.id.number_textview:
                    showAnchorInfo();
                    break;
                case R.id.follow_button:
                    if (UserInfoManger.getInstance().isLogin()) {
                        followClicked = true;
                        if (null != followManager) {
                            // The stat value is read after onFollowClick returns, so it reflects
                            // whatever follow state the manager holds at that moment.
                            followManager.onFollowClick(context);
                        /* 点消关注 */
                            if (null != room) {
                                PointManager.getInstance().dot(
                                        "click_pfollow|page_studio_p", room.getId(),
                                        DotUtil.buildKeyValueParams(
                                                "stat", followManager.isFollowing() ? "0" : "1"));
                            }
                        }
                    } else {
                        /* 点消关注 */
                        if (null != room) {
                            // A logged-out tap is recorded with an empty stat, then the login
                            // dialog opens with the "Following" tag; the
                            // LoginSuccesMsgFollowingEvent handler below requests the follow if
                            // the manager is not yet following.
                            PointManager.getInstance().dot("click_pfollow|page_studio_p", room.getId(),
                                    DotUtil.buildKeyValueParams("stat", ""));
                        }
                        LoginDialogManager.getInstance().showLoginDialogWithFac((FragmentActivity) context, "Following", "click_pfollow");
                    }
                    break;
            }
        }
    };

    /**
     * Actions raised from inside the anchor info dialog: report opens ReportActivity for the room
     * (or the login dialog), and follow mirrors the follow button but records its dots under a
     * separate event name.
     */
    private AnchorInfoDialog.AnchorFollowBackcall followCallback = new AnchorInfoDialog.AnchorFollowBackcall() {
        @Override
        public void onReportClick() {
            if (room != null) {
                if (UserInfoManger.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("room_id", room.getId());
                    intent.putExtra("dot_type", 1);
                    context.startActivity(intent);
                } else {
                    LoginDialogManager.getInstance().showLoginDialogWithFac((FragmentActivity) context, context.getClass().getName(), "click_pavatar_report");
                }
            }
        }

        @Override
        public void onFollowClick() {
            if (UserInfoManger.getInstance().isLogin()) {
                followClicked = true;

                if (null != followManager) {
                    followManager.onFollowClick(context);
                    if (null != room) {
                        PointManager.getInstance().dot(
                                "click_pavatar_follow|page_studio_p", room.getId(),
                                DotUtil.buildKeyValueParams("stat", followManager.isFollowing() ? "0" : "1"));
                    }
                }
            } else {
                /* 点消关注 */
                if (null != room) {
                    PointManager.getInstance().dot(
                            "click_pavatar_follow|page_studio_p", room.getId(),
                            DotUtil.buildKeyValueParams("stat", ""));
                }
                LoginDialogManager.getInstance().showLoginDialogWithFac((FragmentActivity) context, "Following", "click_pavatar_follow");
            }
        }

    };

    /**
     * The widget supplies both the context and the view lookup; the context is later cast to
     * FragmentActivity and MobilePlayerActivity, so the widget must sit in a MobilePlayerActivity.
     */
    public LiveFollowView(ScreenControlWidget bottomContainer) {
        screenWidget=bottomContainer;
        context=screenWidget.getContext();
        initViews();
    }

    /**
     * Every looked-up view must exist in the widget's layout, since each one gets a listener
     * straight away.
     */
    private void initViews() {
        topLayout = (LinearLayout) screenWidget.findViewById(R.id.follow_top_layout);
        nameCountLayout = (LinearLayout) screenWidget.findViewById(R.id.mailayout_name_count);
        avatarView=(CustomImageView)screenWidget.findViewById(R.id.live_avatar_iv);
        nameView=(TextView)screenWidget.findViewById(R.id.name_textview);
        numberView=(TextView)screenWidget.findViewById(R.id.number_textview);
        followButton=(Button)screenWidget.findViewById(R.id.follow_button);

        avatarView.setOnClickListener(clickListener);
        nameView.setOnClickListener(clickListener);
        numberView.setOnClickListener(clickListener);
        nameCountLayout.setOnClickListener(clickListener);
        followButton.setOnClickListener(clickListener);

        registerEventBus();
    }

    /**
     * One dialog is created lazily and reused; extra info is pushed to it on every call, and room
     * data only when the activity's danmuManager exists, with the last flag true when the user
     * role equals the fixed role string compared here.
     */
    public void showAnchorInfo() {
        if (null != room) {
            if (null == anchorInfoDialog) {
                anchorInfoDialog = new AnchorInfoDialog(context);
                anchorInfoDialog.setFollowCallback(followCallback);
            }
            anchorInfoDialog.setExtraInfo(extraInfo);
            MobilePlayerActivity activity = (MobilePlayerActivity)context;
            if(null != activity.danmuManager && activity.danmuManager.getUserRole().equals("超管")){
                anchorInfoDialog.setRoomInfo(room, memberRankInfo, followManager, true);
            }else if(null != activity.danmuManager){
                anchorInfoDialog.setRoomInfo(room, memberRankInfo, followManager, false);
            }
            PointManager.getInstance().dot("show_pavatar|page_studio_p", getRoomId(), null);
            // Avoids calling show again on a dialog that is already visible, while its data above
            // is still refreshed.
            if (!anchorInfoDialog.isShowing()) {
                anchorInfoDialog.show();
            }
        }
    }

    /**
     * The preference flag defaults to true and is flipped to false before the dialog shows, so the
     * tip appears at most once for that preference store.
     */
    private void showFirstFollowTip() {
        ShardPreUtils instance = ShardPreUtils.getInstance();
        boolean isFirst = instance.getDefaultBoolean("is_first_to_vertical", true);
        if (isFirst) {
            instance.putDefaultBoolean("is_first_to_vertical", false);

            MyAlertDialog dialog = null;
            if (null == dialog) {
                dialog = new MyAlertDialog(context);
                dialog.setMessage("关注成功，已为您开启开播提醒，主播开播会通知您，可在【个人中心-开播提醒】中关闭");
                dialog.setNegativeText("知道了");
            }
            dialog.show();
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Each RoomBean posted on the bus replaces the current room and redraws name, count and
     * avatar.
     */
    public void onEventMainThread(RoomBean room) {
        this.room = room;
        refreshRoomInfo();
    }

    public void onEventMainThread(UpdateMemberRankInfoEvent event) {
		/* 用来刷新用户排名信息 */
        memberRankInfo = event.rankInfo;
    }

    /**
     * Needs the room already set: the manager is bound to it, and the member's weight is formatted
     * and stored back onto it.
     */
    public void onEventMainThread(MemberInfoEvent event) {
        followManager = FollowManager.obtain(context, event.memberInfo, room);
        room.setOwerWeight(NumberUtils.formatWeight(event.memberInfo.getWeight()));
    }

    /**
     * Fan count and follow flag are copied into the manager only for a matching room id, while the
     * button and reminder update also accept an empty id.
     */
    public void onEventMainThread(FollowEvent event) {
        if (TextUtils.equals(event.getRoomId(), room.getId())) {
            if (followManager != null) {
                followManager.setFansCount(event.getFansCount());
                followManager.setFollowing(event.isFollowing());
            }
        }
        /* 房间信息接口没有返回ROOM_ID的时候,认为这时候只能对当前房间进行操作 */
        if (TextUtils.isEmpty(event.getRoomId())
                || TextUtils.equals(event.getRoomId(), room.getId())) {
            // Sends reminder state "1" when following and "2" when not, and records the value in
            // following for the push-tag step.
            updateFollowStatus(event.isFollowing(), room.getId());
            if (event.isFollowing()) {
                // The follow button is hidden while following and shown again after an unfollow.
                followButton.setVisibility(View.GONE);
                if (followClicked) {
                    showFirstFollowTip();
                }
            } else {
                followButton.setVisibility(View.VISIBLE);
            }

            // Keeps an open anchor dialog's follow display in step with the new state.
            if (null != followManager && null != anchorInfoDialog && anchorInfoDialog.isShowing()) {
                anchorInfoDialog.showFollowState(followManager);
            }
        }
    }

    private void refreshRoomInfo() {
        if (room != null) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(room.getNick());

            // The avatar URL then has "&size=big" removed before loading, so the full-size image
            // is requested.
            showOnlineCount(room);
            // 去掉size=big参数以加载原始大小的头像
            ImageLoader.getInstance().loadImage(avatarView, room.getAvatar().replace("&size=big", ""));
        }
    }

    /**
     * Only requests a follow when the manager exists and is not already following, so a repeat
     * event causes no second request.
     */
    public void onEventMainThread(LoginSuccesMsgFollowingEvent event) {
        MasterLog.c("v2.0.0","outter follow and followStatus is " + (followManager != null && followManager.isFollowing()));
        if (followManager != null) {
            MasterLog.c("v2.0.0","Enter into follow and followStatus is " + followManager.isFollowing());
            if (!followManager.isFollowing()) {
                MasterLog.c("v2.0.0","Add follow!!");
                followManager.requestFollow();
            }
        }
    }

    /**
     * Counts above 10000 are shown in units of ten thousand with one decimal and a suffix, e.g.
     * "123456" gives 12.3456 and shows "12.3"; exactly "10000" is shown as is, and a non-numeric
     * count makes Integer.valueOf throw NumberFormatException.
     */
    public void showOnlineCount(RoomBean room) {
        if (room != null && !TextUtils.isEmpty(room.getOnline())) {
            if (Integer.valueOf(room.getOnline()) > 10000) {
                double count = Integer.valueOf(room.getOnline()) / 10000.0;
                numberView.setText(String.format("%2.1f", count) + "万");
            } else {
                numberView.setText(room.getOnline());
            }
        }
    }

    /**
     * The layout only turns INVISIBLE when the slide-out animation ends, so it keeps its space and
     * stays visible during the animation.
     */
    public void hideTopLayout() {
        Animation aniOut = AnimationUtils.loadAnimation(context,
                R.anim.anim_live_rank_out);
        topLayout.startAnimation(aniOut);
        aniOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                topLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Sets VISIBLE once the slide-in animation ends, undoing hideTopLayout.
     */
    public void showTopLayout() {
        Animation aniIn = AnimationUtils.loadAnimation(context,
                R.anim.anim_live_rank_in);
        topLayout.startAnimation(aniIn);
        aniIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                topLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The owner calls this when the view is done so that the bus stops delivering events and drops
     * its reference to this object.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Last follow state passed to updateFollowStatus; roomRemindCallback reads it when the reply
     * arrives to choose between adding and deleting the push tag, so the latest call's value wins.
     */
    public boolean following = false;

    private void updateFollowStatus(boolean remindSwitch, String roomId) {
        String remind = "";// 提醒开关状态
        if (remindSwitch) {
            remind = "1";// 开启开播提醒
            // Only a follow also queries the global reminder switch, whose reply may update
            // Config.
            APIHelper.getInstance().getSwitchStatus(context, "1", remindSwitchCallback);
        } else {
            remind = "2";// 关闭开播提醒
        }
        this.following = remindSwitch;
        APIHelper.getInstance().postRoomRemind(context, roomId, remind, roomRemindCallback);
    }

    /**
     * Stores the switch only when the server returns "1"; any other value or a null bean leaves
     * Config unchanged, though launchRemind is still overwritten.
     */
    DefaultCallback<RemindSwitchBean> remindSwitchCallback = new DefaultCallback<RemindSwitchBean>() {

        @Override
        public void onSuccess(RemindSwitchBean bean) {
            if (null != bean) {
                launchRemind = bean.getLaunchRemind();
                if (launchRemind != null && "1".equals(launchRemind)) {
                    saveRemindSwitch(launchRemind);
                }
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            super.onFailure(code, msg);
        }
    };

    /**
     * 存储提醒开关状态接口
     */
    private void saveRemindSwitch(String flag) {
        MasterLog.c("sword", "[saveTSwitchStatus]+flag=" + flag);
        // A null flag skips the setter, but the Config is written to preferences either way.
        if (flag != null) {
            Config.getInstance(context).setRemindStatus(flag);
        }
        Config.getInstance(context).saveToPreferences();
    }

    /**
     * Last launchRemind value from the switch query, kept for the check in remindSwitchCallback.
     */
    private String launchRemind;

    RoomRemindCallBack roomRemindCallback = new RoomRemindCallBack() {
        @Override
        public void onSuccess(List<String> tags) {
            super.onSuccess(tags);
            // Only the first returned tag is used, so a non-null list is expected to hold at least
            // one entry.
            if (tags != null) {
                MasterLog.c("lili", "return tag is " + tags.get(0));
                setPushTag(tags.get(0), following);
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            super.onFailure(code, msg);
        }
    };

    /**
     * Adds the room's push tag while following and removes it otherwise, so push delivery follows
     * the follow state.
     */
    private void setPushTag(String tag, boolean iSfollowing) {
        if (iSfollowing) {
            UMPushManager.getInstance().addTag(tag);
        } else {
            UMPushManager.getInstance().deleteTag(tag);
        }
    }

    private String getRoomId() {
        // Dots sent before any room arrives carry an empty room id.
        return room != null ? room.getId() : "";
    }

    /**
     * Created on first showAnchorInfo call and reused after that.
     */
    private AnchorInfoDialog anchorInfoDialog;
    private RoomExtraInfoBean extraInfo = null;
    private ScreenControlWidget screenWidget;


    /**
     * Stored only; the dialog receives it on the next showAnchorInfo call.
     */
    public void setExtraInfo(RoomExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }
}
