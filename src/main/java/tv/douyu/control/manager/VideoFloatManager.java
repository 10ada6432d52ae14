/*
 * Shows a live room or a recorded video in a system overlay window and reopens the full player
 * when that overlay is tapped. The show methods create a VideoFloatView, add it to the
 * WindowManager, then fetch a play URL asynchronously. When the reply arrives, the view plays only
 * if the application's pendingTags is empty; otherwise the overlay is closed. Live rooms also
 * reconnect danmaku through DanmuFloatManager. A connectivity receiver registered in the
 * constructor reloads or stops playback as the network changes, and a Handler switches the view's
 * status labels by message code.
 */
package tv.douyu.control.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.danmuku.DanmuFloatManager;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.VideoStreamBean;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VideoUrlBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.view.VideoFloatView;

public class VideoFloatManager implements VideoFloatView.OnButtonClickListener {

    private Context mContext = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private DanmuFloatManager danmuFloatManager;
    private RoomIllegalNotifyBean roomIllegalNotifyBean;//当前房间违规提醒

    private VideoFloatView floatView = null;
    /**
     * True after showFloatVideo and false after showFloatStream; it decides which player opens on
     * tap and which reload runs when Wi-Fi returns.
     */
    private boolean isRoom;
    public Config config;
    private NetworkConnectChangedReceiver networkReceiver;

