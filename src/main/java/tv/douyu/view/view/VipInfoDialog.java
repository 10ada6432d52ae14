/*
 * Shows a profile card for a chat user and offers moderation actions chosen from the viewer's room
 * rank and the shown user's rank. A constructor inflates one of two layouts and wires every button
 * to one shared click listener. bindUser must then be called with a user to fill the card and set
 * button visibility, labels and the reportDisabled flag. A click reads the button's current label
 * or the bound user, then either opens a confirmation or follow-up dialog or posts an EventBus
 * event for other code to handle. Blocked user IDs live in a static list shared by all instances,
 * and block toggles are confirmed through a Handler message that shows a toast and posts an event.
 */
package tv.douyu.view.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DYMessageUtil;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.NoSpeakTimeBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.dialog.ReportUserInfoDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.SealedUserEvent;
import tv.douyu.view.eventbus.SetAdminEvrnt;
import tv.douyu.view.eventbus.ThirdNoSpeakEvent;

/**
 * Extends the platform Dialog, so show and dismiss come from it. Every constructor stores the
 * context and inflates the views at once, so bindUser can be called right after construction and
 * before show.
 */
public class VipInfoDialog extends Dialog {

    /**
     * Its label switches between 屏蔽 and 已屏蔽 depending on whether the bound user's ID is in
     * shieldedUserIds when bindUser runs.
     */
    private Button shieldButton;
    private TextView letterText;
    private View divider;

    private ImageButton closeButton;

    private CustomImageView vipImage;

    private Button roomMasterButton;

    /**
     * Optional ranking entry for the same user. When present, its rg field is rewritten to "4" on
     * appointment and to "1" on removal, so the local copy follows the change; when null, those
     * steps are skipped.
     */
    private RankBean rankBean;

    /**
     * Leaves role at 0, so the standard view_vip_info layout is inflated.
     */
    public VipInfoDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VipInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    /**
     * The role is set before initView because initView chooses the layout from it exactly once.
     * For example, role 3 inflates view_rank_user_info.
     */
    public VipInfoDialog(Context context, int themeResId, int role) {
        super(context, themeResId);
        this.context = context;
        setRole(role);
        initView();
    }

