/*
 * Copies the eight input and display views of MobileBindActivity's layout into its fields, and can
 * clear them again. inject finds each id through the ButterKnife Finder, casts the view and
 * assigns it; reset nulls every one of those fields.
 */
package tv.douyu.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class MobileBindActivity$$ViewInjector {
  /**
   * findRequiredView rejects an id missing from source and names the field from the quoted text.
   * Each cast must match the widget type in the layout; for example, resend_btn must be a
   * LinearLayout.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.MobileBindActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobile_txt, "field 'mobile_txt'");
    target.mobile_txt = (EditText) view;
    view = finder.findRequiredView(source, R.id.country_txt, "field 'country_txt'");
    target.country_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.mobile_area_code_txt, "field 'mobile_area_code_txt'");
    target.mobile_area_code_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic_code_txt, "field 'pic_code_txt'");
    target.pic_code_txt = (EditText) view;
    view = finder.findRequiredView(source, R.id.verification_code_txt, "field 'verification_code_txt'");
    target.verification_code_txt = (EditText) view;
    view = finder.findRequiredView(source, R.id.verification_code_pic_image, "field 'verification_code_pic_image'");
    target.verification_code_pic_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.resend_btn, "field 'resend_btn'");
    target.resend_btn = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.voice_txt, "field 'voice_txt'");
    target.voice_txt = (TextView) view;
  }

  /**
   * Nulls each field that inject set, dropping the activity's references to its views.
   */
  public static void reset(tv.douyu.view.activity.MobileBindActivity target) {
    target.mobile_txt = null;
    target.country_txt = null;
    target.mobile_area_code_txt = null;
    target.pic_code_txt = null;
    target.verification_code_txt = null;
    target.verification_code_pic_image = null;
    target.resend_btn = null;
    target.voice_txt = null;
  }
}
