/*
 * Acts as a bottom action sheet for one video and handles every button in a single onClick, which
 * closes the sheet before acting. Edit opens the video editor with the bean, share hands the bean
 * to the delegate, and cancel just closes. Delete asks for confirmation, then calls the server and
 * tells the delegate only after the server succeeds.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dy.video.ModifyVideoInfoActivity;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.MyVideoReleaseBean;

/**
 * Bottom menu of one of "my videos": edit its information, share it, or delete it (after a
 * confirmation). The delegate hears a done deletion and the share choice. Videos not released
 * yet cannot be shared (restrictActions).
 */
public class VideoReleaseEditerDialog extends Dialog implements View.OnClickListener {

    public interface VideoEditerDelegate {
        void onDeleted(MyVideoReleaseBean bean);

        void onShare(MyVideoReleaseBean bean);
    }

    private MyVideoReleaseBean videoBean;
    private VideoEditerDelegate delegate;
    /**
     * Kept so the share button stays hidden even when restrictActions runs before the layout
     * exists.
     */
    private boolean restricted;

    public VideoReleaseEditerDialog(Context context) {
        super(context, R.style.MyDialogVipInfoStyle);
    }

    public void setDelegate(VideoEditerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setVideoBean(MyVideoReleaseBean videoBean) {
        this.videoBean = videoBean;
    }

    /** Leaves out the share action. */
    public void restrictActions() {
        restricted = true;
        // Before onCreate the view is not found and is null; the flag then hides the button in
        // onCreate.
        View share = findViewById(R.id.video_editer_share);
        if (share != null) {
            share.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_release_editer);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.video_editer_edit).setOnClickListener(this);
        findViewById(R.id.video_editer_share).setOnClickListener(this);
        findViewById(R.id.video_editer_delete).setOnClickListener(this);
        findViewById(R.id.video_editer_cancel).setOnClickListener(this);
        if (restricted) {
            findViewById(R.id.video_editer_share).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click, cancel included, closes the sheet first, and a missing bean stops there.
        dismiss();
        if (videoBean == null) {
            return;
        }
        if (id == R.id.video_editer_edit) {
            Intent intent = new Intent(getContext(), ModifyVideoInfoActivity.class);
            // The bean is passed as an intent extra, so MyVideoReleaseBean has to be serializable
            // or parcelable.
            intent.putExtra("view_bean", videoBean);
            getContext().startActivity(intent);
        } else if (id == R.id.video_editer_share) {
            if (delegate != null) {
                delegate.onShare(videoBean);
            }
        } else if (id == R.id.video_editer_delete) {
            confirmDelete(videoBean);
        }
    }

    private void confirmDelete(final MyVideoReleaseBean bean) {
        MyAlertDialog dialog = new MyAlertDialog(getContext());
        dialog.setCallback(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositiveClick() {
                delete(bean);
            }

            // The negative button does nothing, so declining leaves the video untouched. The sheet
            // itself was already closed.
            @Override
            public void onNegativeClick() {
            }
        });
        dialog.show();
        dialog.setMessage(getContext().getString(R.string.video_delete_confirm));
    }

    private void delete(final MyVideoReleaseBean bean) {
        // Hash id, video id and status all go to the server call. The sheet is already dismissed,
        // so the outcome is reported by toast and, on success, also to the delegate.
        APIHelper.getInstance().deleteVideo(bean.getHashId(), bean.getVideoId(), bean.getStatus(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(getContext().getString(R.string.video_delete_done));
                if (delegate != null) {
                    delegate.onDeleted(bean);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
