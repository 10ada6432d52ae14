/*
 * Connects each view field of MoreFragment to its view in the inflated layout, and later clears
 * those fields again. inject looks up every id with the ButterKnife finder, casts the result to
 * the field's declared type and stores it on the target. reset sets the same fields back to null.
 * The fields are package-visible or public, so this class sits in MoreFragment's package. Every
 * pair of lines here must match an @InjectView field in the fragment.
 */
package tv.douyu.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.ExpandableStartView;
import tv.douyu.view.view.customview.CustomLinearLayout;

/**
 * Has only static methods and keeps no state, so one copy serves every fragment instance.
 */
public class MoreFragment$$ViewInjector {
    /**
     * Every lookup is required. ButterKnife's findRequiredView throws when the id is missing and
     * uses the quoted field description in its message. A view of the wrong class fails with a
     * ClassCastException at the cast that follows, so inject stops partway and leaves the later
     * fields unset.
     */
    public static void inject(ButterKnife.Finder finder, final MoreFragment target, Object source) {
        // Scratch variable that each lookup reuses before its value is copied into the matching
        // field.
        View view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
        target.main_layout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.personal_letter_count_txt, "field 'personal_letter_count_txt'");
        target.personal_letter_count_txt = (TextView) view;
        // The description uses the field name, not the id, so an error message names ivSetting
        // even though the layout id is iv_user_center_setting.
        view = finder.findRequiredView(source, R.id.iv_user_center_setting, "field 'ivSetting'");
        target.ivSetting = (ImageView) view;
        view = finder.findRequiredView(source, R.id.history_layout, "field 'history_layout'");
        target.history_layout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.message_layout, "field 'message_layout'");
        target.message_layout = (LinearLayout) view;
        // The field msg_unread_reddot is bound to the id msg_unread_dot. The two names differ, so
        // search by the id when changing either one.
        view = finder.findRequiredView(source, R.id.msg_unread_dot, "field 'msg_unread_reddot'");
        target.msg_unread_reddot = (TextView) view;
        view = finder.findRequiredView(source, R.id.task_layout, "field 'task_layout'");
        target.task_layout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.recharge_layout, "field 'recharge_layout'");
        target.recharge_layout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.expandStartLive, "field 'expandableStartView'");
        target.expandableStartView = (ExpandableStartView) view;
        view = finder.findRequiredView(source, R.id.red_dot_img_chongzhi, "field 'red_dot_img_chongzhi'");
        target.red_dot_img_chongzhi = (ImageView) view;
        view = finder.findRequiredView(source, R.id.avatar_image, "field 'avatar_image'");
        target.avatar_image = (CustomImageView) view;
        view = finder.findRequiredView(source, R.id.red_dot_img_task, "field 'red_dot_img_task'");
        target.red_dot_img_task = (ImageView) view;
        // This id comes from a different R class than every other lookup here. It has to match the
        // R class used in the field's @InjectView annotation, or a different view would be bound.
        view = finder.findRequiredView(source, com.telnenor.tunion.R.id.login_layout, "field 'login_layout'");
        target.login_layout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_user_center_login, "field 'tvLogin'");
        target.tvLogin = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_user_center_register, "field 'tvRegister'");
        target.tvRegister = (TextView) view;
        view = finder.findRequiredView(source, R.id.userInfo_layout, "field 'userInfo_layout'");
        target.userInfo_layout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.user_txt, "field 'user_txt'");
        target.user_txt = (TextView) view;
        view = finder.findRequiredView(source, R.id.yuwan_txt, "field 'yuwan_txt'");
        target.yuwan_txt = (TextView) view;
        view = finder.findRequiredView(source, R.id.yuci_txt, "field 'yuci_txt'");
        target.yuci_txt = (TextView) view;
        view = finder.findRequiredView(source, R.id.prb_user_level, "field 'progressBarUserLevel'");
        target.progressBarUserLevel = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.tv_user_level, "field 'tvUserLevel'");
        target.tvUserLevel = (TextView) view;
        view = finder.findRequiredView(source, R.id.user_bg, "field 'ivUserBg'");
        target.ivUserBg = (ImageView) view;
        view = finder.findRequiredView(source, R.id.status_txt, "field 'status_txt'");
        target.status_txt = (TextView) view;
        view = finder.findRequiredView(source, R.id.avatar_round_img, "field 'avatar_round_img'");
        // No cast here because the field is declared as a plain View, so any view class in the
        // layout is accepted.
        target.avatar_round_img = view;
        view = finder.findRequiredView(source, R.id.temp_view_iv, "field 'temp_view_iv'");
        target.temp_view_iv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.advertise_img, "field 'advertise_img'");
        target.advertise_img = (CustomImageView) view;
        view = finder.findRequiredView(source, R.id.verify, "field 'anchorVerify'");
        target.anchorVerify = (ImageView) view;
        view = finder.findRequiredView(source, R.id.live_helper_guide, "field 'mLiveHelperGuideView'");
        // Stored without a cast for the same reason: mLiveHelperGuideView is declared as View.
        target.mLiveHelperGuideView = view;
        view = finder.findRequiredView(source, R.id.custom_layout, "field 'customLayout'");
        target.customLayout = (CustomLinearLayout) view;
        view = finder.findRequiredView(source, R.id.custom_layout1, "field 'customLayout1'");
        target.customLayout1 = (CustomLinearLayout) view;
        view = finder.findRequiredView(source, R.id.custom_layout2, "field 'customLayout2'");
        target.customLayout2 = (CustomLinearLayout) view;
        view = finder.findRequiredView(source, R.id.custom_layout3, "field 'customLayout3'");
        target.customLayout3 = (CustomLinearLayout) view;
        // relUser is bound to user_bg_layout and relMenu to rel_menu. These two are bound in the
        // reverse of their field order in the fragment, which has no effect on the result.
        view = finder.findRequiredView(source, R.id.user_bg_layout, "field 'relUser'");
        target.relUser = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rel_menu, "field 'relMenu'");
        target.relMenu = (RelativeLayout) view;
    }

    /**
     * Nulls exactly the fields that inject assigns, one line each. A field added to inject also
     * needs a line here, or the fragment keeps a reference to a view that is no longer shown.
     */
    public static void reset(MoreFragment target) {
        target.main_layout = null;
        target.personal_letter_count_txt = null;
        target.ivSetting = null;
        target.history_layout = null;
        target.message_layout = null;
        target.msg_unread_reddot = null;
        target.task_layout = null;
        target.recharge_layout = null;
        target.expandableStartView = null;
        target.red_dot_img_chongzhi = null;
        target.avatar_image = null;
        target.red_dot_img_task = null;
        target.login_layout = null;
        target.tvLogin = null;
        target.tvRegister = null;
        target.userInfo_layout = null;
        target.user_txt = null;
        target.yuwan_txt = null;
        target.yuci_txt = null;
        target.progressBarUserLevel = null;
        target.tvUserLevel = null;
        target.ivUserBg = null;
        target.status_txt = null;
        target.avatar_round_img = null;
        target.temp_view_iv = null;
        target.advertise_img = null;
        target.anchorVerify = null;
        target.mLiveHelperGuideView = null;
        target.customLayout = null;
        target.customLayout1 = null;
        target.customLayout2 = null;
        target.customLayout3 = null;
        target.relUser = null;
        target.relMenu = null;
    }
}
