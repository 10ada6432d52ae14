/*
 * Plays one recorded video screen. requestReload fetches the stream addresses, pickUrl chooses a
 * definition and play hands it to DYVideoView; the prepared, info, error and completion callbacks
 * update the controls and fan out to every IPlayerStateListener. loadVideoInfo runs in parallel,
 * binds the details and then joins the danmu room, whose member info sets the collected and
 * subscribed state in both widgets. Completion loads the end recommendations; UI events from both
 * widgets come back through onUiEvent. Playback state is carried in prepared, pausedByUser,
 * startPosition and playUrl, which onPause and onResume read to decide whether to resume.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.player.widget.DYVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.Dot.VideoWatchTask;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.VideoHistoryManager;
import tv.douyu.control.manager.danmuku.VideoDanmuManager;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.model.bean.VideoStreamBean;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.view.eventbus.ShowEndRecoVideoEvent;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;
import tv.douyu.view.mediaplay.UIVODInfoWidget;
import tv.douyu.view.view.videoplay.UIVideoPlayerInfoWidget;

/**
 * Plays one recorded video (by its hash id, the "vid" extra) with the video controls, above the
 * video's details (UIVODInfoWidget: title, author, collect, share, subscribe). The stream
 * addresses and the details are asked from the API and the definition picked in the player
 * settings is played; the listeners (the watch statistics among them) hear each change of the
 * playback state. With the details the video's danmu room is joined (VideoDanmuManager, the
 * servers the details name): its member info tells the details and the top bar whether the video
 * is collected, and the details whether the author is subscribed; the room is left with the screen.
 * When the video ends, the end view shows over the player with the author and four recommended
 * videos; a recommended video opens in a new player.
 * A tap on the video shows or hides the controls over it.
 */
public class VideoPlayerActivity extends FragmentActivity implements UIPlayerInfoWidget.UIInfoListener {

    public static final String EXTRA_VID = "vid";
    public static final String EXTRA_POSITION = "currentPositon";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_LIST_POSITION = "listPosition";

    /** Playback state of the video screen, as the statistics follow it. */
    public interface IPlayerStateListener {
        /**
         * The listener is told true when playback starts, after preparation or on resume.
         */
        void onPlayChanged(boolean play);

        void onPauseChanged(boolean pause);

        void onPlayerStop();

        /**
         * Called with the video id each time new stream addresses arrive, before the chosen
         * address is played.
         */
        void onPointIdLoaded(String rid);

        /**
         * Called only when the address about to play differs from the last one, before the player
         * is given it.
         */
        void onVideoUrlChanged(String url);

        void onVideoStart(String url);

        void onBufferingStart();

        void onBufferingEnd();

        void onProgressChanged();
    }

    private DYVideoView videoView;
    private UIVideoPlayerInfoWidget infoWidget;
    private UIVODInfoWidget vodInfoWidget;
    private VideoDanmuManager danmuManager;
    private PlayerDialogManager playerDialogManager;

    private String vid;
    /**
     * A one-shot seek target: requestReload fills it from the current position and onPrepared
     * seeks to it and then resets it to 0, so a later preparation without a reload starts from the
     * beginning.
     */
    private long startPosition;
    private String playUrl;
    private VideoDetailsBean videoBean;
    /**
     * False from each play call until onPrepared. requestReload and onResume use it to tell
     * whether the player has a position to read and a video to resume.
     */
    private boolean prepared;
    /**
     * Set by an explicit pause or by completion, and cleared by startPlayback. onResume restarts
     * playback only while it is false, so a finished video stays on the end view.
     */
    private boolean pausedByUser;
    /**
     * Every state callback iterates this list in order. It is filled once in onCreate with the
     * watch-statistics task.
     */
    private final List<IPlayerStateListener> stateListeners = new ArrayList<>();

