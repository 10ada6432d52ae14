/*
 * Binds the fifteen views of the settings screen into the fields of SetupActivity, and clears them
 * again. inject looks up each view by its resource id in source through the finder, casts it to
 * the field's type and assigns it. reset sets the same fields back to null. inject needs the
 * layout to be in place so the views exist, and the two methods mirror each other field for field,
 * so a field added to one must be added to the other.
 */
package tv.douyu.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class SetupActivity$$ViewInjector {
  /**
   * findRequiredView fails when source holds no view with the given id, and the description string
   * names the target field in that failure. A view of the wrong type surfaces as a
   * ClassCastException at the cast that follows.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.SetupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hard_decode_layout, "field 'hard_decode_layout'");
    target.hard_decode_layout = (tv.douyu.view.view.SettingToggleLayout) view;
    view = finder.findRequiredView(source, R.id.network_layout, "field 'network_layout'");
    target.network_layout = (tv.douyu.view.view.SettingToggleLayout) view;
    view = finder.findRequiredView(source, R.id.network_upload_layout, "field 'network_upload_layout'");
    target.network_upload_layout = (tv.douyu.view.view.SettingToggleLayout) view;
    view = finder.findRequiredView(source, R.id.video_float_layout, "field 'mVideoFloatLayout'");
    target.mVideoFloatLayout = (tv.douyu.view.view.SettingToggleLayout) view;
    view = finder.findRequiredView(source, R.id.line_network_upload, "field 'line_network_upload'");
    // line_network_upload is declared as a plain View, so it is assigned without a cast.
    target.line_network_upload = view;
    view = finder.findRequiredView(source, R.id.preview_txt, "field 'preview_txt'");
    target.preview_txt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.danmu_text_seek, "field 'danmu_text_seek'");
    target.danmu_text_seek = (android.widget.SeekBar) view;
    view = finder.findRequiredView(source, R.id.danmu_tran_seek, "field 'danmu_tran_seek'");
    target.danmu_tran_seek = (android.widget.SeekBar) view;
    view = finder.findRequiredView(source, R.id.size_percent_txt, "field 'size_percent_txt'");
    target.size_percent_txt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tran_percent_txt, "field 'tran_percent_txt'");
    target.tran_percent_txt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.suspend_switch, "field 'suspendBtn'");
    target.suspendBtn = (com.zcw.togglebutton.ToggleButton) view;
    view = finder.findRequiredView(source, R.id.suspendSeekbar, "field 'suspendSeekbar'");
    target.suspendSeekbar = (tv.douyu.view.view.DYEnhanceSeekBar) view;
    // This id comes from the SweetAlert library's R class, not the app's own, so the layout must
    // contain a view with that library id.
    view = finder.findRequiredView(source, cn.pedant.SweetAlert.R.id.time, "field 'tvTime'");
    target.tvTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.version_txt, "field 'version_txt'");
    target.version_txt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.cache_size_txt, "field 'cache_size_txt'");
    target.cache_size_txt = (android.widget.TextView) view;
  }

  /**
   * Undoes inject by setting each field it filled back to null, in the same order.
   */
  public static void reset(tv.douyu.view.activity.SetupActivity target) {
    target.hard_decode_layout = null;
    target.network_layout = null;
    target.network_upload_layout = null;
    target.mVideoFloatLayout = null;
    target.line_network_upload = null;
    target.preview_txt = null;
    target.danmu_text_seek = null;
    target.danmu_tran_seek = null;
    target.size_percent_txt = null;
    target.tran_percent_txt = null;
    target.suspendBtn = null;
    target.suspendSeekbar = null;
    target.tvTime = null;
    target.version_txt = null;
    target.cache_size_txt = null;
  }
}
