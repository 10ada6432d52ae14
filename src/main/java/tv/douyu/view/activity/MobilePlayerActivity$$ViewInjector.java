/*
 * Assigns MobilePlayerActivity's ten view fields from the views with matching ids in source, and
 * reset sets the same ten fields back to null. Each lookup uses findRequiredView, so every id must
 * exist in the layout, and each result is cast to the field's own type, including the custom
 * player, bubble, status and ad views. No click handlers are wired here.
 */
package tv.douyu.view.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evmeto.player.widget.DYVideoView;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.VivoAdFrameLayout;
import tv.douyu.view.view.bubbleview.PlayMainBubbbleLayout;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.player.PlayerStatusView;

public class MobilePlayerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MobilePlayerActivity target, Object source) {
    // The view found under videoview is cast to DYVideoView, so the layout must declare that class
    // there or the cast fails.
    target.mVideoView = (DYVideoView) finder.findRequiredView(source, R.id.videoview, "field 'mVideoView'");
    target.coverImage = (ImageView) finder.findRequiredView(source, R.id.coverImage, "field 'coverImage'");
    target.loadingView = (ImageView) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.divImage = (ImageView) finder.findRequiredView(source, R.id.div_image, "field 'divImage'");
    target.leaveView = (ImageView) finder.findRequiredView(source, R.id.leave_view, "field 'leaveView'");
    target.irregularities_mobile_layout = (LinearLayout) finder.findRequiredView(source, R.id.irregularities_mobile_layout, "field 'irregularities_mobile_layout'");
    target.main_mobile_layout = (PlayMainBubbbleLayout) finder.findRequiredView(source, R.id.main_mobile_layout, "field 'main_mobile_layout'");
    target.mPlayerStatusView = (PlayerStatusView) finder.findRequiredView(source, R.id.mPlayerStatusView, "field 'mPlayerStatusView'");
    target.screenControlWidget = (ScreenControlWidget) finder.findRequiredView(source, R.id.screenControlWidget, "field 'screenControlWidget'");
    // The field name mFlyVivo is bound to the fly_vivo id.
    target.mFlyVivo = (VivoAdFrameLayout) finder.findRequiredView(source, R.id.fly_vivo, "field 'mFlyVivo'");
  }

  /**
   * Drops the activity's references to these views; the views themselves are left unchanged.
   */
  public static void reset(MobilePlayerActivity target) {
    target.mVideoView = null;
    target.coverImage = null;
    target.loadingView = null;
    target.divImage = null;
    target.leaveView = null;
    target.irregularities_mobile_layout = null;
    target.main_mobile_layout = null;
    target.mPlayerStatusView = null;
    target.screenControlWidget = null;
    target.mFlyVivo = null;
  }
}
