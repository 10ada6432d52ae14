/*
 * Full-window overlay for video playback, with a top bar, a bottom bar, a load-fail panel, an
 * end-of-video recommendation view and a lazily built settings dialog. User actions from these
 * views are turned into integer event codes and forwarded to the single UIInfoListener given to
 * setListener. Bar visibility is tracked by infoShowing and guarded by infoLocked. Show and hide
 * requests go through a Handler whose queue is cleared on each request, so a shown bar hides
 * itself 5 s later unless a newer request replaces the pending hide. Child views are looked up in
 * onFinishInflate, so the methods that touch them must run after inflation.
 */
package tv.douyu.view.view.videoplay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.view.dialog.VideoPlayerSettingDialog;
import tv.douyu.view.mediaplay.UIEventListener;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;
import tv.douyu.view.view.AbsShowEndView;
import tv.douyu.view.view.ShowEndViewVideo;

public class FullWindowVideoPlayerInfoWidget extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private ShowEndViewVideo showEndView;
    private UIVideoPlayerTopWidget topWidget;
    private UIVideoPlayerBottomWidget bottomWidget;

    private View contentView;

    private View loadFailView;

    /**
     * Built on the first settings click and reused afterwards; hideInfoView dismisses it when it
     * is open.
     */
    private VideoPlayerSettingDialog settingDialog;

    /**
     * 信息视图是否正在显示
     */
    private boolean infoShowing = false;

    /**
     * 信息视图是否被绝对锁定显示，false的话，可以自动隐藏
     */
    private boolean infoLocked = false;

    /**
     * 添加事件响应
     */
    private UIPlayerInfoWidget.UIInfoListener infoListener;

    /**
     * These two codes are the messages this class itself queues; the handler's default branch
     * passes any other code to infoListener unchanged.
     */
    private final static int MSG_AUTO_HIDE = 1;
    private final static int MSG_SHOW_INFO = 2;

    private static final long INFO_HIDE_DELAY = 5000L;

    // 用消息的形式，让view的触发切换取消之前总是未执行完的逻辑
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_HIDE:
                    toggleInfoView(true);
                    break;
                case MSG_SHOW_INFO:
                    toggleInfoView(false);
                    break;
                default:
                    if (infoListener != null) {
                        infoListener.onUiEvent(msg.what, msg.obj, msg.arg1, msg.arg2);
                    }
                    break;
            }
        }
    };

    public FullWindowVideoPlayerInfoWidget(Context context) {
        super(context);
        this.context = context;
    }

    public FullWindowVideoPlayerInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FullWindowVideoPlayerInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setListener(UIPlayerInfoWidget.UIInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate() so the child views exist and findViewById can resolve
        // them.
        initViews();
    }

    private void initViews() {
        showEndView = (ShowEndViewVideo) findViewById(R.id.video_show_end_view);
        // Each callback sends a fixed event code with null obj and zero args, and sends nothing
        // when no listener is set; onSubscribe and onCollect choose one of two codes from their
        // flag.
        showEndView.setVideoEvent(new AbsShowEndView.ShowEndEventListener.VideoEvent() {
            @Override
            public void onReplay() {
                if (null != infoListener) {
                    infoListener.onUiEvent(16384, null, 0, 0);
                }
            }

            @Override
            public void onSubscribe(boolean subscribe) {
                if (subscribe) {
                    if (null != infoListener) {
                        infoListener.onUiEvent(16389, null, 0, 0);
                    }
                } else {
                    if (null != infoListener) {
                        infoListener.onUiEvent(16390, null, 0, 0);
                    }
                }
            }

            @Override
            public void onCollect(boolean collect) {
                if (collect) {
                    if (null != infoListener) {
                        infoListener.onUiEvent(16386, null, 0, 0);
                    }
                } else {
                    if (null != infoListener) {
                        infoListener.onUiEvent(16387, null, 0, 0);
                    }
                }
            }

            @Override
            public void onBack() {
                if (null != infoListener) {
                    infoListener.onUiEvent(16385, null, 0, 0);
                }
            }

            @Override
            public void onShare() {
                if (null != infoListener) {
                    infoListener.onUiEvent(16388, null, 0, 0);
                }
            }
        });

        topWidget = (UIVideoPlayerTopWidget) findViewById(R.id.player_top_widget);
        topWidget.setupForFullWindow();

        contentView = findViewById(R.id.full_window_video_player_content);
        contentView.setOnClickListener(this);

        bottomWidget = (UIVideoPlayerBottomWidget) findViewById(R.id.player_bottom_widget);

        // One instance serves both bars, so every bar event passes through the same switch in
        // MyEventListener.
        MyEventListener listener = new MyEventListener();
        topWidget.setListener(listener);
        bottomWidget.setListener(listener);

        loadFailView = findViewById(R.id.load_fail_layout);
        findViewById(R.id.bt_load_fail_content).setOnClickListener(this);

        // infoLocked is still false here, so the bars start GONE at once, with no animation.
        hideInfoView();
    }


    /**
     * Does nothing while locked. Otherwise it settles any running animation, then sets both bars
     * GONE directly without animating. It leaves the handler queue untouched.
     */
    public void hideInfoView() {
        if (infoLocked) {
            return;
        }
        infoShowing = false;
        // Settling first marks the bar as settled, so a late animation-end callback does not
        // override the GONE set just below.
        topWidget.settleVisibility();
        topWidget.setVisibility(GONE);
        bottomWidget.settleVisibility();
        bottomWidget.setVisibility(GONE);
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
    }

    /**
     * The lock is set before the queue is cleared, so no pending auto-hide can run. showInfoView
     * ignores the lock, so the bars stay up until resumeInfo or restoreInfoState clears it,
     * because hide and toggle return early while locked.
     */
    public void pauseInfo() {
        infoLocked = true;
        handler.removeCallbacksAndMessages(null);
        showInfoView();
    }

    /**
     * Unlocks, then hides the bars at once with no animation and schedules nothing.
     */
    public void resumeInfo() {
        infoLocked = false;
        hideInfoView();
    }

    /**
     * Runs only when not locked. Passing true animates both bars out and leaves nothing queued;
     * passing false shows them and queues MSG_AUTO_HIDE, which after INFO_HIDE_DELAY (5000 ms)
     * calls this method with true, so the bars hide again after 5 s.
     */
    public void toggleInfoView(boolean hide) {
        if (infoLocked) {
            return;
        }

        MasterLog.g("player", "toggleInfoView hide:" + hide);

        // Clearing first resets the auto-hide timer on each show. For example, a show at t=0
        // followed by another at t=3 s hides the bars at 8 s, not at 5 s.
        handler.removeCallbacksAndMessages(null);
        if (hide) {
            infoShowing = false;
            topWidget.settleVisibility();
            topWidget.animateVisibility(false);
            bottomWidget.settleVisibility();
            bottomWidget.animateVisibility(false);
        } else {
            showInfoView();
            handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, INFO_HIDE_DELAY);
        }
    }


    /**
     * Neither checks infoLocked nor queues an auto-hide; each caller decides both.
     */
    private void showInfoView() {
        infoShowing = true;
        topWidget.settleVisibility();
        topWidget.animateVisibility(true);
        bottomWidget.settleVisibility();
        bottomWidget.animateVisibility(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry button on the load-fail panel forwards a fixed event code to the listener.
            case R.id.bt_load_fail_content:
                if (infoListener != null) {
                    infoListener.onUiEvent(2106, null, 0, 0);
                }
                break;
        }
    }

    public void restoreInfoState() {
        // The lock is cleared before toggling, because toggleInfoView returns at once while
        // infoLocked is true.
        handler.removeCallbacksAndMessages(null);
        infoLocked = false;
        toggleInfoView(infoShowing);
    }

    public void setContentHidden(boolean isHidden) {
        // GONE also removes the content area from layout, not just from view.
        contentView.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }


    public void setTitle(String title) {
        if (null != topWidget) {
            topWidget.setTitle(title);
        }
    }

    /**
     * The show goes through the handler, after the queue is cleared, so it runs on a later loop
     * pass and nothing queued earlier can hide the bars again.
     */
    public void setLoadFailVisible(boolean isShow) {
        if (isShow) {
            loadFailView.setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            handler.obtainMessage(MSG_SHOW_INFO).sendToTarget();
        } else {
            loadFailView.setVisibility(View.GONE);
            // Hiding the panel also animates the bars out and clears the queue, unless they are
            // locked.
            toggleInfoView(true);
        }
    }


    public boolean isInfoShowing() {
        return infoShowing;
    }

    /**
     * Receives the id of the tapped bar view as the what code. Ids with no case are ignored.
     */
    public class MyEventListener implements UIEventListener {

        @Override
        public void onUiEvent(int what, Object obj, int arg1, int arg2) {
            switch (what) {
                case R.id.share_top_btn:
                    // Clearing the queue stops a queued MSG_SHOW_INFO or auto-hide from acting
                    // after the bars are hidden here.
                    handler.removeCallbacksAndMessages(null);
                    hideInfoView();
                    if (infoListener != null) {
                        infoListener.onUiEvent(what, null, 3, 1);
                    }
                    break;
                case R.id.back_view:
                    // Unlike the other cases, this one calls infoListener without a null check.
                    infoListener.onUiEvent(2102, null, 0, 0);
                    break;
                case R.id.view_player_config:
                    // The listener is handed over only when the dialog is created, so a later
                    // setListener call does not reach an existing dialog.
                    if (settingDialog == null) {
                        settingDialog = new VideoPlayerSettingDialog(context, R.style.setting_birthday_dialog);
                        settingDialog.setInfoListener(infoListener);
                    }
                    settingDialog.getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
                    // Hides the bars and drops any pending auto-hide before the dialog opens over
                    // the player.
                    toggleInfoView(true);
                    settingDialog.show();
                    break;
                case R.id.coll_top_btn:
                    infoListener.onUiEvent(R.id.coll_top_btn, null, 0, 0);
                    break;
            }

        }
    }

    /**************************************************************视频相关start**************************************************************/

    public void setCollected(boolean isCollected) {
        // Keeps the collected state of the top bar and the end view in step.
        topWidget.setCollected(isCollected);
        showEndView.setHasCollect(isCollected);
    }

    public void showShowEndView(VideoDetailsBean bean, List<ShowEndRecoVideoBean> listBeans) {
        // Needs exactly four recommendations. With a null argument or, for example, a list of
        // three, the call returns and the end view keeps its current visibility.
        if (null == bean || null == listBeans || listBeans.size() != 4) {
            return;
        }

        showEndView.setRecoData(listBeans);
        showEndView.setAvatar(bean.getOwnerAvatar());
        showEndView.setNickName(bean.getNickName());

        showEndView.setVisibility(VISIBLE);
    }

    public void hideShowEndView() {
        showEndView.setVisibility(GONE);
    }

    public void setShowEndViewHasSub(boolean isHasSub) {
        // showEndView is null until onFinishInflate runs, so this null check lets the call be made
        // before inflation.
        if (null != showEndView) {
            showEndView.setHasSub(isHasSub);
        }
    }

    public boolean isShowEndViewShowing() {
        if (null != showEndView) {
            return showEndView.getVisibility() == VISIBLE;
        } else {
            return false;
        }
    }


    /**************************************************************视频相关end**************************************************************/


}
