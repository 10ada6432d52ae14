/*
 * Binds the activity's layout views to its fields and clears them again. inject looks up each
 * required view by resource id from source through the finder, casts it to the field's type and
 * stores it on target. The description string passed with each lookup names the field, and the
 * method where there is one, for the error raised when that view is absent. The check-user view
 * also gets a debouncing click listener that calls target.gotoCheckUser. reset nulls the same
 * fields after unbinding, so the activity no longer holds its views.
 */
package tv.douyu.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CustomImageView;

public class UserInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.UserInfoActivity target, Object source) {
    // In ButterKnife, findRequiredView throws instead of returning null when the id is missing, so
    // every field set here is non-null once inject returns.
    target.main_layout = (RelativeLayout) finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.avatar_image = (CustomImageView) finder.findRequiredView(source, R.id.avatar_image, "field 'avatar_image'");
    target.status_txt = (TextView) finder.findRequiredView(source, R.id.status_txt, "field 'status_txt'");
    target.avatar_round_img = (View) finder.findRequiredView(source, R.id.avatar_round_img, "field 'avatar_round_img'");
    View view;
    // The view is kept in a local because it is both stored on the field and given a click
    // listener. The message names both uses, so a missing id reports the field and the method
    // together.
    view = finder.findRequiredView(source, R.id.check_user_btn, "field 'check_user_btn' and method 'gotoCheckUser'");
    target.check_user_btn = (TextView) view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches gotoCheckUser once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.gotoCheckUser();
        }
      });
    target.user_number = (TextView) finder.findRequiredView(source, R.id.user_number, "field 'user_number'");
    target.email_txt = (TextView) finder.findRequiredView(source, R.id.email_txt, "field 'email_txt'");
    target.bind_email_btn = (TextView) finder.findRequiredView(source, R.id.bind_email_btn, "field 'bind_email_btn'");
    target.mobile_txt = (TextView) finder.findRequiredView(source, R.id.mobile_txt, "field 'mobile_txt'");
    target.bind_mobile_btn = (TextView) finder.findRequiredView(source, R.id.bind_mobile_btn, "field 'bind_mobile_btn'");
    target.qq_txt = (TextView) finder.findRequiredView(source, R.id.qq_txt, "field 'qq_txt'");
    target.bind_qq_btn = (TextView) finder.findRequiredView(source, R.id.bind_qq_btn, "field 'bind_qq_btn'");
    target.birthday_btn = (TextView) finder.findRequiredView(source, R.id.birthday_btn, "field 'birthday_btn'");
    target.location_btn = (TextView) finder.findRequiredView(source, R.id.location_btn, "field 'location_btn'");
    target.gender_btn = (TextView) finder.findRequiredView(source, R.id.gender_btn, "field 'gender_btn'");
    // The only binding whose field name differs from its id: user_txt fills tvNickName.
    target.tvNickName = (TextView) finder.findRequiredView(source, R.id.user_txt, "field 'tvNickName'");
    target.yuwan_txt = (TextView) finder.findRequiredView(source, R.id.yuwan_txt, "field 'yuwan_txt'");
    target.yuci_txt = (TextView) finder.findRequiredView(source, R.id.yuci_txt, "field 'yuci_txt'");
    target.score_txt = (TextView) finder.findRequiredView(source, R.id.score_txt, "field 'score_txt'");
  }

  /**
   * Mirrors inject field by field, so a field added to inject also needs a matching null here. The
   * click listener on check_user_btn is not removed.
   */
  public static void reset(tv.douyu.view.activity.UserInfoActivity target) {
    target.main_layout = null;
    target.avatar_image = null;
    target.status_txt = null;
    target.avatar_round_img = null;
    target.check_user_btn = null;
    target.user_number = null;
    target.email_txt = null;
    target.bind_email_btn = null;
    target.mobile_txt = null;
    target.bind_mobile_btn = null;
    target.qq_txt = null;
    target.bind_qq_btn = null;
    target.birthday_btn = null;
    target.location_btn = null;
    target.gender_btn = null;
    target.tvNickName = null;
    target.yuwan_txt = null;
    target.yuci_txt = null;
    target.score_txt = null;
  }
}