    protected VipInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
    }

    /**
     * Takes effect at the next bindUser call only; the layout already inflated by initView stays
     * as it is.
     */
    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Used for inflation, dp conversion and the child dialogs. The login prompt also casts it to
     * FragmentActivity.
     */
    private Context context;
    /**
     * Defaults to 0. bindUser treats 2 and 3 specially, and any nonzero value disables reporting.
     */
    private int role;

    private UserInfoBean userInfo;

    /**
     * Shows the shown user's rank icon; the branches set its image and hide it for plain users and
     * super admins.
     */
    private CustomImageView degreeIcon;
    private CustomImageView vipBadge;
    private CustomImageView vipLevelIcon;

    private TextView vipNameText;
    private Button topToolButton;

    private RelativeLayout mainLayout;
    private LinearLayout bottomLayout;

    private Button noSpeakButton, reportButton;

    /**
     * Both child dialogs are created once per card in initView and reused on each click.
     */
    private SetNoSpeakDialog noSpeakDialog;
    private ReportUserInfoDialog reportDialog;

    /**
     * Parallel to noSpeakDurations: index i of each array forms one choice, so both arrays must
     * keep the same length and order. buildNoSpeakList loops over this array's length and would
     * throw if the durations array were shorter.
     */
    private String[] noSpeakLabels = new String[]{"1分钟", "10分钟", "30分钟", "1小时", "8小时", "1天", "3天", "7天", "30天"};

    /**
     * Durations in seconds, matching the labels. For example, the fifth entry is 60 * 60 * 8 =
     * 28800 for 8小时, and the last is 60 * 60 * 24 * 30 = 2592000 for 30天.
     */
    private long[] noSpeakDurations = new long[]{60, 600, 1800, 3600, 60 * 60 * 8, 60 * 60 * 24, 60 * 60 * 24 * 3, 60 * 60 * 24 * 7, 60 * 60 * 24 * 30};
    private long lastActionTime;

    /**
     * Recomputed by bindUser and read only when the report button is clicked, where it is handed
     * to the report dialog.
     */
    private boolean reportDisabled = false;

    private void initExtra() {

    }

    /**
     * Shrinks the card to 258 by 150 dp and hides the bottom button row. That is 30 dp shorter
     * than the expanded form, which keeps the row.
     */
    private void setCompactLayout() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisPlayUtil.dip2px(context,
                258), DisPlayUtil.dip2px(context, 150));
        mainLayout.setLayoutParams(params);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * bindUser applies this first on every bind, so a card reused after a compact state grows back
     * before a branch may shrink it again.
     */
    private void setExpandedLayout() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisPlayUtil.dip2px(context,
                258), DisPlayUtil.dip2px(context, 180));
        mainLayout.setLayoutParams(params);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from every constructor. The click listener, handler and callbacks are instance field
     * initializers, which Java runs before the constructor body, so clickListener is already set
     * when it is registered here.
     */
    private void initView() {

        View v;
        // Only role 3 picks the rank layout. Both layouts must define every ID looked up below;
        // otherwise findViewById returns null and the later setOnClickListener calls throw.
        if (role == 3) {
            v = LayoutInflater.from(context).inflate(R.layout.view_rank_user_info, null);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.view_vip_info, null);
        }

        setContentView(v);
        // Replaces the static list shared by all instances, so constructing any new card empties
        // the set of blocked IDs gathered so far.
        shieldedUserIds = new ArrayList<>();

        reportDialog = new ReportUserInfoDialog(context, R.style.MyDialogNoSpeakInfoStyle);
        noSpeakDialog = new SetNoSpeakDialog(context, R.style.MyDialogNoSpeakInfoStyle);

        mainLayout = (RelativeLayout) v.findViewById(R.id.mainlayout);
        bottomLayout = (LinearLayout) v.findViewById(R.id.control_bottomlayout);

        letterText = (TextView) v.findViewById(R.id.tv_website_letter);
        letterText.setOnClickListener(clickListener);

        closeButton = (ImageButton) v.findViewById(R.id.close_rank_button);

        vipImage = (CustomImageView) v.findViewById(R.id.dialog_vip_iv);
        degreeIcon = (CustomImageView) v.findViewById(R.id.degree_icon);

        vipBadge = (CustomImageView) v.findViewById(R.id.vip_icon);
        vipLevelIcon = (CustomImageView) v.findViewById(R.id.vip_level_icon);

        vipNameText = (TextView) v.findViewById(R.id.vip_name_txt);

        topToolButton = (Button) v.findViewById(R.id.bt_top_tool);
        shieldButton = (Button) v.findViewById(R.id.btn_shield_danmu);

        roomMasterButton = (Button) v.findViewById(R.id.btn_room_master);
        noSpeakButton = (Button) v.findViewById(R.id.btn_no_speak);
        reportButton = (Button) v.findViewById(R.id.btn_report_danmu);

        divider = v.findViewById(R.id.line);

        topToolButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        roomMasterButton.setOnClickListener(clickListener);
        noSpeakButton.setOnClickListener(clickListener);
        reportButton.setOnClickListener(clickListener);
        shieldButton.setOnClickListener(clickListener);

        initExtra();
    }

    /**
     * Stores both beans and, when the user is non-null, rebuilds the card in stages. It resets to
     * defaults, applies role, picks a branch from the viewer's rank and the shown user's rank,
     * then applies overrides for logged-out viewers, special user types, roles 2 and 3, and a
     * super-admin target. Later stages win, so a new rule that must take precedence belongs after
     * the branch block. A null user leaves every view as it was.
     */
    public void bindUser(UserInfoBean userInfoBean, RankBean rankBean) {

        userInfo = userInfoBean;
        this.rankBean = rankBean;
        MasterLog.f("VipInfoDialog", "UserInfoBean:" + userInfoBean);
        if (null != userInfoBean) {

            // The private-letter link follows a global switch. In the rank layout, the divider
            // next to it is also hidden when the link is off.
            if (AppConfig.getInstance().isMessageSwitchOn()) {
                letterText.setVisibility(View.VISIBLE);
            } else {
                letterText.setVisibility(View.GONE);
                if (role == 3) {
                    divider.setVisibility(View.GONE);
                }
            }

            degreeIcon.setVisibility(View.VISIBLE);
            vipNameText.setTextColor(Color.parseColor("#333333"));

            // Defaults for every bind: expanded card, standard background, top button hidden, and
            // the appoint label on roomMasterButton. The branches below change only what differs,
            // so these resets stop a previous user's state from carrying over.
            setExpandedLayout();
            mainLayout.setBackgroundResource(R.drawable.alert_dialog_shape);

            topToolButton.setVisibility(View.GONE);

            roomMasterButton.setTextColor(Util.getColorStateList(context,
                    R.drawable.btn_other_selector));
            // The label doubles as state: the click handler treats 解任 as removal and any other
            // text as appointment.
            roomMasterButton.setText("任命");

            shieldButton.setText("屏蔽");


            vipLevelIcon.setVisibility(View.VISIBLE);
            roomMasterButton.setVisibility(View.VISIBLE);
            noSpeakButton.setVisibility(View.VISIBLE);
            // Any nonzero role disables reporting. Only role 0 makes the report button visible
            // here; other roles leave its visibility as the layout or an earlier bind set it.
            if (role != 0) {
                reportDisabled = true;
            } else {
                reportDisabled = false;
                reportButton.setVisibility(View.VISIBLE);
            }

            // Role 2 never offers blocking.
            if (role == 2) {
                shieldButton.setVisibility(View.GONE);
            } else {
                shieldButton.setVisibility(View.VISIBLE);
            }

            MasterLog.c("cici100", "mUserInfoBean.getLevel(): " + userInfoBean.getLevel());
            MasterLog.c("cici100", "mUserInfoBean.getUserurl(): " + userInfoBean.getUserUrl());
            MasterLog.c("cici100", "mUserInfoBean.getGt(): " + userInfoBean.getMedal());

            // Guards against a missing badge sent as the literal text "null" or as an empty
            // string. A real null is treated the same way. The image load still runs when the
            // view is hidden.
            if (!TextUtils.equals("null", userInfoBean.getMedal()) && !TextUtils.isEmpty(userInfoBean.getMedal())) {
                vipBadge.setVisibility(View.VISIBLE);
            } else {
                vipBadge.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().loadImage(vipBadge, userInfoBean.getMedal());

            if (!TextUtils.equals("null", userInfoBean.getLevel()) && !TextUtils.isEmpty(userInfoBean.getLevel())) {
                vipLevelIcon.setVisibility(View.VISIBLE);
            } else {
                vipLevelIcon.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().loadImage(vipLevelIcon, userInfoBean.getLevel());
            ImageLoader.getInstance().loadImage(vipImage, userInfoBean.getUserUrl());
            vipNameText.setText(userInfoBean.getName());

            // The getMyRoom pair feeds viewerRole and the other pair feeds the shown user's role;
            // resolveRole turns each pair into one label.
            String myRoomRgStr = userInfoBean.getMyRoomRg();
            String myRoomPgStr = userInfoBean.getMyRoomPg();

            String otherRoomRgStr = userInfoBean.getRg();
            String otherRoomPgStr = userInfoBean.getPg();

            userInfoBean.getGroup();

            // viewerRole selects the outer branch and roomRole the inner one, giving sixteen
            // combinations. An empty label falls through to the final else at each level.
            String viewerRole = resolveRole(myRoomRgStr, myRoomPgStr);

            // Viewer is 房管: a shown admin, host or super admin gets no appoint or mute button, and
            // only a plain user keeps the mute button.
            if (viewerRole.equals("房管")) {

                String roomRole = resolveRole(otherRoomRgStr, otherRoomPgStr);

                if (roomRole.equals("房管")) {

                    degreeIcon.setImageResource(R.drawable.icon_fg);

                    roomMasterButton.setVisibility(View.GONE);
                    noSpeakButton.setVisibility(View.GONE);

                    // The null check skips the lookup for users without an ID, which then always
                    // get the plain 屏蔽 label.
                    if (userInfoBean.getUid() != null && shieldedUserIds.contains(userInfoBean.getUid())) {

                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_blocked_selector));
                        shieldButton.setText("已屏蔽");

                    } else {
                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_other_selector));
                        shieldButton.setText("屏蔽");

                    }

                } else if (roomRole.equals("主播")) {
                    degreeIcon.setImageResource(R.drawable.icon_zb);
                    roomMasterButton.setVisibility(View.GONE);
                    noSpeakButton.setVisibility(View.GONE);

                    if (userInfoBean.getUid() != null && shieldedUserIds.contains(userInfoBean.getUid
                            ())) {
                        shieldButton.setText("已屏蔽");

                    } else {
                        shieldButton.setText("屏蔽");

                    }
                } else if (roomRole.equals("超管")) {

                    setCompactLayout();
                    vipNameText.setTextColor(Color.WHITE);
                    mainLayout.setBackgroundResource(R.drawable.report_super_bg);
                    degreeIcon.setVisibility(View.GONE);
                    degreeIcon.setImageResource(R.drawable.icon_cg);

                    roomMasterButton.setVisibility(View.GONE);
                    noSpeakButton.setVisibility(View.GONE);

                    reportDisabled = true;
                    shieldButton.setVisibility(View.GONE);

                } else {

                    degreeIcon.setVisibility(View.GONE);

                    roomMasterButton.setVisibility(View.GONE);

                    if (userInfoBean.getUid() != null && shieldedUserIds.contains(userInfoBean.getUid
                            ())) {
                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_blocked_selector));
                        shieldButton.setText("已屏蔽");

                    } else {
                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_other_selector));
                        shieldButton.setText("屏蔽");

                    }

                }

            } else if (viewerRole.equals("主播")) {

                String roomRole = resolveRole(otherRoomRgStr, otherRoomPgStr);

                if (roomRole.equals("房管")) {

                    degreeIcon.setImageResource(R.drawable.icon_fg);
                    topToolButton.setVisibility(View.VISIBLE);
                    topToolButton.setTextColor(Util.getColorStateList(context, R.drawable
                            .btn_blocked_selector));
                    topToolButton.setText("解任");
                    noSpeakButton.setVisibility(View.GONE);
                    roomMasterButton.setVisibility(View.GONE);
                    roomMasterButton.setText("解任");

                    if (userInfoBean.getUid() != null && shieldedUserIds.contains(userInfoBean.getUid
                            ())) {
                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_blocked_selector));
                        shieldButton.setText("已屏蔽");

                    } else {
                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_other_selector));
                        shieldButton.setText("屏蔽");

                    }


                } else if (roomRole.equals("主播")) {


                    // Host viewing a host: no actions are offered and reporting is disabled.
                    degreeIcon.setImageResource(R.drawable.icon_zb);

                    roomMasterButton.setVisibility(View.GONE);
                    noSpeakButton.setVisibility(View.GONE);

                    reportDisabled = true;

                    shieldButton.setVisibility(View.GONE);


                } else if (roomRole.equals("超管")) {

                    setCompactLayout();
                    vipNameText.setTextColor(Color.WHITE);
                    mainLayout.setBackgroundResource(R.drawable.report_super_bg);
                    degreeIcon.setVisibility(View.GONE);
                    degreeIcon.setImageResource(R.drawable.icon_cg);

                    roomMasterButton.setVisibility(View.GONE);
                    noSpeakButton.setVisibility(View.GONE);

                    reportDisabled = true;
                    shieldButton.setVisibility(View.GONE);

                } else {
                    topToolButton.setVisibility(View.VISIBLE);
                    topToolButton.setTextColor(Util.getColorStateList(context, R.drawable
                            .btn_other_selector));
                    topToolButton.setText("任命");

                    degreeIcon.setVisibility(View.GONE);

                    roomMasterButton.setVisibility(View.GONE);

                    if (userInfoBean.getUid() != null && shieldedUserIds.contains(userInfoBean.getUid
                            ())) {
                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_blocked_selector));
                        shieldButton.setText("已屏蔽");

                    } else {
                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_other_selector));
                        shieldButton.setText("屏蔽");

                    }
                }

            } else if (viewerRole.equals("超管")) {

                String roomRole = resolveRole(otherRoomRgStr, otherRoomPgStr);

                if (roomRole.equals("房管")) {

                    topToolButton.setVisibility(View.VISIBLE);
                    topToolButton.setBackgroundResource(R.drawable.btn_vip_selector);
                    topToolButton.setText("封号");
                    noSpeakButton.setVisibility(View.GONE);

                    degreeIcon.setImageResource(R.drawable.icon_fg);

                    roomMasterButton.setTextColor(Util.getColorStateList(context,
                            R.drawable.btn_blocked_selector));
                    roomMasterButton.setText("解任");

                    shieldButton.setVisibility(View.GONE);

                } else if (roomRole.equals("主播")) {

                    topToolButton.setVisibility(View.VISIBLE);
                    topToolButton.setBackgroundResource(R.drawable.btn_vip_selector);
                    topToolButton.setText("封号");

                    degreeIcon.setImageResource(R.drawable.icon_zb);

                    roomMasterButton.setVisibility(View.GONE);
                    noSpeakButton.setVisibility(View.GONE);

                    shieldButton.setVisibility(View.GONE);

                } else if (roomRole.equals("超管")) {

                    setCompactLayout();
                    vipNameText.setTextColor(Color.WHITE);
                    mainLayout.setBackgroundResource(R.drawable.report_super_bg);
                    degreeIcon.setVisibility(View.GONE);
                    degreeIcon.setImageResource(R.drawable.icon_cg);

                    roomMasterButton.setVisibility(View.GONE);
                    noSpeakButton.setVisibility(View.GONE);

                    reportDisabled = true;
                    shieldButton.setVisibility(View.GONE);


                } else {
                    topToolButton.setVisibility(View.VISIBLE);
                    topToolButton.setTextColor(Util.getColorStateList(context, R
                            .drawable.btn_blocked_selector));
                    topToolButton.setText("封号");

                    degreeIcon.setVisibility(View.GONE);

                    shieldButton.setVisibility(View.GONE);

                }

            } else {

                String roomRole = resolveRole(otherRoomRgStr, otherRoomPgStr);

                if (roomRole.equals("房管")) {

                    degreeIcon.setImageResource(R.drawable.icon_fg);

                    roomMasterButton.setVisibility(View.GONE);
                    noSpeakButton.setVisibility(View.GONE);

                    if (userInfoBean.getUid() != null && shieldedUserIds.contains(userInfoBean.getUid
                            ())) {

                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_blocked_selector));
                        shieldButton.setText("已屏蔽");

                    } else {
                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_other_selector));
                        shieldButton.setText("屏蔽");

                    }

                } else if (roomRole.equals("主播")) {
                    degreeIcon.setImageResource(R.drawable.icon_zb);

                    roomMasterButton.setVisibility(View.GONE);
                    noSpeakButton.setVisibility(View.GONE);
                    shieldButton.setVisibility(View.VISIBLE);

                    if (userInfoBean.getUid() != null && shieldedUserIds.contains(userInfoBean.getUid
                            ())) {

                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_blocked_selector));
                        shieldButton.setText("已屏蔽");

                    } else {
                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_other_selector));
                        shieldButton.setText("屏蔽");

                    }

                } else if (roomRole.equals("超管")) {

                    setCompactLayout();
                    vipNameText.setTextColor(Color.WHITE);
                    mainLayout.setBackgroundResource(R.drawable.report_super_bg);
                    degreeIcon.setVisibility(View.GONE);
                    degreeIcon.setImageResource(R.drawable.icon_cg);

                    roomMasterButton.setVisibility(View.GONE);
                    noSpeakButton.setVisibility(View.GONE);

                    reportDisabled = true;
                    shieldButton.setVisibility(View.GONE);

                } else {
                    degreeIcon.setVisibility(View.GONE);
                    roomMasterButton.setVisibility(View.GONE);
                    noSpeakButton.setVisibility(View.GONE);

                    if (userInfoBean.getUid() != null && shieldedUserIds.contains(userInfoBean.getUid
                            ())) {

                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_blocked_selector));
                        shieldButton.setText("已屏蔽");

                    } else {
                        shieldButton.setTextColor(Util.getColorStateList(context, R.drawable
                                .btn_other_selector));
                        shieldButton.setText("屏蔽");

                    }
                }

            }

            // Logged-out viewers lose every action that needs rights but always see the report
            // button, overriding any branch that hid it.
            if (!UserInfoManger.getInstance().isLogin()) {

                roomMasterButton.setVisibility(View.GONE);
                topToolButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                reportButton.setVisibility(View.VISIBLE);


            }


            // A non-empty user type outside "0" to "3", for example "9", hides all actions and
            // compacts the card. The exception is a ranked viewer seeing type 9 or 15, who gets
            // the mute button back with the expanded card; the click handler routes that case to
            // ThirdNoSpeakEvent.
            if (!TextUtils.isEmpty(userInfoBean.getUserType()) && !TextUtils.equals(userInfoBean.getUserType(), "0") &&
                    !TextUtils.equals(userInfoBean.getUserType(), "1") && !TextUtils.equals(userInfoBean.getUserType
                    (), "2") && !TextUtils.equals(userInfoBean.getUserType(), "3")) {
                if (TextUtils.isEmpty(userInfoBean.getLevel()) || TextUtils.equals(userInfoBean.getLevel(),
                        "null")) {
                    vipLevelIcon.setVisibility(View.GONE);
                }
                letterText.setVisibility(View.GONE);
                roomMasterButton.setVisibility(View.GONE);
                topToolButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                reportButton.setVisibility(View.GONE);
                shieldButton.setVisibility(View.GONE);


                if ((TextUtils.equals(viewerRole, "超管") || TextUtils.equals(viewerRole,
                        "房管") || TextUtils.equals(viewerRole, "主播"))) {

                    if ((TextUtils.equals(userInfoBean.getUserType(), "9") || TextUtils.equals(userInfoBean
                            .getUserType(), "15"))) {
                        noSpeakButton.setVisibility(View.VISIBLE);
                    } else {
                        setCompactLayout();
                    }

                } else {
                    setCompactLayout();
                }

            }

            // Role overrides run after every branch, so no branch can undo them. Role 2 keeps only
            // the report button, role 3 hides all actions, and both disable reporting.
            if (role == 2) {
                roomMasterButton.setVisibility(View.GONE);
                topToolButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                shieldButton.setVisibility(View.GONE);
                reportButton.setVisibility(View.VISIBLE);
                reportDisabled = true;
            } else if (role == 3) {
                roomMasterButton.setVisibility(View.GONE);
                topToolButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                shieldButton.setVisibility(View.GONE);
                reportButton.setVisibility(View.GONE);
                reportDisabled = true;
            }

            // Recomputes the shown user's role so that a super-admin target never shows the
            // private-letter link, whatever the switch says.
            if (resolveRole(otherRoomRgStr, otherRoomPgStr).equals("超管")) {

                letterText.setVisibility(View.GONE);

            }
        }


    }

    /**
     * Maps a rank code and a group code to a label: room "2" or "4" gives 房管, "5" gives 主播, and
     * group "5" overrides both with 超管. For example, ("4", "1") returns 房管, ("5", "5") returns 超管,
     * and (null, null) or any other code returns an empty string. Putting the literal on the left
     * keeps null input from throwing.
     */
    private String resolveRole(String room, String group) {
        String role = "";
        if ("2".equals(room) || "4".equals(room)) {
            role = "房管";
        } else if ("5".equals(room)) {
            role = "主播";
        }

        if ("5".equals(group)) {
            role = "超管";
        }
        return role;

    }

    /**
     * Builds a fresh list each time the mute picker opens, pairing label i with duration i as a
     * decimal string. For example, index 1 yields 10分钟 with "600".
     */
    private List<NoSpeakTimeBean> buildNoSpeakList() {

        List<NoSpeakTimeBean> list = new ArrayList<>();

        for (int i = 0, n = noSpeakLabels.length; i < n; i++) {
            NoSpeakTimeBean bean = new NoSpeakTimeBean();

            bean.setTimeText(noSpeakLabels[i]);
            bean.setTimeValue("" + noSpeakDurations[i]);

            list.add(bean);
        }

        return list;
    }

    /**
     * Public and static, so other classes can read which IDs are blocked. bindUser reads it for
     * the block label, and the block click toggles membership.
     */
    public static List<String> shieldedUserIds;

    /**
     * One listener for all buttons, dispatched on view ID. Most cases dismiss this card first and
     * then act; the report case does not, so the report dialog opens over the card.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_room_master:
                    dismiss();
                    // Reads the label bindUser set. 解任 asks for confirmation through
                    // removeAdminCallback; any other label appoints at once, posting SetAdminEvrnt
                    // with 4 and setting the rank bean's rg to "4", which resolveRole maps to 房管.
                    // The success toast appears right after posting, without waiting for any
                    // result.
                    if (roomMasterButton.getText().toString().equals("解任")) {

                        alertDialog = new MyAlertDialog(context);

                        alertDialog.setMessage("是否将用户【\t" + userInfo
                                .getName() + "\t】解除房管");

                        alertDialog.setNegativeText("取消");
                        alertDialog.showPositiveButton("确认解除");

                        alertDialog.setCallback(removeAdminCallback);

                        alertDialog.show();

                    } else {
                        if (rankBean != null) {
                            rankBean.setRg("4");
                        }
                        EventBus.getDefault().post(new
                                SetAdminEvrnt(userInfo
                                .getUid(), 4));
                        ToastUtils.showToast("任命房管成功");
                    }
                    break;
                case R.id.bt_top_tool:
                    dismiss();

                    // The top button has three meanings chosen by its label: 封号 opens a ban
                    // confirmation, 解任 opens the same removal confirmation as roomMasterButton,
                    // and any other label appoints immediately.
                    if (topToolButton.getText().toString().equals("封号")) {

                        alertDialog = new MyAlertDialog(context);

                        alertDialog.setMessage("是否将用户【\t" + userInfo
                                .getName() + "\t】封号");

                        alertDialog.setNegativeText("取消");
                        alertDialog.showPositiveButton("确认封号");

                        alertDialog.setCallback(alertCallback);

                        alertDialog.show();

                    } else if (topToolButton.getText().toString().equals("解任")) {
                        alertDialog = new MyAlertDialog(context);

                        alertDialog.setMessage("是否将用户【\t" + userInfo
                                .getName() + "\t】解除房管");

                        alertDialog.setNegativeText("取消");
                        alertDialog.showPositiveButton("确认解除");

                        alertDialog.setCallback(removeAdminCallback);

                        alertDialog.show();
                    } else {
                        if (rankBean != null) {
                            rankBean.setRg("4");
                        }
                        EventBus.getDefault().post(new
                                SetAdminEvrnt(userInfo
                                .getUid(), 4));
                        ToastUtils.showToast("任命房管成功");
                    }
                    break;
                case R.id.close_rank_button:
                    dismiss();
                    break;
                case R.id.btn_no_speak:
                    // Types 9 and 15 go to ThirdNoSpeakEvent, matching the types for which
                    // bindUser showed this button to a ranked viewer. All others open the duration
                    // picker with the nine preset choices.
                    int userType = NumberUtils.parseIntCeil(userInfo.getUserType());
                    if (userType == 9 || userType == 15) {
                        EventBus.getDefault().post(new
                                ThirdNoSpeakEvent(userInfo
                                .getUid(), userType, userInfo
                                .getName()));
                        dismiss();
                    } else {
                        dismiss();
                        noSpeakDialog.setPending(false);
                        noSpeakDialog.setUserAndTimes(userInfo, buildNoSpeakList());
                        noSpeakDialog.show();
                    }
                    break;
                case R.id.tv_website_letter:
                    RoomBean room = RoomInfoManager.getInstance().getRoom();
                    // The analytics dot records type "1" for a vertical room, and "3" otherwise or
                    // when no room is loaded.
                    PointManager.getInstance().dot("click_hmsg_username_prmsg|page_studio_l"
                            , DotUtil.buildKeyValueParams(new String[]{"name", userInfo.getName()
                                    , "type", (room != null && TextUtils.equals(room.getIsVertical
                                            (), "1")) ? "1" : "3"}));
                    if (UserInfoManger.getInstance().isLogin()) {
                        DYMessageUtil.openPrivateLetter(context, userInfo.getUid());
                    } else {
                        // Logged-out viewers get the login dialog instead of the letter. This call
                        // casts context, so the path requires the card to be built with a
                        // FragmentActivity.
                        LoginDialogManager.getInstance().showLoginDialogWithFac((FragmentActivity) context, "", "click_hmsg_username_prmsg");
                    }
                    break;
                case R.id.btn_report_danmu:

                    // Analytics tag r_type "1" marks the report click; the block click below sends
                    // "2".
                    PointManager.getInstance().dot("click_msg_username_sel|page_studio_l",
                            DotUtil.buildKeyValueParams
                                    (new String[]{"r_type", "1"}));

                    // Passes this card along with reportDisabled, so the report dialog receives
                    // both the flag bindUser computed and a reference to this card.
                    reportDialog.setData(userInfo, reportDisabled,
                            VipInfoDialog.this);
                    reportDialog.show();


                    break;
                case R.id.btn_shield_danmu:

                    dismiss();

                    // Toggles membership. An ID not yet listed is added, and the block toast
                    // arrives 3000 ms later through messageHandler; otherwise the ID is removed
                    // and the unblock message is sent with no delay. The list changes immediately
                    // in both cases.
                    if (userInfo.getUid() != null && !shieldedUserIds.contains(userInfo.getUid())) {
                        shieldedUserIds.add(userInfo.getUid());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = userInfo
                                .getName();
                        messageHandler.sendMessageDelayed(msg, 3000);

                        PointManager.getInstance().dot("click_msg_username_sel|page_studio_l",
                                DotUtil.buildKeyValueParams
                                        (new String[]{"r_type", "2"}));

                    } else {
                        shieldedUserIds.remove(userInfo.getUid());
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = userInfo
                                .getName();
                        messageHandler.sendMessageDelayed(msg, 0);

                    }

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Holds the confirmation opened most recently; each confirmation click replaces it, and both
     * callbacks close it through this field.
     */
    private MyAlertDialog alertDialog;

    /**
     * Handles the ban confirmation. onNegativeClick carries out the ban: it stops with a toast
     * when the network is down, otherwise it posts SealedUserEvent, closes the confirmation and
     * shows a separate 封号成功 notice. onPositiveClick only closes.
     */
    private MyAlertDialog.EventCallBack alertCallback = new MyAlertDialog.EventCallBack() {

        @Override
        public void onPositiveClick() {
            if (null != alertDialog) {
                alertDialog.dismiss();
            }
        }

        @Override
        public void onNegativeClick() {

            if (!SoraApplication.getInstance().isNetworkAvailable()) {
                ToastUtils.showToast("网络异常");
                return;
            }

            EventBus.getDefault().post(new
                    SealedUserEvent(userInfo
                    .getUid(), userInfo.getName()));
            if (null != alertDialog) {
                alertDialog.dismiss();
            }

            MyAlertDialog successDialog = new MyAlertDialog(context);
            successDialog.setMessage("封号成功");

            successDialog.showPositiveButton("确定");

            successDialog.show();

        }
    };


    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the card. dispatchMessage runs the default handling first. Then both message kinds
     * show a toast naming the user, when a name was attached, and post BaseEvent(5).
     */
    Handler messageHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtils.showToast("【" + msg
                                .obj.toString() + "】屏蔽成功");
                    }

                    EventBus.getDefault().post(new
                            BaseEvent(5));

                    break;
                case 2:
                    if (msg.obj != null) {
                        ToastUtils.showToast("【" + msg
                                .obj.toString() + "】解除屏蔽成功");
                    }
                    EventBus.getDefault().post(new
                            BaseEvent(5));

                    break;

                default:
                    break;
            }
        }

    };


    /**
     * Shared by both removal paths. onNegativeClick stops with a toast when the network is down;
     * otherwise it sets the rank bean's rg to "1", which resolveRole maps to an empty label, posts
     * SetAdminEvrnt with 1 and shows a success toast.
     */
    private MyAlertDialog.EventCallBack removeAdminCallback = new MyAlertDialog.EventCallBack() {

        @Override
        public void onPositiveClick() {
            if (null != alertDialog) {
                alertDialog.dismiss();
            }
        }

        @Override
        public void onNegativeClick() {

            if (!SoraApplication.getInstance().isNetworkAvailable()) {
                ToastUtils.showToast("网络异常");
                return;
            }
            if (rankBean != null) {
                rankBean.setRg("1");
            }
            EventBus.getDefault().post(new
                    SetAdminEvrnt(userInfo
                    .getUid(), 1));
            ToastUtils.showToast("解除房管成功");

        }
    };

}