    /**
     * A Handler built without a Looper binds to the Looper of the constructing thread, so this
     * manager must be created on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The default dispatch runs first, then the label is switched; nothing happens when no
            // overlay exists.
            super.dispatchMessage(msg);
            if (floatView == null)
                return;

            // Codes come in show/hide pairs: 17/18 illegal notice, 19/20 password, 21/22 leaving,
            // 23/24 network. Any other code is ignored.
            switch (msg.what) {
                case 17:
                    floatView.tvIll.setVisibility(View.VISIBLE);
                    break;
                case 18:
                    floatView.tvIll.setVisibility(View.GONE);
                    break;
                case 19:
                    floatView.tvPassword.setVisibility(View.VISIBLE);
                    break;
                case 20:
                    floatView.tvPassword.setVisibility(View.GONE);
                    break;
                case 21:
                    floatView.tvLeaving.setVisibility(View.VISIBLE);
                    break;
                case 22:
                    floatView.tvLeaving.setVisibility(View.GONE);
                    break;
                case 23:
                    floatView.tvNetwork.setVisibility(View.VISIBLE);
                    break;
                case 24:
                    floatView.tvNetwork.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public VideoFloatManager(Context context) {
        mContext = context;
        config = Config.getInstance(context);
        // The WindowManager comes from the application context, so adding and removing the overlay
        // does not depend on the passed context's lifetime.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        danmuFloatManager = DanmuFloatManager.getInstance();
        if (networkReceiver != null) {
            SoraApplication.getInstance().unregisterReceiver(networkReceiver);
        }
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectChangedReceiver();
        // The receiver is registered on the application object, so network changes keep arriving
        // while this manager exists.
        SoraApplication.getInstance().registerReceiver(networkReceiver, itFilter);
    }

    public void showFloatVideo(final String roomId, final String isVertical, String coverSrc, final String serverUrls) {
        // From API 23 on, the overlay needs the draw-over-apps permission; without it this call
        // does nothing.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(mContext)) {
            // Reuses an existing overlay; a second call replaces the stream and updates the
            // cover, orientation and server list.
            if (null == floatView) {
                floatView = new VideoFloatView(mContext, windowManager, windowParams);
                floatView.setServerUrls(serverUrls);
                floatView.setIsVertical(isVertical);
                floatView.setCoverSrc(coverSrc);
                floatView.setVideoScreen(isVertical);
                floatView.setOnButtonClick(this);
                windowManager.addView(floatView, windowParams);
            } else {
                floatView.setServerUrls(serverUrls);
                floatView.setIsVertical(isVertical);
                floatView.setCoverSrc(coverSrc);
                floatView.setVideoScreen(isVertical);
            }

            // Set before the request returns, so a tap during loading already opens the live-room
            // player.
            isRoom = true;

            APIHelper.getInstance().getPlayerUrl(roomId, "1", new DefaultCallback<VideoUrlBean>() {
                @Override
                public void onSuccess(VideoUrlBean response) {
                    super.onSuccess(response);
                    if (response != null) {
                        // Decided when the reply arrives: if pendingTags has entries, the overlay
                        // is removed instead of playing.
                        if (!isPendingTagsEmpty()) {
                            closeFloat();
                        } else if (floatView != null) {
                            floatView.play(response.getVideoUrl(), roomId);
                            // Runs after play starts, to move danmaku to the same room.
                            switchFloatRoom(roomId, serverUrls);
                        }
                    }
                }

                @Override
                public void onFailure(String msg, String code) {
                    super.onFailure(msg, code);
                }
            });
        }
    }


    public void showFloatStream(final String vid, final long currentPositon) {
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(mContext)) {
            // An existing view is reused without changing its settings here, unlike
            // showFloatVideo, which refreshes them.
            if (null == floatView) {
                floatView = new VideoFloatView(mContext, windowManager, windowParams);
                floatView.setServerUrls("");
                floatView.setIsVertical("-10000");
                floatView.setCoverSrc("");
                floatView.setVideoScreen("-10000");
                floatView.setOnButtonClick(this);
                windowManager.addView(floatView, windowParams);
            }

            isRoom = false;
            APIHelper.getInstance().getAppPlayer(vid, new DefaultCallback<VideoStreamResp>() {

                @Override
                public void onSuccess(VideoStreamResp response) {
                    super.onSuccess(response);
                    if (response != null) {
                        VideoStreamBean videoStreamBean = response.getVideoStreamBean();
                        // A reply without a stream bean leaves the overlay in place without
                        // playback.
                        if (videoStreamBean == null) {
                            return;
                        }
                        if (!isPendingTagsEmpty()) {
                            closeFloat();
                        } else if (floatView != null) {
                            String url = pickDefinitionUrl(videoStreamBean);
                            // The vid is passed where a live room's id would go, so getRoomId
                            // later returns this vid.
                            floatView.playFrom(url, vid, currentPositon);
                        }
                    }
                }

                @Override
                public void onFailure(String msg, String code) {
                    super.onFailure(msg, code);
                }
            });
        }
    }

    private boolean isPendingTagsEmpty() {
        return SoraApplication.getInstance().pendingTags.isEmpty();

    }

    public void closeFloat() {
        // Repeated calls do nothing once the view is gone. Clearing the field afterwards makes the
        // next show call build a new view.
        if (null != floatView) {
            danmuFloatManager.disconnect();
            windowManager.removeView(floatView);
            floatView.pausePlayback();
            floatView = null;
        }
    }

    @Override
    public void onCloseClick() {
        closeFloat();

        PointManager.getInstance().dot("click_floatplay_close|com_module");
    }

    @Override
    public void onVideoClick() {
        // getRoomId holds the vid for recorded videos. The position and other values are read
        // before closeFloat discards the view.
        if (floatView != null && floatView.getRoomId() != null) {
            openFullPlayer(floatView.getRoomId(), floatView.getVideoCurrentPositon(), floatView.getIsVertical(), floatView.getCoverSrc());
            closeFloat();
        }
    }

    private void openFullPlayer(String roomId, long currentPositon, String isVertical, String coverSrc) {
        if (isRoom == false) {
            Intent intent = new Intent(mContext, VideoPlayerActivity.class);
            // NEW_TASK is needed because mContext may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("vid", roomId);
            intent.putExtra("currentPositon", currentPositon);
            mContext.startActivity(intent);
        } else {
            openPlayerActivity(isVertical, roomId, coverSrc);
        }

    }

    public void openPlayerActivity(String isVertical, String roomId, String coverSrc) {
        // Only "1" opens the mobile player with the cover; any other value, including "-10000" and
        // null, opens PlayerActivity.
        if (TextUtils.equals(isVertical, "1")) {// 手机直播
            Bundle bundle = new Bundle();
            bundle.putString("roomId", roomId);
            bundle.putString("roomCover", coverSrc);
            Intent intent = new Intent(mContext, MobilePlayerActivity.class).putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("roomId", roomId);
            Intent intent = new Intent(mContext, PlayerActivity.class).putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Setting 0 prefers normal, then high, then super. Setting 1 prefers high; without high it
     * keeps super if present, else uses normal. Setting 2 prefers super, then high, then normal.
     * For example, setting 1 with high empty and super "s" yields "s". Any other setting yields
     * "".
     */
    private String pickDefinitionUrl(VideoStreamBean videoUrlBean) {
        if (videoUrlBean == null) {
            return "";
        }
        String hlsNormalDefinition = videoUrlBean.getNormalDefinition();
        String hlsHighDefinition = videoUrlBean.getHighDefinition();
        String hlsSuperDefinition = videoUrlBean.getSuperDefinition();

        // 未命中对应清晰度时沿用超清地址
        String playUrl = hlsSuperDefinition;
        switch (

                config.getVideosResolution()

                ) {

            case 0:
                if (!TextUtils.isEmpty(hlsNormalDefinition)) {
                    playUrl = hlsNormalDefinition;
                } else if (!TextUtils.isEmpty(hlsHighDefinition)) {
                    playUrl = hlsHighDefinition;
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(hlsHighDefinition)) {
                    playUrl = hlsHighDefinition;
                } else if (TextUtils.isEmpty(hlsSuperDefinition)) {
                    playUrl = hlsNormalDefinition;
                }
                break;
            case 2:
                if (TextUtils.isEmpty(hlsSuperDefinition)) {
                    if (!TextUtils.isEmpty(hlsHighDefinition)) {
                        playUrl = hlsHighDefinition;
                    } else {
                        playUrl = hlsNormalDefinition;
                    }

                } else {
                    playUrl = hlsSuperDefinition;
                }
                break;
            default:
                playUrl = "";
                break;
        }
        return playUrl;
    }

