/*
 * Binds the six views of the report screen into the matching fields of a ReportActivity, and
 * clears them again. inject looks up each view by its resource id through the finder and casts it
 * to the field's type. reset sets every one of those fields back to null.
 */
package tv.douyu.view.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

// Generated code from Butter Knife. Do not modify!
public class ReportActivity$$ViewInjector {
  /**
   * The field name is passed along so that a missing view fails with a message naming that field.
   */
  public static void inject(ButterKnife.Finder finder, final ReportActivity target, Object source) {
    target.report_text = (EditText) finder.findRequiredView(source, R.id.report_text, "field 'report_text'");
    target.report_qq = (EditText) finder.findRequiredView(source, R.id.report_qq, "field 'report_qq'");
    target.report_verify = (EditText) finder.findRequiredView(source, R.id.report_verify, "field 'report_verify'");
    target.report_verify_pic = (ImageView) finder.findRequiredView(source, R.id.report_verify_pic, "field 'report_verify_pic'");
    target.text_num = (TextView) finder.findRequiredView(source, R.id.text_num, "field 'text_num'");
    target.report_pic = (ImageView) finder.findRequiredView(source, R.id.report_pic, "field 'report_pic'");
  }

  public static void reset(ReportActivity target) {
    target.report_text = null;
    target.report_qq = null;
    target.report_verify = null;
    target.report_verify_pic = null;
    target.text_num = null;
    target.report_pic = null;
  }
}