    /**
     * Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK
     * on Android, so a service or application context still works here.
     */
    public static void start(Context context, String hashId) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VID, hashId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opened from a video list: from tells which list, position the item in it. */
    public static void start(Activity activity, String hashId, int from, long position) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VID, hashId);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_LIST_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep-screen-on stops the display from sleeping during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);
        videoView = (DYVideoView) findViewById(R.id.video_player_view);
        infoWidget = (UIVideoPlayerInfoWidget) findViewById(R.id.video_player_info_widget);
        infoWidget.setListener(this);
        vodInfoWidget = (UIVODInfoWidget) findViewById(R.id.vod_info_widget);
        vodInfoWidget.setListener(this);

        vid = getIntent().getStringExtra(EXTRA_VID);
        vodInfoWidget.setVideoId(vid);
        startPosition = getIntent().getLongExtra(EXTRA_POSITION, 0);
        stateListeners.add(new VideoWatchTask());
        playerDialogManager = new PlayerDialogManager(this);
        // The manager is shared through getInstance. This screen installs danmaListener, which is
        // already built because field initializers run before onCreate, and onDestroy removes it
        // again.
        danmuManager = VideoDanmuManager.getInstance();
        danmuManager.setListener(danmaListener);
        danmuManager.registerDanmuListener();

        videoView.setOnPreparedListener(new DYVideoView.OnPreparedListener() {
            @Override
            public void onPrepared() {
                prepared = true;
                infoWidget.setLoadFailVisible(false);
                // Example: a reload at position p sets startPosition = p. The next preparation
                // seeks to p and zeroes it, so it applies once only.
                if (startPosition > 0) {
                    videoView.seekTo(startPosition);
                    startPosition = 0;
                }
                for (IPlayerStateListener listener : stateListeners) {
                    listener.onVideoStart(playUrl);
                    listener.onPlayChanged(true);
                }
            }
        });
        videoView.setOnInfoListener(new DYVideoView.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int extra) {
                for (IPlayerStateListener listener : stateListeners) {
                    // Each listener hears 701 as buffering start and 702 as buffering end; every
                    // other code is ignored but still reported as handled.
                    if (what == 701) {
                        listener.onBufferingStart();
                    } else if (what == 702) {
                        listener.onBufferingEnd();
                    }
                }
                return true;
            }
        });
        videoView.setOnErrorListener(new DYVideoView.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                infoWidget.setLoadFailVisible(true);
                return true;
            }
        });
        videoView.setOnCompletionListener(new DYVideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Marking the stop as user-made keeps onResume from restarting the finished video
                // behind the end view.
                pausedByUser = true;
                notifyStop();
                loadEndRecommend();
            }
        });
        // The stream request and the details request run independently. Either can finish first,
        // and the end view needs only the details.
        requestReload();
        loadVideoInfo();
    }

    /** The video's title, author and the rest of its details, for the controls and the details. */
    private void loadVideoInfo() {
        vodInfoWidget.updateViewStatusForId(vid);
        APIHelper.getInstance().getVidInfo(vid, new DefaultCallback<VideoDetailsBean>() {
            @Override
            public void onSuccess(VideoDetailsBean bean) {
                super.onSuccess(bean);
                // A result that arrives after the screen started finishing, or with no details,
                // leaves everything untouched.
                if (isFinishing() || bean == null) {
                    return;
                }
                videoBean = bean;
                // the watch history's 视频 tab lists it, the latest first
                VideoHistoryManager.getInstance().saveVideoAsync(vid, bean);
                infoWidget.setTitle(bean.getVideoTitle());
                vodInfoWidget.setVideoBean(bean);
                // after the details are bound: the member info of the login updates them. The
                // manager keeps one room and refuses to connect while in one, so the room of a
                // player below (this video opened from its recommendations) is left first.
                danmuManager.disconnect();
                danmuManager.connect(vid, bean.getServers());
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (!isFinishing()) {
                    vodInfoWidget.showError();
                }
            }
        });
    }

    /** The end view: the author and four videos recommended after this one. */
    private void loadEndRecommend() {
        // Without details there is no category or author to ask with, so a video whose details
        // failed never gets an end view.
        if (videoBean == null) {
            return;
        }
        APIHelper.getInstance().getEndRecommend(videoBean.getCid2(), videoBean.getAuthorUid(), vid, new DefaultListCallback<ShowEndRecoVideoBean>() {
            @Override
            public void onSuccess(List<ShowEndRecoVideoBean> list) {
                super.onSuccess(list);
                if (!isFinishing()) {
                    infoWidget.setShowEndData(videoBean, list);
                }
            }
        });
    }

    /** A recommended video tapped in the end view of the player on top opens in its own player; players below don't hear it. */
    public void onEvent(ShowEndRecoVideoEvent event) {
        // Only the topmost resumed player is registered, at priority 1, because players register
        // in onResume and unregister in onPause. Cancelling here stops lower-priority subscribers
        // from also opening the video. Because this is an Activity, start adds no new-task flag.
        EventBus.getDefault().cancelEventDelivery(event);
        start(this, event.getBean().getHash_id());
    }

    /** Asks for the stream addresses again and plays from where the video was. */
    public void requestReload() {
        // With no id there is nothing to request, so the screen closes.
        if (TextUtils.isEmpty(vid)) {
            ToastUtils.show("视频不存在");
            finish();
            return;
        }
        // Remembers where playback was, so a definition change continues from the same point.
        // Before the first preparation the intent's start position is kept.
        if (prepared) {
            startPosition = videoView.getCurrentPos();
        }
        APIHelper.getInstance().getAppPlayer(vid, new DefaultCallback<VideoStreamResp>() {
            @Override
            public void onSuccess(VideoStreamResp resp) {
                super.onSuccess(resp);
                if (isFinishing()) {
                    return;
                }
                // A missing response or stream section is shown as a load failure, just like a
                // request failure.
                VideoStreamBean stream = resp == null ? null : resp.getVideoStreamBean();
                if (stream == null) {
                    infoWidget.setLoadFailVisible(true);
                    return;
                }
                infoWidget.setDefinitionData(stream);
                for (IPlayerStateListener listener : stateListeners) {
                    listener.onPointIdLoaded(vid);
                }
                play(pickUrl(stream));
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (!isFinishing()) {
                    infoWidget.setLoadFailVisible(true);
                }
            }
        });
    }

    /** The address of the definition chosen in the settings; the best one there is otherwise. */
    private String pickUrl(VideoStreamBean stream) {
        // Examples: setting 1 with a high address plays high. Setting 1 without one falls through
        // to super, then high, then normal. Setting 0 with an empty normal also tries super first.
        // Any other setting goes straight to super, high, normal. The result can still be empty
        // when all three are, which play shows as a failure.
        String normal = stream.getNormalDefinition();
        String high = stream.getHighDefinition();
        String superDef = stream.getSuperDefinition();
        switch (Config.getInstance(this).getVideosResolution()) {
            case 0:
                if (!TextUtils.isEmpty(normal)) {
                    return normal;
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(high)) {
                    return high;
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(superDef)) {
            return superDef;
        }
        return !TextUtils.isEmpty(high) ? high : normal;
    }

    private void play(String url) {
        if (TextUtils.isEmpty(url)) {
            infoWidget.setLoadFailVisible(true);
            return;
        }
        if (!TextUtils.equals(url, playUrl)) {
            for (IPlayerStateListener listener : stateListeners) {
                listener.onVideoUrlChanged(url);
            }
        }
        // The address is recorded and prepared is reset before the path is set, so onPrepared and
        // the URL comparison see the new stream.
        playUrl = url;
        prepared = false;
        // The second argument passes the danmaku setting from Config along with the address.
        videoView.setVideoPath(url, Config.getInstance(this).isDanmakuOn());
    }

    /** Goes on playing (after a pause or after the mobile-data question was answered). */
    public void startPlayback() {
        pausedByUser = false;
        // No address means no stream was ever loaded, so the whole request is made instead of
        // starting an empty player.
        if (playUrl == null) {
            requestReload();
            return;
        }
        videoView.start();
        for (IPlayerStateListener listener : stateListeners) {
            listener.onPlayChanged(true);
        }
    }

    public void pausePlayback() {
        pausedByUser = true;
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // Listeners hear the pause even when the player was not playing.
        for (IPlayerStateListener listener : stateListeners) {
            listener.onPauseChanged(true);
        }
    }

    /** Called after the user chose to play over mobile data. */
    public void checkUnicomFlow() {
        ToastUtils.show(getString(R.string.video_mobile_data_tip));
    }

    private void notifyStop() {
        for (IPlayerStateListener listener : stateListeners) {
            listener.onPlayerStop();
        }
    }

    @Override
    public void onUiEvent(int type, Object object, int msg1, int msg2) {
        // Event types are compared as the widgets send them. Some are plain codes and some are
        // view ids of the tapped button, which is why both appear in one branch.
        if (type == 16384) {
            // replay from the end view
            videoView.seekTo(0);
            startPlayback();
        } else if (type == 16385 || type == R.id.back_view || type == R.id.back_layout) {
            finish();
        } else if (type == 2105) {
            // another definition was chosen
            requestReload();
        } else if (type == 16386 || type == 16387 || type == R.id.coll_top_btn) {
            // collect / uncollect from the end view or the top bar, through the details widget
            vodInfoWidget.toggleCollect(1);
        } else if (type == 16388 || type == R.id.share_top_btn) {
            vodInfoWidget.share();
        } else if (type == 16389 || type == 16390) {
            vodInfoWidget.toggleSubscribe();
        } else if (type == 2107 || type == 2108) {
            // the details widget collected / uncollected the video
            infoWidget.setCollected(type == 2107);
        } else if (type == 12288 || type == 12289) {
            // the details widget subscribed to / unsubscribed from the author
            infoWidget.setShowEndViewHasSub(type == 12288);
        } else if (type == R.id.error_retry) {
            loadVideoInfo();
        } else if (type == 2101 && object instanceof MotionEvent
                && ((MotionEvent) object).getActionMasked() == MotionEvent.ACTION_UP) {
            // a tap on the video shows the controls (or hides them when they are shown)
            infoWidget.hideRightOrToggleInfo();
        }
    }

    @Override
    public void onEventResult(int type, boolean success) {
    }

    @Override
    public void onSecondaryEventResult(int type, boolean success) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here together with registering in onResume means only the visible player
        // receives recommendation events.
        EventBus.getDefault().unregister(this);
        // pausedByUser is left as it was, so a video the system paused resumes in onResume while a
        // user-paused one does not.
        if (videoView.isPlaying()) {
            videoView.pause();
            for (IPlayerStateListener listener : stateListeners) {
                listener.onPauseChanged(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // above the live rooms' players, which open the recommended video too
        EventBus.getDefault().register(this, 1);
        if (prepared && !pausedByUser && !videoView.isPlaying()) {
            startPlayback();
        }
    }

    /** The video's danmu room: member info for the details; messages and the bind-phone prompt as the live rooms answer them. */
    private final VideoDanmuManager.VideoDanmaListener danmaListener = new VideoDanmuManager.VideoDanmaListener() {
        @Override
        public void onMessage(String msg) {
            ToastUtils.show(msg);
        }

        @Override
        public void onDanmuAdded(HistoryDanmuBean danmuDetailBean) {
        }

        @Override
        public void onDanmuShown(HistoryDanmuBean danmuDetailBean) {
        }

        @Override
        public void onUnmuted() {
        }

        @Override
        public void onMuteState(String muteType, String muteTimeDesc) {
        }

        @Override
        public void onMaxLengthChanged(int maxLength) {
        }

        @Override
        public void onMemberInfo(VideoMemberInfo info) {
            // Member info arriving after the screen started finishing is ignored.
            if (!isFinishing()) {
                vodInfoWidget.setVideoMemberInfo(info);
                // the top bar's collect button (and the end view) follow the same member info
                if (info != null) {
                    // The same member info sets both widgets: getIcl equal to "1" marks the video
                    // collected and getIs equal to "1" marks the author subscribed. Any other
                    // value, including null, clears them.
                    infoWidget.setCollected(TextUtils.equals(info.getIcl(), "1"));
                    infoWidget.setShowEndViewHasSub(TextUtils.equals(info.getIs(), "1"));
                }
            }
        }

        @Override
        public void onPhoneBindRequired() {
            playerDialogManager.showMobileBindDialog(false, VideoPlayerActivity.class.getName(), null);
        }
    };

    @Override
    protected void onDestroy() {
        // The room is left before the listener is removed, so any callback during the disconnect
        // still reaches this screen. Listeners hear the stop before the player is torn down.
        danmuManager.disconnect();
        danmuManager.setListener(null);
        notifyStop();
        videoView.stopPlayback();
        videoView.release();
        super.onDestroy();
    }
}
