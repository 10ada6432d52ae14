/*
 * Hosts the player setting view in a dialog pinned to the right edge at full height, and forwards
 * every UI event from that view to the info listener unchanged. onStart resets the setting view
 * each time the dialog starts showing.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import plugin.tv.douyu.android.R;

import tv.douyu.view.mediaplay.UIEventListener;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;
import tv.douyu.view.view.videoplay.UIVideoPlayerSetting;

/**
 * Player settings of the full-window video player (picture ratio, brightness...) as a panel at
 * the side; every change is passed on to the player's info listener.
 */
public class VideoPlayerSettingDialog extends Dialog {

    /**
     * May be set before or after onCreate, because the forwarding listener reads it when an event
     * arrives. While it is null, events are dropped.
     */
    private UIPlayerInfoWidget.UIInfoListener infoListener;
    private UIVideoPlayerSetting settingView;

    public VideoPlayerSettingDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setInfoListener(UIPlayerInfoWidget.UIInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_player_setting);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.RIGHT);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        settingView = (UIVideoPlayerSetting) findViewById(R.id.video_player_setting_view);
        settingView.setListener(new UIEventListener() {
            @Override
            public void onUiEvent(int eventId, Object value, int value1, int value2) {
                if (infoListener != null) {
                    infoListener.onUiEvent(eventId, value, value1, value2);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // settingView is assigned in onCreate, which runs before the first onStart, so it is not
        // null here.
        settingView.reset();
    }
}
