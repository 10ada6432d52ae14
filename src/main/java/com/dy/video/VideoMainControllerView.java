/*
 * Bottom control bar for video recording. It inflates its layout, wires the abandon, commit and
 * circular progress buttons to one click handler, and forwards taps to a VideoControllerListener
 * given through setListener. Two private state fields decide what a tap means: abandonState makes
 * the abandon button a two-tap delete, and commitState picks between the upload and finish
 * callbacks. The owner drives the view from outside through setAbandonVisible, setCommitBtnState,
 * setCommitEnabled, updateProgressIcon and setTime, and resetCommitButton returns everything to
 * the ready layout. Taps that arrive before a listener is set only change local state and are
 * otherwise dropped.
 */
package com.dy.video;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DateUtils;

public class VideoMainControllerView extends RelativeLayout implements View.OnClickListener {

    //根据是否需要放弃按钮的显示，来联动变换显示内容
    private enum AbandonState {
        NONE, SHOW, CONFIRM;
    }

    /**
     * Set through setCommitBtnState; onClick reads it to decide which listener callback the commit
     * button fires.
     */
    public enum CommitState {
        NONE,//隐藏
        UPLOAD,//显示上传
        FINISH;//显示完成
    }

    private ImageView abandonButton;//放弃按钮
    private ImageView commitButton;//提交按钮
    private TextView timeText;
    private CircularProgressBar progressBar; //圆形暂停/开始按钮

    private AbandonState abandonState = AbandonState.NONE;
    /**
     * Starts as UPLOAD, the same state resetCommitButton restores, so a commit tap before any
     * setCommitBtnState call goes to onUploadClick.
     */
    private CommitState commitState = CommitState.UPLOAD;
    private Context context;

    public VideoMainControllerView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public VideoMainControllerView(Context context) {
        this(context, null);
    }

    public VideoMainControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's views directly to this
        // RelativeLayout, so the findViewById calls below resolve against it. The abandon button
        // starts hidden to match abandonState NONE, and the time text starts empty.
        LayoutInflater.from(context).inflate(R.layout.layout_video_main_controller, this);
        abandonButton = (ImageView) findViewById(R.id.btnAbandon);
        abandonButton.setOnClickListener(this);
        abandonButton.setVisibility(GONE);
        commitButton = (ImageView) findViewById(R.id.btnCommit);
        commitButton.setOnClickListener(this);
        progressBar = (CircularProgressBar) findViewById(R.id.progressBar);
        progressBar.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.txtVideoTime);
        timeText.setText("");
    }

    private VideoControllerListener listener;

    public void setListener(VideoControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //放弃按钮的状态改变和点击回调分发
            case R.id.btnAbandon:
                // In NONE a tap does nothing. The first tap in SHOW only swaps the icon and plays
                // the animator, which runs twice because its repeat count is 1. Only a tap in
                // CONFIRM reaches the listener, and the state stays CONFIRM afterwards until
                // setAbandonVisible or resetAbandonButton changes it.
                switch (abandonState) {
                    case SHOW://第一次点击，弹起新图标
                        abandonButton.setImageResource(R.drawable.v_confirm_delete);
                        abandonState = AbandonState.CONFIRM;
                        ObjectAnimator o = AnimUtil.createAnimator(abandonButton, 3.0F);
                        o.setRepeatCount(1);
                        o.start();
                        break;
                    case CONFIRM://第二次点击，通知进行删除操作
                        if (listener != null) {
                            listener.onAbandonConfirm();
                        }
                        break;
                }
                break;
            //提交按钮的点击事件处理
            case R.id.btnCommit:
                // NONE fires no callback; the button is also GONE in that state.
                switch (commitState) {
                    case UPLOAD://上传
                        if (listener != null) {
                            listener.onUploadClick();
                        }
                        break;
                    case FINISH:
                        if (listener != null) {
                            listener.onCommitClick();
                        }
                        break;
                }
                break;
            case R.id.progressBar://暂停/开始按钮
                if (listener != null) {
                    listener.onProgressBarClick();
                }
                break;
        }
    }

    /**
     * Returns the bar to its ready layout: abandon hidden with its first icon, commit enabled and
     * showing the upload icon, and the progress button showing the start icon.
     */
    public void resetCommitButton() {
        resetAbandonButton();
        commitState = CommitState.UPLOAD;
        commitButton.setImageResource(R.drawable.v_upload);
        commitButton.setVisibility(VISIBLE);
        commitButton.setEnabled(true);
        updateProgressIcon(VideoRecorderShell.RecorderState.STATE_READY);
    }

    public void updateProgressIcon(VideoRecorderShell.RecorderState state) {
        // Ready and paused share the start icon; only the recording state shows the pause icon.
        switch (state) {
            case STATE_READY://准备状态
                progressBar.setBackgroundResource(R.drawable.v_start);
                break;
            case STATE_RECORDING://录制状态
                progressBar.setBackgroundResource(R.drawable.v_pause);
                break;
            case STATE_PAUSE://暂停状态
                progressBar.setBackgroundResource(R.drawable.v_start);
                break;
        }
    }

    /**
     * 显示放弃按钮
     */
    public void setAbandonVisible(boolean show) {

        abandonButton.setVisibility(show ? VISIBLE : GONE);
        // Showing the button puts it in SHOW, so the next tap only asks for confirmation. The icon
        // is not reset here, so a button that was left with the confirm icon keeps that image.
        abandonState = show ? AbandonState.SHOW : AbandonState.NONE;
    }

    /**
     * 把放弃按钮还原成初始状态
     */
    public void resetAbandonButton() {
        abandonState = AbandonState.NONE;
        abandonButton.setImageResource(R.drawable.v_abandon);
        abandonButton.setVisibility(GONE);
    }

    /**
     * 更新提交按钮的显示内容
     */
    public void setCommitBtnState(CommitState state) {
        // The state is stored before the switch, so onClick routes the next tap by the new state
        // even when it is NONE.
        commitState = state;
        switch (state) {
            case NONE:
                commitButton.setVisibility(GONE);
                break;
            case UPLOAD:
                commitButton.setVisibility(VISIBLE);
                commitButton.setImageResource(R.drawable.v_upload);
                break;
            case FINISH:
                commitButton.setVisibility(VISIBLE);
                commitButton.setImageResource(R.drawable.v_commit);
                break;
        }
    }

    /**
     * 设置按钮录制完成按钮是否可点击
     */
    public void setCommitEnabled(boolean enabled) {
        // Sets the finish or disabled icon whatever commitState is. Calling it while the state is
        // UPLOAD therefore replaces the upload icon without changing which callback a tap fires.
        commitButton.setEnabled(enabled);
        commitButton.setImageResource(enabled?R.drawable.v_commit:R.drawable.v_commit_disable);
    }

    /**
     * 更新录制时间
     *
     * @param time 毫秒
     */
    public void setTime(int time) {
        // time is in milliseconds and is cut to whole seconds before formatting; for example,
        // 65400 becomes 65. Any value from 1 to 999 still shows the text with 0 seconds, while 0
        // or less hides it. The progress bar always gets the raw millisecond value.
        if (time > 0) {
            timeText.setText(DateUtils.formatSeconds(time / 1000));
            timeText.setVisibility(VISIBLE);
        } else {
            timeText.setVisibility(GONE);
        }
        progressBar.setProgress(time);
    }

    public interface VideoControllerListener {
        //进度条（暂停/开始按钮）点击
        public void onProgressBarClick();
        //放弃录制二次确认
        public void onAbandonConfirm();
        //上传按钮点击
        public void onUploadClick();
        //完成按钮点击
        public void onCommitClick();
    }

}
