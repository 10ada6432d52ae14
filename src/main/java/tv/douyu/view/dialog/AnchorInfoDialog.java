/*
 * Builds and fills a dialog card that shows one anchor's profile for the current room. The
 * constructors inflate the layout once, and setRoomInfo then copies a RoomBean into the views. It
 * also starts two asynchronous requests: one for last week's rank and, only in the viewer's own
 * room, one for the avatar audit state; their callbacks update the same views later. Clicks are
 * routed through one shared listener that logs analytics events and then dismisses the dialog,
 * opens other screens, or hands follow and report actions to a host callback. A manager-only path
 * asks for confirmation and then posts a SealedUserEvent on the default EventBus.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DYMessageUtil;
import tv.douyu.misc.util.NumberUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AnchorRankInfo;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.view.activity.AnchorDetailActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.SealedUserEvent;
import tv.douyu.view.view.CustomImageView;

public class AnchorInfoDialog extends Dialog {

    private Context context;
    private CustomImageView anchorImage;
    private TextView nameText;
    private TextView followNumText;
    private TextView roomIdText;
    private TextView statusText;
    private TextView weightText;
    private TextView infoText;
    private TextView followButton;
    private ImageView followIcon;
    private Button topToolButton;
    private TextView reportText;
    private TextView privateMessageButton;

    private TextView qqGroupNumText;
    private TextView qqGroupButton;

    private View divider;

    private ImageView lastWeekRankImage;
    private TextView rankInfoText;

    private TextView locationText;

    private LinearLayout qqGroupLayout;

    /**
     * Last room passed to setRoomInfo with a non-null room; the click handlers read its owner uid,
     * name and nick, so setRoomInfo should run before the dialog is shown.
     */
    private RoomBean roomBean;
    /**
     * Read only when setRoomInfo runs, so setExtraInfo must be called first for the QQ group row
     * to appear.
     */
    private RoomExtraInfoBean extraInfo;//显示用额外数据
    /**
     * May be null; the follow and report clicks then do nothing beyond logging.
     */
    private AnchorFollowBackcall followCallback;

    private View avatarRoundView;//头像审核状态的背景view
    /**
     * Set asynchronously by the rank request and combined with the room comparison in setRoomInfo,
     * so a failed request is retried on the next call even when the room has not changed.
     */
    private boolean rankLoaded;//排名数据是否已加载

    /**
     * Uses the error_dialog style as the default theme.
     */
    public AnchorInfoDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public AnchorInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // initView can use clickListener here because field initializers run after super() and
        // before the rest of the constructor body.
        initView();
    }

    public AnchorInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
    }

    /**
     * 加载上周排名信息
     */
    private void loadRank(final RoomBean room, final MemberRankInfoBean memberRankInfoBean) {
        // Sends the room id and its first-level category id. Both outcomes pass memberRankInfoBean
        // through, so the weekly line still renders after a failure, just without the medal or
        // category prefix.
        APIHelper.getInstance().getAnchorRankInfo(this.getContext(), room.getId(), room.getCateOneID(), new DefaultCallback<AnchorRankInfo>() {

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                rankLoaded = false;
                showRankInfo(null, memberRankInfoBean);
            }

            @Override
            public void onSuccess(AnchorRankInfo bean) {
                super.onSuccess(bean);
                rankLoaded = true;
                showRankInfo(bean, memberRankInfoBean);
            }
        });
    }

    /**
     * Works in two independent parts: rankBean controls the last-week medal image, and
     * memberRankInfoBean controls the text line. With a null rankBean the image keeps whatever
     * state it already had.
     */
    private void showRankInfo(AnchorRankInfo rankBean, MemberRankInfoBean memberRankInfoBean) {
        if (rankBean != null) {
            String rankStr = rankBean.getRank();
            // A rank of "0" hides the medal. "1" to "3" pick the matching top-three drawable, and
            // any other non-zero value only makes the image visible.
            if ("0".equals(rankStr)) {
                lastWeekRankImage.setVisibility(View.GONE);
            } else {
                if ("1".equals(rankStr)) {
                    lastWeekRankImage.setImageResource(R.drawable.icon_rank_top1);
                } else if ("2".equals(rankStr)) {
                    lastWeekRankImage.setImageResource(R.drawable.icon_rank_top2);
                } else if ("3".equals(rankStr)) {
                    lastWeekRankImage.setImageResource(R.drawable.icon_rank_top3);
                }
                lastWeekRankImage.setVisibility(View.VISIBLE);
            }
        }
        if (memberRankInfoBean != null) {//上周新热排名信息

            SpannableStringBuilder spanString = new SpannableStringBuilder("");
            if (rankBean != null) {
                String type = rankBean.getCate1_name();
                if (!TextUtils.isEmpty(type)) {
                    spanString.append(type);
                    // The span runs from length minus type length up to length, so only the text
                    // just appended is colored. EXCLUSIVE_EXCLUSIVE keeps text appended later from
                    // inheriting the color.
                    spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_orange)), spanString.length() - type.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            spanString.append("");
            String weeklyRankStr = memberRankInfoBean.getIdx();
            int idx = NumberUtils.parseIntCeil(weeklyRankStr);
            // A negative parse result is shown as its absolute value plus "+", for example -100
            // becomes "100+". Zero becomes "--", and a positive value keeps the original string
            // unchanged.
            if (idx < 0) {
                weeklyRankStr = -idx + "+";
            } else if (idx == 0) {
                weeklyRankStr = "--";
            }

            spanString.append(weeklyRankStr);
            // Same technique as the category span: it colors exactly the rank text that was just
            // appended.
            spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_orange)), spanString.length() - weeklyRankStr.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.append("");
            rankInfoText.setText(spanString);
            rankInfoText.setVisibility(View.VISIBLE);
        } else {
            rankInfoText.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing when room is null. Otherwise it refreshes every field on each call, so
     * reopening the dialog with new data needs no reset. followManager may be null, in which case
     * the fan count keeps its old text and the button shows the not-followed style.
     */
    public void setRoomInfo(final RoomBean room, MemberRankInfoBean memberRankInfoBean, FollowManager followManager, boolean isManager) {

        if (room != null) {
            // 请求主播排名信息
            if (!room.equals(roomBean) || !rankLoaded) {
                // This runs before roomBean is reassigned, so the equals check compares against
                // the previously shown room. Opening the same room again after a successful load
                // skips the request.
                loadRank(room, memberRankInfoBean);
            }

            roomBean = room;
            nameText.setText(room.getNick());
            roomIdText.setText(room.getId());
            infoText.setText(room.getDetail());
            infoText.setVisibility(TextUtils.isEmpty(room.getDetail()) ? View.GONE : View.VISIBLE);
            locationText.setText(TextUtils.isEmpty(room.getAnchor_city()) ? "" : room.getAnchor_city());
            if (followManager != null) {
                showFollowNum(followManager.getFansCount());
            }
            weightText.setText(room.getOwerWeight());
            //高级管理员
            if (isManager) {
                // Managers get the top tool button in place of the report link; only one of the
                // two is ever visible.
                reportText.setVisibility(View.GONE);
                topToolButton.setVisibility(View.VISIBLE);
            } else {
                // 普通用户是举报
                reportText.setVisibility(View.VISIBLE);
                topToolButton.setVisibility(View.GONE);
            }

            //是否关注主播

            if (followManager != null && followManager.isFollowing()) {
                // The followed and not-followed states differ in text color (black or orange) and
                // icon.
                followButton.setText("");
                followButton.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
                followIcon.setImageResource(R.drawable.anchor_followed);
            } else {
                followButton.setText("");
                followButton.setTextColor(getContext().getResources().getColor(R.color.text_color_orange));
                followIcon.setImageResource(R.drawable.anchor_follow);
            }

            // Only the viewer's own room checks the avatar audit, and that check chooses which
            // avatar URL to load. For other rooms the audit overlay views are hidden so no state
            // from an earlier room is left behind.
            if (room.isOwnerRoom(UserInfoManger.getInstance().getUid())) {
                checkAvatarAudit(room.getAvatar().replace("", ""));
            } else {
                avatarRoundView.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                loadAvatar(room.getAvatar().replace("", ""));
            }

            // 加载QQ群信息，PlayerActivity中不显示
            if (extraInfo != null && !(context instanceof PlayerActivity)) {
                // The QQ group row needs a non-null extraInfo, a host that is not a
                // PlayerActivity, and getShow_qq_group() returning true. Otherwise it is hidden.
                if (extraInfo.getShow_qq_group()) {
                    qqGroupLayout.setVisibility(View.VISIBLE);
                    qqGroupNumText.setText(String.format(getContext().getResources().getString(R.string.txt_water_friend_group), extraInfo.getQq_group_num()));
                } else {
                    qqGroupLayout.setVisibility(View.GONE);
                }
            } else {
                qqGroupLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置房间其他相关信息，用于显示QQ群等
     */
    public void setExtraInfo(RoomExtraInfoBean extraInfo) {
        // Stored only; it takes effect at the next setRoomInfo.
        this.extraInfo = extraInfo;
    }

    /**
     * Counts up to and including 100000 are shown as plain digits. Larger counts are divided by
     * 10000 and cut to one decimal without rounding.
     */
    private void showFollowNum(long fansCount) {
        if (fansCount > 100000) {
            double count = fansCount / 10000D;
            MasterLog.c("Formats", "Format string is " + count);
            // Keeps everything up to one digit after the point. For example, 123456 gives 12.3456,
            // the point is at index 2, and substring(0, 4) yields "12.3".
            String formatCount = String.valueOf(count).substring(0, String.valueOf(count).indexOf(".") + 2);
            followNumText.setText(formatCount + "");
        } else {
            followNumText.setText(String.valueOf(fansCount));
        }
    }


    private void loadAvatar(String url) {
        ImageLoader.getInstance().loadImage(anchorImage, url);
    }

    /**
     * Loads the room's own avatar unless the audit reply has status "0" or "2". In those two cases
     * it loads the URL returned by the audit and shows the round overlay with a status label. A
     * failure, a null bean or any other status falls back to avatarUrl with the overlay hidden.
     */
    private void checkAvatarAudit(final String avatarUrl) {
        APIHelper.getInstance().getAvatarAudit(getContext(), new DefaultCallback<AvatarAuditBean>() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                loadAvatar(avatarUrl);
                avatarRoundView.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(AvatarAuditBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    if ("0".equals(bean.getStatus())) {
                        loadAvatar(bean.getAvatarUrl());
                        statusText.setText("");
                        // Status "0" uses a 12sp white label, while status "2" below uses 14sp and
                        // a parsed color.
                        statusText.setTextSize(12);
                        statusText.setTextColor(getContext().getResources().getColor(R.color.white));
                        avatarRoundView.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.VISIBLE);
                    } else if ("2".equals(bean.getStatus())) {
                        loadAvatar(bean.getAvatarUrl());
                        statusText.setText("");
                        statusText.setTextSize(14);
                        statusText.setTextColor(Color.parseColor(""));
                        avatarRoundView.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.VISIBLE);
                    } else {
                        loadAvatar(avatarUrl);
                        avatarRoundView.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                    }
                } else {
                    loadAvatar(avatarUrl);
                    avatarRoundView.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Expects a non-null followManager. It is meant to refresh the follow state after a follow
     * action without rebuilding the whole dialog.
     */
    public void showFollowState(FollowManager followManager) {
        if (followManager.isFollowing()) {
            followButton.setText("");
            followButton.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
            followIcon.setImageResource(R.drawable.anchor_followed);
            followNumText.setText("" + followManager.getFansCount());
        } else {
            followButton.setText("");
            followButton.setTextColor(getContext().getResources().getColor(R.color.text_color_orange));
            followIcon.setImageResource(R.drawable.anchor_follow);
            followNumText.setText("" + followManager.getFansCount());
        }
        // This call writes followNumText last, so its formatted value replaces the raw count set
        // in either branch above.
        showFollowNum(followManager.getFansCount());
    }

    /**
     * Inflates with a null parent, so the layout's own root params are not applied. The explicit
     * 280dp by wrap_content params passed to setContentView below decide the size instead.
     */
    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View contentView = layoutInflater.inflate(R.layout.view_anchor_info, null);
        privateMessageButton = (TextView) contentView.findViewById(R.id.btn_website_letter);
        divider = contentView.findViewById(R.id.line);
        // The private message button and the divider beside it are shown or hidden together, based
        // on the app config switch read once at construction.
        if (AppConfig.getInstance().isMessageSwitchOn()) {
            privateMessageButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            privateMessageButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        privateMessageButton.setOnClickListener(clickListener);
        anchorImage = (CustomImageView) contentView.findViewById(R.id.anchor_pic);
        rankInfoText = (TextView) contentView.findViewById(R.id.rank_info_txt);
        locationText = (TextView) contentView.findViewById(R.id.location_room);
        statusText = (TextView) contentView.findViewById(R.id.status_txt);
        avatarRoundView = contentView.findViewById(R.id.avatar_round_img);
        nameText = (TextView) contentView.findViewById(R.id.anchor_name);
        roomIdText = (TextView) contentView.findViewById(R.id.anchor_room);
        infoText = (TextView) contentView.findViewById(R.id.anchor_info);
        infoText.setOnClickListener(clickListener);
        followNumText = (TextView) contentView.findViewById(R.id.anchor_follow_num);
        weightText = (TextView) contentView.findViewById(R.id.anchor_weight);
        followButton = (TextView) contentView.findViewById(R.id.anchor_follow_bt);
        followIcon = (ImageView) contentView.findViewById(R.id.anchor_follow_iv);

        topToolButton = (Button) contentView.findViewById(R.id.bt_top_tool);
        topToolButton.setOnClickListener(clickListener);

        qqGroupLayout = (LinearLayout) contentView.findViewById(R.id.qq_group_layout);
        qqGroupNumText = (TextView) contentView.findViewById(R.id.txt_qq_group_num);
        qqGroupButton = (TextView) contentView.findViewById(R.id.btn_one_click_qq_group);
        qqGroupButton.setOnClickListener(clickListener);

        contentView.findViewById(R.id.close).setOnClickListener(clickListener);
        reportText = (TextView) contentView.findViewById(R.id.report);
        reportText.setOnClickListener(clickListener);
        lastWeekRankImage = (ImageView) contentView.findViewById(R.id.last_week_rank_img);
        contentView.findViewById(R.id.anchor_follow).setOnClickListener(clickListener);
        contentView.findViewById(R.id.avatar_layout).setOnClickListener(clickListener);
        contentView.findViewById(R.id.author_homepage_txt).setOnClickListener(clickListener);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) Util.dip2px(getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tap outside the card dismisses it.
        this.setCanceledOnTouchOutside(true);
        getWindow().setContentView(contentView, params);
    }

    /**
     * One listener serves every clickable view and dispatches on the view id. Each analytics key
     * ends in a page suffix, where the avatar and homepage cases choose between "_p" and "_l"
     * depending on whether the host is a MobilePlayerActivity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close:
                    PointManager.getInstance().dot("click_pavatar_close|page_studio_p", getRoomId(), null);
                    dismiss();
                    break;
                case R.id.report:
                    PointManager.getInstance().dot("click_pavatar_report|page_studio_p", getRoomId(), null);
                    if(followCallback != null){
                        followCallback.onReportClick();
                    }
                    break;
                case R.id.bt_top_tool:
                    // Closes this card first, then opens a confirmation dialog whose buttons are
                    // handled by alertCallback. The instance is kept in alertDialog so the
                    // callback can dismiss it.
                    dismiss();
                    alertDialog = new MyAlertDialog(getContext());
                    alertDialog.setMessage("是否将用户【\t" + roomBean.getName() + "");
                    alertDialog.showPositiveButton("");
                    alertDialog.setNegativeText("");
                    alertDialog.setCallback(alertCallback);
                    alertDialog.show();
                    break;
                case R.id.avatar_layout:
                    if (context instanceof MobilePlayerActivity) {
                        PointManager.getInstance().dot("click_avatar_avatar|page_studio_p", getRoomId(), null);
                    } else {
                        PointManager.getInstance().dot("click_avatar_avatar|page_studio_l", getRoomId(), null);
                    }
                    // Both the avatar area and the homepage link open the same detail screen for
                    // the room owner's uid, and they differ only in the logged event.
                    AnchorDetailActivity.start(getContext(), roomBean.getOwner_uid());
                    dismiss();
                    break;
                case R.id.author_homepage_txt:
                    if (context instanceof MobilePlayerActivity) {
                        PointManager.getInstance().dot("click_avatar_homepage|page_studio_p", getRoomId(), null);
                    } else {
                        PointManager.getInstance().dot("click_avatar_homepage|page_studio_l", getRoomId(), null);
                    }
                    AnchorDetailActivity.start(getContext(), roomBean.getOwner_uid());
                    dismiss();
                    break;
                case R.id.anchor_follow:
                    if(followCallback != null){
                        followCallback.onFollowClick();
                    }
                    break;
                case R.id.btn_website_letter:
                    // Dismisses before branching, so the card is closed whether the login prompt
                    // or the letter screen follows.
                    dismiss();
                    PointManager.getInstance().dot("click_pavatar_prmsg|page_studio_p");
                    if (!UserInfoManger.getInstance().isLogin()) {
                        // This branch casts context to FragmentActivity, so a logged-out user can
                        // only reach it from a host of that type.
                        LoginDialogManager.getInstance().showLoginDialogWithFac((FragmentActivity) context, "", "click_pavatar_prmsg");
                    } else {
                        if (roomBean != null) {
                            DYMessageUtil.openPrivateLetter(context, roomBean.getOwner_uid());
                        } else {
                            ToastUtils.showToast("");
                        }
                    }

                    break;
                case R.id.btn_one_click_qq_group:
                    PointManager.getInstance().dot("click_pavatar_add_group|page_studio_p");
                    // extraInfo is non-null here because the QQ group row, and with it this
                    // button, is only made visible when extraInfo was set.
                    SwitchUtil.openUrl(getContext(), extraInfo.getQq_group_url());
                default:
                    break;
            }
        }

    };

    /**
     * Holds the confirmation dialog from the top tool flow. It is replaced on every top tool
     * click.
     */
    private MyAlertDialog alertDialog;
    /**
     * Here the positive button only closes the confirmation, while the negative button carries out
     * the action.
     */
    private MyAlertDialog.EventCallBack alertCallback = new MyAlertDialog.EventCallBack() {
        @Override
        public void onPositiveClick() {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

        }

        // 封号
        @Override
        public void onNegativeClick() {
            // Without a network connection it only shows a toast and leaves the confirmation open.
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                ToastUtils.showToast("");
            } else {
                // Posts the owner uid and nick on the default EventBus and leaves the actual
                // handling to subscribers.
                EventBus.getDefault().post(new SealedUserEvent(roomBean.getOwner_uid(), roomBean.getNick()));
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                // This local shadows the field, so the result dialog is not stored, and later
                // dismiss calls on the field do not reach it.
                MyAlertDialog alertDialog = new MyAlertDialog(getContext());
                alertDialog.setMessage("\u4e00\u952e\u5c01\u53f7\u6210\u529f");
                alertDialog.setNegativeText("");
                alertDialog.show();

            }
        }
    };


    /**
     * Falls back to an empty id when no room has been set, so analytics calls never dereference a
     * null roomBean.
     */
    private String getRoomId() {
        return roomBean != null ? roomBean.getId() : "";
    }

    public void setFollowCallback(AnchorFollowBackcall followCallback) {
        this.followCallback = followCallback;
    }

    /**
     * Implemented by the host so that follow and report taps are handled outside the dialog. The
     * dialog only forwards the taps and does not change follow state itself.
     */
    public interface AnchorFollowBackcall{
        void onFollowClick();
        void onReportClick();
    }
}
