/*
 * Binds RegisterActivity's seven view fields to the views with the matching ids found in source,
 * casting each one to the field's declared type. Each findRequiredView call also gets a field
 * description, which is used in the error raised when that view is absent.
 */
package tv.douyu.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CleanEditText;

public class RegisterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_txt, "field 'user_txt'");
    target.user_txt = (CleanEditText)view;
    view = finder.findRequiredView(source, R.id.password_txt, "field 'password_txt'");
    target.password_txt = (CleanEditText)view;
    view = finder.findRequiredView(source, R.id.confirm_password_txt, "field 'confirm_password_txt'");
    target.confirm_password_txt = (CleanEditText)view;
    view = finder.findRequiredView(source, R.id.user_error_txt, "field 'user_error_txt'");
    target.user_error_txt = (TextView)view;
    view = finder.findRequiredView(source, R.id.password_error_txt, "field 'password_error_txt'");
    target.password_error_txt = (TextView)view;
    view = finder.findRequiredView(source, R.id.login_txt, "field 'login_txt'");
    target.login_txt = (TextView)view;
    view = finder.findRequiredView(source, R.id.agreement_cb, "field 'agreement_cb'");
    target.agreement_cb = (CheckBox)view;
  }

  /**
   * Sets back to null every view reference that inject assigned; a field added to inject must also
   * be cleared here.
   */
  public static void reset(RegisterActivity target) {
    target.user_txt = null;
    target.password_txt = null;
    target.confirm_password_txt = null;
    target.user_error_txt = null;
    target.password_error_txt = null;
    target.login_txt = null;
    target.agreement_cb = null;
  }
}