    //恢复播放
    public void resumeFloat() {
        if (null != floatView) {
            floatView.resumePlayback();
        }
    }

    /**
     * Releases the player but keeps the overlay attached and the field set; closeFloat removes it.
     */
    public void releaseFloat() {
        if (null != floatView) {
            floatView.releasePlayer();
        }
    }

    public void setIllegalNotify(RoomIllegalNotifyBean illegalNotify) {
        roomIllegalNotifyBean = illegalNotify;
    }

    public void handleRoomIllegal(RoomBean roomInfoJson) {
        // Builds a fresh notice from the room info, replacing any notice given through
        // setIllegalNotify.
        roomIllegalNotifyBean = new RoomIllegalNotifyBean();
        roomIllegalNotifyBean.setIi(roomInfoJson.getIs_illegal());
        roomIllegalNotifyBean.setContent(roomInfoJson.getIllegal_warning_content());
        roomIllegalNotifyBean.setTimestamp(roomInfoJson.getIllegal_timestamp());
        roomIllegalNotifyBean.setNow(roomInfoJson.getNow());

        // The danmu listener is told only when is_illegal is exactly "1"; that listener must be
        // set at that point.
        if (!TextUtils.isEmpty(roomIllegalNotifyBean.getIi()) && roomIllegalNotifyBean.getIi().equals("1")) {
            danmuFloatManager.listener.onRoomIllegalNotify(roomIllegalNotifyBean, true);
        }
    }

    //房间切换处理（截切播放与弹幕断连）
    private void switchFloatRoom(String roomId, String serverUrls) {
        // serverUrls must be non-null. An empty list keeps the current danmaku connection.
        // Otherwise the old connection is dropped first, then a new one joins this room.
        if (!serverUrls.isEmpty()) {
            tv.douyu.model.bean.RoomBean roomBean = new tv.douyu.model.bean.RoomBean();
            roomBean.setId(roomId);
            roomBean.setServerArray(serverUrls);
            danmuFloatManager.disconnect();
            danmuFloatManager.connect();
            danmuFloatManager.connectToRoom(roomBean);
        }
    }

    //向悬浮窗发消息
    public void sendFloatMessage(int flag, Message msg) {
        // With a null message, flag becomes the code; otherwise flag is ignored and msg.what
        // decides.
        if (msg == null) {
            mHandler.sendEmptyMessage(flag);
        } else {
            mHandler.sendMessage(msg);
        }
    }

    //改变网络重连,展示Float中对应的文字
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) SoraApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Without an active network only a toast is shown; the overlay labels stay as they
                // are.
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    // On Wi-Fi the network label is hidden and the current room or recorded video
                    // is reloaded. On a non-Wi-Fi network, playback stops only when the float
                    // setting is enabled.
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (floatView != null) {
                            sendFloatMessage(24, null);
                            if (isRoom) {
                                // Re-running the show method with the view's own values fetches a
                                // new URL and reconnects danmaku.
                                showFloatVideo(floatView.getRoomId(), floatView.getIsVertical(), floatView.getCoverSrc(), floatView.getServerUrls());
                            } else {
                                // The stored vid and current position let the recorded video
                                // resume where it was.
                                showFloatStream(floatView.getRoomId(), floatView.getVideoCurrentPositon());
                            }
                        }

                    } else {
                        if (SoraApplication.getInstance().getFloatEnabled() && floatView != null) {
                            floatView.stopPlayback();
                            // Code 23 shows the network label after playback stops.
                            sendFloatMessage(23, null);
                        }
                    }
                } else {
                    ToastUtils.show("网络连接断开");
                }
            }
        }
    }
}
