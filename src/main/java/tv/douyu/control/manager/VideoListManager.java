/*
 * Drives inline playback of one recommended video at a time inside a list of item view holders. A
 * tap on an item's play button binds that holder and its data as the current item and requests a
 * stream address. playVideo then attaches the shared media controller and the player listeners to
 * the holder's video view, and the pause, resume, full-screen, author, share and danmu clicks act
 * on that same bound item. Player callbacks and network results send messages to the handler,
 * which toggles the buffering, load-fail and control overlays on the bound holder only.
 * releasePlayer saves the position, detaches the player and clears currentHolder, currentVideo and
 * itemPosition together, and onVisibleItemsChanged calls it once the bound item scrolls out of
 * range.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evmeto.dot.PointManager;
import com.evmeto.player.widget.DYVideoView;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import plugin.tv.douyu.android.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.NewVideoTabRecommendAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.TabRecommendVideoItemBean;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.model.bean.VideoStreamBean;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.dialog.ShareVideoWindow;
import tv.douyu.view.view.videoplay.DyMediaController;

/**
 * Handles clicks by view id, and reads its inputs from tags on the clicked view: the state string,
 * the item data, the position and the view holder.
 */
public class VideoListManager implements View.OnClickListener {

    /**
     * Message codes for the handler below; each one acts on currentHolder and is ignored when
     * nothing is bound.
     */
    public static final int MSG_SHOW_BUFFERING = 1;
    public static final int MSG_HIDE_BUFFERING = 2;
    public static final int MSG_SHOW_LOAD_FAIL = 3;
    public static final int MSG_HIDE_LOAD_FAIL = 4;
    public static final int MSG_HIDE_CONTROLS = 5;

    /**
     * Display states passed to updateItemState; PLAYING, PAUSE and the INIT/RESET/ERROR group
     * write the "playing", "pause" and "init" tags on the pause button, which onClick reads back
     * to choose play, resume or pause.
     */
    public static final int STATE_PLAYING = 257;
    public static final int STATE_INIT = 258;
    public static final int STATE_PAUSE = 259;
    public static final int STATE_RESET = 260;
    public static final int STATE_ERROR = 261;

    public static final String logTag = VideoListManager.class.getSimpleName();

    private FragmentActivity mActivity;
    private DyMediaController mediaController;

    private TabRecommendVideoItemBean currentVideo;
    /**
     * Whether the title, bottom playing bar and pause button are shown, so that a tap on the video
     * can invert it.
     */
    private boolean controlsVisible = false;
    /**
     * Created lazily, on the first mobile-network check that gets past the float-enabled test.
     */
    private PlayerDialogManager playerDialogManager;
    /**
     * The single bound item; null means nothing is bound, and every callback, message and action
     * checks it before touching views.
     */
    private NewVideoTabRecommendAdapter.ViewHolder2 currentHolder;
    /**
     * Position parsed from the bound button's tag, or -1 when unbound; onVisibleItemsChanged
     * compares it with the visible range.
     */
    private int itemPosition = -1;

