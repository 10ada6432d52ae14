/*
 * Binds twenty-one player screen views, from the video view and its surface frame to the ad
 * containers, control, gesture and info widgets, into PlayerActivity's fields; reset clears the
 * same fields. findRequiredView fails when an ID is missing, so inject must run on the inflated
 * player layout.
 */
package tv.douyu.view.activity;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class PlayerActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.PlayerActivity target, Object source)
    {
        // Each cast must match the view's real class in the layout, or inject throws
        // ClassCastException; custom widgets such as DYVideoView and UIMessageListWidget depend on
        // this.
        target.mVideoView = (com.evmeto.player.widget.DYVideoView)finder.findRequiredView(source, R.id.videoview, "field 'mVideoView'");
        target.mUPlaySurfaceFrame = (android.widget.FrameLayout)finder.findRequiredView(source, R.id.uplayer_surface_frame, "field 'mUPlaySurfaceFrame'");
        target.gift_rocket_layout = (android.widget.FrameLayout)finder.findRequiredView(source, R.id.gift_rocket_layout, "field 'gift_rocket_layout'");
        target.adParentLayout = (android.widget.RelativeLayout)finder.findRequiredView(source, R.id.l_layout_ad_parent, "field 'adParentLayout'");
        // Typed only as ViewGroup, so the layout may use any container for this ID.
        target.adParentParentLayout = (android.view.ViewGroup)finder.findRequiredView(source, R.id.fly_ad_parent_parent, "field 'adParentParentLayout'");
        target.ad_l_layout = (android.widget.RelativeLayout)finder.findRequiredView(source, R.id.l_advertise, "field 'ad_l_layout'");
        target.ad_img = (tv.douyu.view.view.CustomImageView)finder.findRequiredView(source, R.id.im_l_advertise, "field 'ad_img'");
        target.mDanmakuLayout = (android.widget.FrameLayout)finder.findRequiredView(source, R.id.danmakuLayout, "field 'mDanmakuLayout'");
        target.message_list = (tv.douyu.view.mediaplay.UIMessageListWidget)finder.findRequiredView(source, R.id.message_list, "field 'message_list'");
        target.main_layout = (tv.douyu.view.view.bubbleview.PlayMainBubbbleLayout)finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
        target.mVideocontent = (android.widget.RelativeLayout)finder.findRequiredView(source, R.id.videocontent, "field 'mVideocontent'");
        target.layout_frist_cover = (android.widget.RelativeLayout)finder.findRequiredView(source, R.id.layout_frist_cover, "field 'layout_frist_cover'");
        target.mUIPlayerVolumeBrightnessWidget = (tv.douyu.view.mediaplay.UIPlayerVolumeBrightnessWidget)finder.findRequiredView(source, R.id.volumeBrightnessLayout, "field 'mUIPlayerVolumeBrightnessWidget'");
        // The stub itself is stored; once the stub is inflated it leaves the hierarchy, so this
        // field then points to a detached view.
        target.mViewStub = (android.view.ViewStub)finder.findRequiredView(source, R.id.vs_view_ui_player_info_widget, "field 'mViewStub'");
        target.mRoomInfoWidget = (tv.douyu.view.view.RoomInfoWidget)finder.findRequiredView(source, R.id.room_info_widget, "field 'mRoomInfoWidget'");
        target.window_info_widget = (tv.douyu.view.mediaplay.WindowPlayerInfoWidget)finder.findRequiredView(source, R.id.window_info_widget, "field 'window_info_widget'");
        target.control_view = (android.widget.FrameLayout)finder.findRequiredView(source, R.id.control_view, "field 'control_view'");
        target.gesture_view = (android.widget.FrameLayout)finder.findRequiredView(source, R.id.gesture_view, "field 'gesture_view'");
        target.faceEditWidget = (tv.douyu.view.view.faceinput.FaceEditWidget)finder.findRequiredView(source, R.id.faceEditWidget, "field 'faceEditWidget'");
        // The only ID here taken from the com.kanak.emptylayout R class; every other ID uses the
        // plugin R class.
        target.error_layout = (android.widget.RelativeLayout)finder.findRequiredView(source, com.kanak.emptylayout.R.id.error_layout, "field 'error_layout'");
        // No cast: the field accepts a plain View, so any view type fits this ID.
        target.first_tip_bg = finder.findRequiredView(source, R.id.first_tip_bg, "field 'first_tip_bg'");
    }

    /**
     * Sets every field that inject assigned back to null so the activity stops referencing the
     * views; this list must be kept in step with inject.
     */
    public static void reset(tv.douyu.view.activity.PlayerActivity target)
    {
        target.mVideoView = null;
        target.mUPlaySurfaceFrame = null;
        target.gift_rocket_layout = null;
        target.adParentLayout = null;
        target.adParentParentLayout = null;
        target.ad_l_layout = null;
        target.ad_img = null;
        target.mDanmakuLayout = null;
        target.message_list = null;
        target.main_layout = null;
        target.mVideocontent = null;
        target.layout_frist_cover = null;
        target.mUIPlayerVolumeBrightnessWidget = null;
        target.mViewStub = null;
        target.mRoomInfoWidget = null;
        target.window_info_widget = null;
        target.control_view = null;
        target.gesture_view = null;
        target.faceEditWidget = null;
        target.error_layout = null;
        target.first_tip_bg = null;
    }
}