    /**
     * Messages are handled on the looper of the thread that built this manager, which is how
     * player callbacks and API results reach the item views.
     */
    private MyHandler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after releasePlayer has cleared the holder are dropped.
            if (currentHolder == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_BUFFERING: {
                    currentHolder.loadingLayout.setVisibility(View.VISIBLE);
                    break;
                }
                case MSG_HIDE_BUFFERING: {
                    currentHolder.loadingLayout.setVisibility(View.GONE);
                    break;
                }

                case MSG_SHOW_LOAD_FAIL: {
                    // The play controls are hidden first, so the fail overlay is not shown on top
                    // of them.
                    setControlsVisible(false, false);
                    currentHolder.loadFailLayout.setVisibility(View.VISIBLE);
                    break;
                }
                case MSG_HIDE_LOAD_FAIL: {
                    currentHolder.loadFailLayout.setVisibility(View.GONE);
                    break;
                }
                case MSG_HIDE_CONTROLS: {
                    // Sent with a 5 second delay by setControlsVisible when auto-hide is
                    // requested.
                    setControlsVisible(false, false);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Keeps only a weak reference to the manager, and its own handleMessage just returns when the
     * manager has been collected; the dispatch on message codes is in the anonymous override
     * above.
     */
    static class MyHandler extends Handler {
        WeakReference<VideoListManager> managerRef;

        public MyHandler(VideoListManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoListManager videoListManager = managerRef.get();
            if (videoListManager == null) {
                return;
            }
        }
    }

    /**
     * When the stream is ready, the spinner is hidden and the controller is shown with a timeout
     * of 0. A posted check then hides the item controls and, if checkNetworkForPlayback refuses
     * playback, pauses with fromUser false, which marks the view as auto-paused.
     */
    private DYVideoView.OnPreparedListener preparedListener = new DYVideoView.OnPreparedListener() {
        @Override
        public void onPrepared() {
            MasterLog.g(logTag, "[initPlayer] onPrepared");
            handler.obtainMessage(MSG_HIDE_BUFFERING).sendToTarget();
            if (mediaController != null)
                mediaController.show(0);
            // Posted, so it runs after the hide-buffering message queued just before it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setControlsVisible(false, false);
                    if (!checkNetworkForPlayback()) {
                        pausePlayback(false);
                    }
                }
            });
        }
    };

    private DYVideoView.OnVideoSizeChangedListener sizeChangedListener = new DYVideoView.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int arg0, int arg1) {
            MasterLog.g(logTag, "[initPlayer] onVideoSizeChanged");
        }
    };

    /**
     * Returns true to mark the error as handled, then queues hide-spinner before show-fail, so the
     * two overlays never appear together.
     */
    private DYVideoView.OnErrorListener errorListener = new DYVideoView.OnErrorListener() {
        @Override
        public boolean onError(int arg0, int arg1) {
            MasterLog.g("peng", "[onError] onError what:" + arg0 + "," + "extra:" + arg1);
            MasterLog.f(logTag, CommonUtils.getStringById(R.string.video_error));
            handler.obtainMessage(MSG_HIDE_BUFFERING).sendToTarget();
            handler.obtainMessage(MSG_SHOW_LOAD_FAIL).sendToTarget();
            return true;
        }
    };

    private DYVideoView.OnInfoListener infoListener = new DYVideoView.OnInfoListener() {
        @Override
        public boolean onInfo(int arg0, int arg1) {
            MasterLog.g("peng", "[onInfo] onInfo what:" + arg0 + "," + "extra:" + arg1);
            // The codes are matched as the log text labels them: 701 shows the spinner, 702 hides
            // it, and 600 is only logged.
            if (arg0 == 701) {
                MasterLog.g(logTag, "[onInfo] MEDIA_INFO_BUFFERING_START");
                handler.obtainMessage(MSG_SHOW_BUFFERING).sendToTarget();
            } else if (arg0 == 702) {
                MasterLog.g(logTag, "[onInfo] MEDIA_INFO_BUFFERING_END");
                handler.obtainMessage(MSG_HIDE_BUFFERING).sendToTarget();
            } else if (arg0 == 600) {
                MasterLog.g(logTag, "[onInfo] MEDIA_INFO_BUFFERING_BYTES_UPDATE");

            }
            return true;
        }
    };

    /**
     * Separates a real end of the video from an early stop.
     */
    private DYVideoView.OnCompletionListener completionListener = new DYVideoView.OnCompletionListener() {
        @Override
        public void onCompletion() {
            MasterLog.c(logTag, "[initPlayer] onCompletion");

            if (currentHolder == null) {
                return;
            }

            DYVideoView videoView = currentHolder.videoView;
            // Example: duration 60000 ms and position 59500 ms leave 500 < 1000, so the item shows
            // the pause state with the controls kept visible. At position 30000, or with no
            // network, the position is saved and the player is released with isError true, which
            // shows the load-fail overlay through STATE_RESET.
            if (SoraApplication.getInstance().isNetworkAvailable() && videoView != null && videoView.getDuraion() - videoView.getCurrentPos() < 1000) {
                //播放完成了...
                MasterLog.g(logTag, "播放完成了...");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the item was released before this runnable runs, both calls return
                        // early because currentHolder is null.
                        updateItemState(currentHolder, STATE_PAUSE);
                        setControlsVisible(true, false);
                    }
                });

            } else {
                MasterLog.g(logTag, "视频播放，异常结束...");
                savePlaybackPosition();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        releasePlayer(true, true);
                    }
                });

            }
        }
    };

    /**
     * Every progress-change callback calls start on the bound view; nothing happens when no item
     * is bound.
     */
    private IMediaPlayer.OnProgressChangedListener progressListener = new IMediaPlayer.OnProgressChangedListener() {
        @Override
        public void onProgressChanged() {
            if (currentHolder != null) {
                currentHolder.videoView.start();
            }

        }
    };

    /**
     * The one controller built here is reused for every item, and playVideo moves it into the
     * holder that is playing.
     */
    public VideoListManager(FragmentActivity activity) {
        mActivity = activity;
        mediaController = new DyMediaController(activity, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoview: {
                //点击后，递反该控制器的显示状态
                setControlsVisible(!controlsVisible, !controlsVisible);
                break;
            }
            case R.id.iv_pause_btn: {
                SoraApplication.getInstance().interactionRecorder.record();
                // A missing tag becomes the string "null", which matches no branch, so the click
                // does nothing.
                String tag = String.valueOf(v.getTag(R.id.tag_state));
                if (TextUtils.equals(tag, "init")) {//开始播放
                    if (!checkNetwork())
                        break;
                    // Any previously bound item is released before this button is bound, so at
                    // most one item plays.
                    releasePlayer(true, false);
                    bindVideoItem(v);
                    // If binding failed, currentVideo is still null after the release, so
                    // reportDot reports nothing.
                    reportDot("click_recommend_recom_video|page_video", currentVideo, itemPosition, "1");
                } else if (TextUtils.equals(tag, "pause")) {
                    // On a mobile network this may show the traffic dialog and stop the resume.
                    if (!checkNetworkForPlayback())
                        break;
                    if (!checkNetwork())
                        break;
                    resumePlayback();
                    reportDot("click_recommend_recom_video|page_video", currentVideo, itemPosition, "1");
                } else if (TextUtils.equals(tag, "playing")) {
                    // fromUser is true, so the view is not marked as auto-paused.
                    pausePlayback(true);
                    reportDot("click_recommend_recom_video|page_video", currentVideo, itemPosition, "0");
                }


                break;
            }
            // Retry button: its plain tag holds the view holder, and rebinding through that
            // holder's pause button reruns the stream request with the same tags.
            case R.id.bt_load_fail_content: {
                if (!checkNetwork())
                    break;
                handler.obtainMessage(MSG_HIDE_LOAD_FAIL).sendToTarget();
                NewVideoTabRecommendAdapter.ViewHolder2 holder2 = (NewVideoTabRecommendAdapter.ViewHolder2) (v.getTag());
                bindVideoItem(holder2.pauseButton);
                break;
            }
            case R.id.tv_author_name:
            case R.id.iv_author_icon: {
                if (!checkNetwork())
                    break;
                TabRecommendVideoItemBean videoData = (TabRecommendVideoItemBean) v.getTag(R.id.tag_data);
                Integer position = (Integer) v.getTag(R.id.tag_position);
                reportDot("click_recom_video_avatar|page_video", videoData, position, null);
                openAuthorCenter(videoData);
                // Playback is released after the author page is started, so the list stops playing
                // behind it.
                releasePlayer(true, false);
                break;
            }
            case R.id.full_screen_iv: {
                if (!checkNetwork())
                    break;
                if (currentVideo != null) {
                    // The current position is passed so the full-screen player can continue from
                    // the same point; it is 0 when no holder is bound.
                    long currentPos = currentHolder != null ? currentHolder.videoView.getCurrentPos() : 0;
                    reportDot("click_recom_video_fullscreen|page_video", currentVideo, itemPosition, "");
                    VideoPlayerActivity.start(mActivity, currentVideo.getHasId(), 2, currentPos);
                    releasePlayer(true, false);
                }
                break;
            }
            case R.id.tv_share: {
                TabRecommendVideoItemBean videoData = (TabRecommendVideoItemBean) v.getTag(R.id.tag_data);
                Integer position = (Integer) v.getTag(R.id.tag_position);
                reportDot("click_recom_video_share|page_video", videoData, position, null);
                shareVideo(videoData);
                break;
            }
            case R.id.tv_send_danmu: {//弹幕
                if (!checkNetwork())
                    break;
                // The danmu button carries the item data as its plain tag, not under
                // R.id.tag_data.
                TabRecommendVideoItemBean videoData = (TabRecommendVideoItemBean) v.getTag();
                if (videoData != null) {
                    String hashId = videoData.getHasId();
                    if (!TextUtils.isEmpty(hashId)) {
                        long currentPos = 0;
                        // The live position is used only when the tapped item is the bound one;
                        // otherwise the position last saved in its bean is used.
                        if (currentVideo != null && TextUtils.equals(hashId, currentVideo.getHasId()))
                            currentPos = currentHolder == null ? 0 : currentHolder.videoView.getCurrentPos();
                        else
                            currentPos = videoData.getPlayerPosition();

                        // Reports "1" only when the bound view is playing at the moment of the
                        // tap.
                        if (currentHolder != null && currentHolder.videoView != null && currentHolder.videoView.isPlaying()) {
                            reportRecommendMsg("1");
                        } else {
                            reportRecommendMsg("0");
                        }

                        VideoPlayerActivity.start(mActivity, hashId, -1, currentPos);
                        releasePlayer(true, false);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows a toast and returns false when the application reports no network.
     */
    public boolean checkNetwork() {
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.show(R.string.network_not_available);
            return false;
        }
        return true;
    }

    /**
     * Saves the position, pauses the video and shows the pause state with the controls kept
     * visible. Pauses that don't come from the user also set autoPaused on the view.
     */
    public void pausePlayback(boolean fromUser) {
        if (currentHolder != null) {
            savePlaybackPosition();
            currentHolder.videoView.pause();
            updateItemState(currentHolder, STATE_PAUSE);
            setControlsVisible(true, false);
            if (!fromUser)
                currentHolder.videoView.setAutoPaused(true);

        }
    }

    /**
     * Restarts the bound view, hides the controls and clears the auto-paused mark set by a
     * non-user pause.
     */
    public void resumePlayback() {
        if (currentHolder != null) {
            currentHolder.videoView.start();
            updateItemState(currentHolder, STATE_PLAYING);
            setControlsVisible(false, false);
            currentHolder.videoView.setAutoPaused(false);
        }
    }

    /**
     * A logged-in user tapping their own avatar or name opens MyVideoActivity; any other author
     * opens the author center with that uid and name.
     */
    private void openAuthorCenter(TabRecommendVideoItemBean videoData) {
        if (videoData != null) {
            if (UserInfoManger.getInstance().isLogin() && TextUtils.equals(videoData.getAuthorUid(), UserInfoManger.getInstance().getUid()))
                mActivity.startActivity(new Intent(mActivity, MyVideoActivity.class));
            else
                VideoAuthorCenterActivity.start(mActivity, videoData.getAuthorUid(), videoData.getAuthor());
        }
    }

    /**
     * Copies title, hash id, cover and contents from the list item into a details bean for the
     * share window.
     */
    private void shareVideo(TabRecommendVideoItemBean videoData) {
        if (videoData != null) {
            VideoDetailsBean details = new VideoDetailsBean();
            details.setVideoTitle(videoData.getTitle());
            details.setHashId(videoData.getHasId());
            details.setVideoCover(videoData.getVideoPic());
            details.setContents(videoData.getContents());
            ShareVideoWindow window = new ShareVideoWindow(mActivity, 5, details);
            window.show();
        }
    }

    /**
     * Leaves everything unchanged while the bottom pause layout is visible (the INIT, RESET and
     * ERROR states) or while the video status is "1" or "3", the statuses bindVideoItem shows as
     * unavailable.
     */
    private void setControlsVisible(boolean isControlsVisible, boolean isshouldHide) {
        if (currentHolder == null || currentHolder.bottomPauseLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (currentVideo != null) {
            String videoStatus = currentVideo.getVideoStatus();
            if (TextUtils.equals("1", videoStatus) || TextUtils.equals("3", videoStatus)) {
                return;
            }
        }


        // Any pending hide is cancelled first, so an older timer cannot hide controls that were
        // just shown.
        handler.removeMessages(MSG_HIDE_CONTROLS);
        if (isControlsVisible) {
            controlsVisible = true;
            currentHolder.titleView.setVisibility(View.VISIBLE);
            currentHolder.bottomPlayingLayout.setVisibility(View.VISIBLE);
            currentHolder.pauseButton.setVisibility(View.VISIBLE);
            //5秒后隐藏控制器
            if (isshouldHide) {
                // Delay of 5 * 1000 = 5000 ms.
                Message msg = handler.obtainMessage(MSG_HIDE_CONTROLS);
                handler.sendMessageDelayed(msg, 5 * 1000);
            }
        } else {
            controlsVisible = false;
            currentHolder.titleView.setVisibility(View.GONE);
            currentHolder.bottomPlayingLayout.setVisibility(View.GONE);
            currentHolder.pauseButton.setVisibility(View.GONE);
        }
    }

    private void bindVideoItem(View v) {
        // itemPosition is set before the null check, so it changes even when binding returns
        // early.
        itemPosition = NumberUtils.parseIntCeil(String.valueOf(v.getTag(R.id.tag_position)));
        NewVideoTabRecommendAdapter.ViewHolder2 holder2 = (NewVideoTabRecommendAdapter.ViewHolder2) v.getTag(R.id.tag_vh);
        TabRecommendVideoItemBean video = (TabRecommendVideoItemBean) v.getTag(R.id.tag_data);
        if (holder2 == null || video == null) {
            return;
        }
        // The holder becomes current before the state update and the spinner message, so the
        // handler targets this item.
        currentHolder = holder2;
        currentVideo = video;
        String videoStatus = video.getVideoStatus();
        // Status "1" or "3" shows the cannot-find tip in the video view, and no stream is
        // requested.
        if (TextUtils.equals("1", videoStatus) || TextUtils.equals("3", videoStatus)) {
            updateItemState(holder2, STATE_ERROR);
        } else {
            updateItemState(holder2, STATE_PLAYING);
            //隐藏封面，显示旋转菊花
            handler.obtainMessage(MSG_SHOW_BUFFERING).sendToTarget();
            requestVideoStream();
        }
    }


    private void requestVideoStream() {
        if (currentVideo == null || currentHolder == null) {
            return;
        }
        // The bound holder and data are captured so the callback can compare them with what is
        // bound when the response arrives.
        final NewVideoTabRecommendAdapter.ViewHolder2 requestHolder = currentHolder;
        final TabRecommendVideoItemBean requestVideo = currentVideo;
        APIHelper.getInstance().getAppPlayer(currentVideo.getHasId(),
                new DefaultCallback<VideoStreamResp>() {
                    @Override
                    public void onSuccess(VideoStreamResp resp) {
                        super.onSuccess(resp);
                        if (resp != null) {
                            VideoStreamBean videoStreamBean = resp.getVideoStreamBean();
                            if (videoStreamBean != null) {
                                // The response is used only if the item bound at request time
                                // is still the bound item when it arrives.
                                if (currentHolder != requestHolder || currentVideo != requestVideo) {
                                    return;
                                }
                                playVideo(currentHolder.videoView, videoStreamBean, currentVideo);
                                return;
                            }
                        }

                        // Reached when the response or its stream bean is null; the spinner is
                        // hidden and the load-fail overlay is shown.
                        handler.obtainMessage(MSG_HIDE_BUFFERING).sendToTarget();
                        handler.obtainMessage(MSG_SHOW_LOAD_FAIL).sendToTarget();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);

                        handler.obtainMessage(MSG_HIDE_BUFFERING).sendToTarget();
                        handler.obtainMessage(MSG_SHOW_LOAD_FAIL).sendToTarget();
                    }
                });
    }

    /**
     * 释放播放器
     *
     * @param isImmediately 是否在当前线程解绑监听器
     * @param isError       是否因播放异常而释放
     */
    private void releasePlayer(boolean isImmediately, boolean isError) {
        // Does nothing when no item is bound.
        if (currentHolder == null) {
            return;
        }
        // Detaches the shared controller from this holder's container.
        currentHolder.controllerHolder.removeAllViews();
        final DYVideoView videoView = currentHolder.videoView;
        if (videoView != null) {
            MasterLog.g(logTag, "videoview ondestory");
            //保存当前视频的播放位置
            savePlaybackPosition();
            // With isImmediately false, the player release and listener clearing run on the thread
            // pool; the view is hidden at once in both cases.
            if (!isImmediately) {
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        clearPlayerListeners(videoView);
                    }
                });
            } else {
                clearPlayerListeners(videoView);
            }
            videoView.setVisibility(View.INVISIBLE);
        }

        handler.removeMessages(MSG_HIDE_CONTROLS);
        // isError selects RESET, which shows the load-fail overlay; otherwise INIT restores the
        // cover and play button.
        updateItemState(currentHolder, isError ? STATE_RESET : STATE_INIT);
        // Cleared only after updateItemState, because its INIT branch reads
        // currentHolder.titleView.
        currentVideo = null;
        itemPosition = -1;
        currentHolder = null;
    }

    /**
     * 解绑定播放器监听器
     */
    private void clearPlayerListeners(DYVideoView videoView) {
        // Hides the error tip and releases the player before removing the five listeners.
        if (videoView != null) {
            videoView.showErrorTip(false, "");
            videoView.release();
            videoView.setOnPreparedListener(null);
            videoView.setOnVideoSizeChangedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnInfoListener(null);
            videoView.setOnCompletionListener(null);
        }
    }


    /**
     * 保存视频播放位置
     *
     */
    private void savePlaybackPosition() {
        // Stores the position in ms on the bean; playVideo later passes it as last_playtime, and
        // the danmu click reads it for items that aren't bound.
        if (currentVideo != null && currentHolder != null) {
            currentVideo.setPlayerPosition(currentHolder.videoView.getCurrentPos());
        }
    }


    /**
     * Applies one display state to the given holder; a null holder is ignored.
     */
    private void updateItemState(NewVideoTabRecommendAdapter.ViewHolder2 holder2, int state) {
        if (holder2 == null) {
            return;
        }

        switch (state) {
            case STATE_PLAYING:
                // The button is hidden while playing but gets the pause icon, so it shows pause
                // when the controls reveal it.
                holder2.pauseButton.setVisibility(View.GONE);
                holder2.pauseButton.setImageResource(R.drawable.icon_video_pause);
                holder2.pauseButton.setTag(R.id.tag_state, "playing");
                holder2.videoCover.setVisibility(View.GONE);
                holder2.bottomPauseLayout.setVisibility(View.GONE);
                holder2.bottomPlayingLayout.setVisibility(View.VISIBLE);

                holder2.videoView.showErrorTip(false, "");
                break;
            // Initial look: cover, play button and bottom pause layout shown, and the spinner and
            // fail overlay hidden.
            case STATE_INIT:
                currentHolder.titleView.setVisibility(View.VISIBLE);
                holder2.pauseButton.setVisibility(View.VISIBLE);
                holder2.pauseButton.setImageResource(R.drawable.icon_video_play);
                holder2.pauseButton.setTag(R.id.tag_state, "init");
                holder2.videoCover.setVisibility(View.VISIBLE);
                holder2.bottomPauseLayout.setVisibility(View.VISIBLE);
                holder2.bottomPlayingLayout.setVisibility(View.GONE);
                if (holder2.loadingLayout.isShown()) {
                    holder2.loadingLayout.setVisibility(View.GONE);
                }
                if (holder2.loadFailLayout.isShown()) {
                    holder2.loadFailLayout.setVisibility(View.GONE);
                }
                break;
            // Paused look: the video frame stays visible (no cover), with the play icon and the
            // playing bar.
            case STATE_PAUSE:
                holder2.pauseButton.setVisibility(View.VISIBLE);
                holder2.pauseButton.setImageResource(R.drawable.icon_video_play);
                holder2.pauseButton.setTag(R.id.tag_state, "pause");
                holder2.videoCover.setVisibility(View.GONE);
                holder2.bottomPauseLayout.setVisibility(View.GONE);
                holder2.bottomPlayingLayout.setVisibility(View.VISIBLE);
                if (holder2.loadingLayout.isShown()) {
                    holder2.loadingLayout.setVisibility(View.GONE);
                }
                if (holder2.loadFailLayout.isShown()) {
                    holder2.loadFailLayout.setVisibility(View.GONE);
                }
                break;
            // Look after an error release: no cover and no button, with the load-fail overlay
            // shown.
            case STATE_RESET: {
                holder2.pauseButton.setVisibility(View.GONE);
                holder2.pauseButton.setImageResource(R.drawable.icon_video_play);
                holder2.pauseButton.setTag(R.id.tag_state, "init");
                holder2.videoCover.setVisibility(View.GONE);
                holder2.bottomPauseLayout.setVisibility(View.VISIBLE);
                holder2.bottomPlayingLayout.setVisibility(View.GONE);
                if (holder2.loadingLayout.isShown()) {
                    holder2.loadingLayout.setVisibility(View.GONE);
                }
                if (!holder2.loadFailLayout.isShown()) {
                    holder2.loadFailLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Look for an unavailable video, which the error tip inside the video view marks.
            case STATE_ERROR: {
                holder2.pauseButton.setVisibility(View.GONE);
                holder2.pauseButton.setImageResource(R.drawable.icon_video_play);
                holder2.pauseButton.setTag(R.id.tag_state, "init");
                holder2.videoCover.setVisibility(View.GONE);
                holder2.bottomPauseLayout.setVisibility(View.VISIBLE);
                holder2.bottomPlayingLayout.setVisibility(View.GONE);
                if (holder2.loadingLayout.isShown()) {
                    holder2.loadingLayout.setVisibility(View.GONE);
                }
                if (!holder2.loadFailLayout.isShown()) {
                    holder2.loadFailLayout.setVisibility(View.GONE);
                }
                //视频不可用，显示提示而不播放
                holder2.videoView.setVisibility(View.VISIBLE);
                holder2.videoView.showErrorTip(true, mActivity.getString(R.string.cannot_find_the_video));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sizes the view, attaches every listener and the shared controller, then starts loading from
     * the saved position.
     */
    private void playVideo(DYVideoView dyVideoView,
                           VideoStreamBean streamBean, TabRecommendVideoItemBean video) {
        //设置DYVideoview的宽高
        int width = DisPlayUtil.getScreenWidth(mActivity);

        // Fixed 16:9 box; for example a width of 1080 gives 607.5, cast to 607.
        double height = width * 9.0 / 16;
        dyVideoView.setViewSize(width, (int) height);

        dyVideoView.setVideoLayout(0);
        //设置DYVideoView的监听器
        dyVideoView.setOnPreparedListener(preparedListener);
        dyVideoView.setOnVideoSizeChangedListener(sizeChangedListener);
        dyVideoView.setOnErrorListener(errorListener);
        dyVideoView.setOnInfoListener(infoListener);
        dyVideoView.setOnCompletionListener(completionListener);
        dyVideoView.setOnProgressChangedListener(progressListener);

        //从数据结构中取得资源地址
        String videoPath = pickPlayUrl(streamBean);

        if (!TextUtils.isEmpty(videoPath)) {
            mediaController.setType(4);
            // A view can have only one parent, so the controller's previous container is emptied
            // before it is added here.
            ViewParent parent = mediaController.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
            currentHolder.controllerHolder.removeAllViews();
            currentHolder.controllerHolder.addView(mediaController);
            //绑定controller到videoview上
            dyVideoView.setMediaController(mediaController);
            dyVideoView.setVisibility(View.VISIBLE);
            HashMap<String, String> dynamicInfo = new HashMap<>();
            // Passes the saved position so playback resumes where it last stopped.
            dynamicInfo.put("last_playtime", String.valueOf(video.getPlayerPosition()));
            dyVideoView.setVideoPath(videoPath, false, dynamicInfo);
            MasterLog.f(logTag, "set video path to dyVideoView");
        } else {
            MasterLog.f(logTag, "videoPath is empty");
            // With no usable address, the spinner is replaced by the load-fail overlay.
            handler.obtainMessage(MSG_HIDE_BUFFERING).sendToTarget();
            handler.obtainMessage(MSG_SHOW_LOAD_FAIL).sendToTarget();
        }
    }

    /**
     * Tries normal, then high, then super definition and returns the first non-empty one, or null
     * when all three are empty.
     */
    private String pickPlayUrl(VideoStreamBean streamBean) {
        String playUrl = streamBean.getNormalDefinition();
        if (TextUtils.isEmpty(playUrl)) {
            playUrl = streamBean.getHighDefinition();
            if (TextUtils.isEmpty(playUrl))
                playUrl = streamBean.getSuperDefinition();
        }
        return TextUtils.isEmpty(playUrl) ? null : playUrl;
    }

    public void onVisibleItemsChanged(int firstVisiableItem, int lastVisiableITem) {
        MasterLog.g(logTag, "firstVisiableItem:" + firstVisiableItem + " lastVisiableITem:" + lastVisiableITem + " mItemPosition:" + itemPosition);
        // Keeps the player only for positions first-1 through last-1. Example: first 3 and last 7
        // keep positions 2 to 6, while 1 or 7 releases it.
        if (itemPosition < firstVisiableItem - 1 || itemPosition > lastVisiableITem - 1) {
            // Uses the thread-pool release path and shows no fail overlay.
            releasePlayer(false, false);
        }
    }


    /**
     * Releases right away on the calling thread and leaves the item in its initial state.
     */
    public void stopPlayback() {
        releasePlayer(true, false);
    }

    /**
     * Returns false with a toast when disconnected. On a mobile network it returns true if the
     * float setting is off, the traffic use was confirmed, Config reports isNetWork, or the dialog
     * is already showing; otherwise it shows the no-wifi dialog and returns false. Other network
     * types return true.
     */
    private boolean checkNetworkForPlayback() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni != null && ni.isConnected()) {

            String networkStatus = ni.getTypeName();
            if (networkStatus.equalsIgnoreCase("WIFI")) {
                MasterLog.g(logTag, "networkstatus is wifi");
            } else if (networkStatus.equalsIgnoreCase("MOBILE")) {
                MasterLog.g(logTag, "networkstatus is mobile");
                if (!SoraApplication.getInstance().getFloatEnabled()) {
                    return true;
                }

                if (playerDialogManager == null) {
                    playerDialogManager = new PlayerDialogManager(mActivity);
                }

                if (playerDialogManager.isFlowConfirmed()) {
                    return true;
                }

                if (Config.getInstance(mActivity).isNetWork() || playerDialogManager.isFlowDialogShowing()) {
                    return true;
                }
                playerDialogManager.showNoWifiDialog();
                return false;
            }
            return true;
        } else {
            ToastUtils.show(R.string.network_not_available);
            return false;
        }
    }

    /**
     * False whenever no item is bound.
     */
    public boolean isPlaying() {
        return currentHolder != null && currentHolder.videoView.isPlaying();
    }


    /**
     * Reports only while an item is bound, using the bean and position passed in, and swallows any
     * exception thrown while building or sending the point.
     */
    private void reportDot(String action, TabRecommendVideoItemBean videoBean, int position, String stat) {
        try {
            if (currentVideo != null) {
                PointManager.getInstance().dot(action, DotUtil.buildVideoParams(position, videoBean.getHasId(),
                        videoBean.getRankType(), videoBean.getRankPos(), videoBean.getRecomType(), stat));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends whether the bound video was playing at the danmu tap, with the bound position and the
     * bound video's ids; exceptions are swallowed.
     */
    private void reportRecommendMsg(String isOn) {
        try {
            if (currentVideo != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("is_on", isOn);
                params.put("pos", String.valueOf(itemPosition));
                params.put("vid", currentVideo.getHasId());
                params.put("rt", currentVideo.getRankType());
                params.put("rpos", currentVideo.getRankPos());
                params.put("sub_rt", currentVideo.getRecomType());

                PointManager.getInstance().dot("click_recommend_recom_video_msg|page_video", DotUtil.mapToJson(params));
            }
        } catch (Exception e) {

        }
    }


}
