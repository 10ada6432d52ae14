/*
 * Lists the user's unpublished videos, showing either live upload progress or a review or
 * transcoding status for each row. bindItem picks one of two paths per bean: editable beans whose
 * status is not "-1" go to applyUploadState, which reads the attached WCSUploadTask or, without
 * one, the transcoding bean; the rest go to applyStatus, which maps the server status string to
 * text, icon and colours. Row taps and the per-row more button read the bean stored as a view tag
 * during binding and report back through VideoNoReleaseAdapterDelegate. One
 * VideoReleaseEditerDialog is created lazily and reused for every row.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinanetcenter.wcs.android.upload.WCSUploadTask;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.service.VideoUploadService;
import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.view.dialog.VideoReleaseEditerDialog;
import tv.douyu.view.view.CustomImageView;

public class VideoNoReleaseAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Held by reference as passed in, so the caller's list decides which rows exist; getItemCount
     * returns 0 while it is null.
     */
    private List<MyVideoReleaseBean> releases;
    private Context context;
    /**
     * Optional receiver of row taps and deletions; both are dropped while it is null.
     */
    private VideoNoReleaseAdapterDelegate delegate;
    /**
     * Created on the first more-button click and then reused, so later clicks only swap the bean
     * it shows.
     */
    private VideoReleaseEditerDialog editerDialog;

    public void setDelegate(VideoNoReleaseAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Finds the row's views once. The click listeners are attached here rather than in binding, so
     * they read the current bean from view tags instead of holding one.
     */
    class VideoNoReleaseHolder extends RecyclerView.ViewHolder {

        CustomImageView coverImage;
        ImageView moreButton;
        TextView durationText;
        TextView titleText;
        ProgressBar progressBar;
        TextView stateLeftText;
        TextView stateRightText;
        TextView speedText;
        /**
         * Set on every bind to the adapter position last bound to this holder.
         */
        int position;

        public VideoNoReleaseHolder(View itemView) {
            super(itemView);
            coverImage = (CustomImageView) itemView.findViewById(R.id.cover_img);
            moreButton = (ImageView) itemView.findViewById(R.id.imgv_more);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            stateLeftText = (TextView) itemView.findViewById(R.id.tv_state_left);
            stateRightText = (TextView) itemView.findViewById(R.id.tv_state_right_or_time);
            speedText = (TextView) itemView.findViewById(R.id.tv_speed);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        // The tag is set in bindItem; when the bound bean was null the tag is null
                        // and the tap is ignored.
                        if (v.getTag() != null) {
                            delegate.onItemClick((MyVideoReleaseBean) v.getTag());
                        }
                    }
                }
            });
            // The adapter itself handles the button and dispatches by view id in onClick.
            moreButton.setOnClickListener(VideoNoReleaseAdapter.this);
        }

    }

    public VideoNoReleaseAdapter(List<MyVideoReleaseBean> releases, Context context) {
        this.releases = releases;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VideoNoReleaseHolder createHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_video_no_release, null);
        return new VideoNoReleaseHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return releases == null ? 0 : releases.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VideoNoReleaseHolder) holder, position);
    }

    public void bindHolder(VideoNoReleaseHolder holder, int position) {
        holder.position = position;
        bindItem(position, holder);
    }

    private void bindItem(int position, VideoNoReleaseHolder holder) {
        // A null entry still sets the tag to null, but leaves every other view as an earlier bind
        // left it.
        MyVideoReleaseBean bean = releases.get(position);
        holder.itemView.setTag(bean);
        if (bean != null) {
            String coverUrl = bean.getPicSrc();
            if (TextUtils.isEmpty(coverUrl) && !TextUtils.isEmpty(bean.getCoverFilePath())) {
                coverUrl = "file://" + bean.getCoverFilePath();
            }

            ImageLoader.getInstance().loadImage(holder.coverImage, coverUrl);
            holder.moreButton.setTag(bean);
            String duringTextStr = bean.getDurationTime();
            // An empty duration hides the field, so a recycled row does not keep the previous
            // video's duration.
            if (TextUtils.isEmpty(duringTextStr)) {
                holder.durationText.setVisibility(View.GONE);
            } else {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(DateUtils.formatDuration(duringTextStr));
            }
            holder.titleText.setText(TextUtil.format(bean.getTitle()));
            // Empty status and "90" to "93" take the upload path. "-1" is editable but goes to
            // applyStatus so its failure text shows, as does every other status.
            if (isEditable(bean)&&!"-1".equals(bean.getStatus())) {//未转码时，展示内容
                WCSUploadTask task = bean.getUploadTask();
                holder.stateLeftText.setVisibility(View.GONE);
                holder.speedText.setVisibility(View.VISIBLE);
                if (task != null) {
                    // Statuses 0, 1 and 3 are the waiting, uploading and paused states labelled in
                    // applyUploadState, and only they show the bar.
                    if (task.getStatus() == 1 || task.getStatus() == 0 || task.getStatus() == 3) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        int progress = 0;
                        try {
                            // For example 25 of 200 bytes gives 12.5, truncated to 12. A zero
                            // total size gives NaN for 0/0.0 in double arithmetic, and the cast
                            // turns that into 0 without throwing.
                            progress = (int) ((task.getBytesWritten() / (double) task.getTotalSize()) * 100);
                        } catch (Exception e) {
                            progress = 0;
                        }
                        holder.progressBar.setProgress(progress);

                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    MasterLog.c("vicyangupload", "load task getStatus = " + task.getStatus() + " , getTotalSize= " + task.getTotalSize() + " ,getBytesWritten =" + task.getBytesWritten() + " , getSpeed = " + task.getSpeed());

                } else {
                    // Without an upload task the transcoding state sets the labels, so leftover
                    // speed and time text from a recycled row is cleared first.
                    holder.speedText.setText("");
                    holder.stateRightText.setText("");
                    holder.progressBar.setVisibility(View.GONE);
                }
                // Runs after the bar setup above and may hide or overwrite the same views, so its
                // choices win.
                applyUploadState(bean, holder);
            } else {//转码，显示状态
                holder.progressBar.setVisibility(View.GONE);
                holder.stateLeftText.setVisibility(View.VISIBLE);
                holder.speedText.setVisibility(View.GONE);
                holder.stateRightText.setVisibility(View.VISIBLE);
                String timeText = "";
                try {
                    // updateTime is in seconds; e.g. "100" gives 100000 ms, then 10000 ms (ten
                    // seconds) is taken off before formatting. A null or unparsable value leaves
                    // the text empty.
                    timeText = DateUtils.formatTime(Long.parseLong(bean.getUpdateTime())*1000  -  10000);
                } catch (Exception e) {

                }
                holder.stateRightText.setText(timeText);
                applyStatus(bean, holder);
            }
        }

    }
    // 是否可编辑
    public static boolean isEditable(MyVideoReleaseBean bean){
        // A null or empty status counts as editable, as do "90" to "93" and "-1"; the bean itself
        // must not be null.
        return  (  TextUtils.isEmpty(bean.getStatus()) ||
                "91".equals(bean.getStatus()) ||
                "92".equals(bean.getStatus()) ||
                "90".equals(bean.getStatus())||
                "93".equals(bean.getStatus())||
                "-1".equals(bean.getStatus()));
    }

    /**
     * Maps the server status string to the left label, its icon and colour, the title colour and
     * the row background. "0", "1", "2" and any unlisted value read "under review". "3"
     * (transcoding failed) and "4" (review not passed) get the failure icon, grey text and a
     * transparent background. "5" reads "approved", and "-1" asks the user to tap and edit.
     * Defaults are set first so each branch changes only what differs.
     */
    private void applyStatus(MyVideoReleaseBean bean, VideoNoReleaseHolder holder) {
        String statusStr = "";
        // Not initialised here; every branch of the chain below assigns it, as the compiler
        // requires before its use afterwards.
        int drawableRes;

        int textColor = R.color.text_color_black_light;


        int background = R.drawable.author_video_list_item_bg;
        int titleTextColor = R.color.text_color_black;

        String status = bean.getStatus();
        if ("0".equals(status)) {
            statusStr = "审核中";
            drawableRes = R.drawable.ic_my_video_wait;
            textColor = R.color.text_color_orange;
        } else if ("1".equals(status)) {
            statusStr = "审核中";
            drawableRes = R.drawable.ic_my_video_wait;
            textColor = R.color.text_color_orange;
        } else if ("2".equals(status)) {
            statusStr = "审核中";
            drawableRes = R.drawable.ic_my_video_wait;
            textColor = R.color.text_color_orange;
        } else if ("3".equals(status)) {
            drawableRes = R.drawable.ic_my_video_fail;
            background = R.color.transparent;
            statusStr = "转码失败"; //转码失败
            textColor = R.color.text_color_black_light;
            titleTextColor = R.color.text_color_black_light;



        } else if ("4".equals(status)) {
            drawableRes = R.drawable.ic_my_video_fail;
            background = R.color.transparent;
            statusStr = "审核不通过";
            textColor = R.color.text_color_black_light;
            titleTextColor = R.color.text_color_black_light;
        } else if ("5".equals(status)) {
            statusStr = "审核通过";
            drawableRes = R.drawable.ic_my_video_wait;
        } else if ("-1".equals(status)) {
            statusStr = "信息上传失败，点击编辑";
            drawableRes = R.drawable.ic_my_video_fail;
            titleTextColor = R.color.text_color_black_light;
        } else {
            statusStr = "审核中";
            drawableRes = R.drawable.ic_my_video_wait;
        }
        // The icon goes left of the label; the zeros mean no top, right or bottom drawable.
        holder.stateLeftText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        holder.stateLeftText.setTextColor(holder.stateLeftText.getContext().getResources().getColor(textColor));
        holder.stateLeftText.setText(statusStr);
        holder.titleText.setTextColor(holder.stateLeftText.getContext().getResources().getColor(titleTextColor));
        holder.itemView.setBackgroundResource(background);
    }

    /**
     * Sets the row for the upload path. Without an upload task it shows the transcoding state from
     * getTranscodingBean; with one it shows progress, wait, pause, speed, cancel or failure from
     * the task status. Both halves end by applying the row background and title colour.
     */
    private void applyUploadState(MyVideoReleaseBean bean, VideoNoReleaseHolder holder) {
        int drawableRes;
        String statusStr = "";

        int textColor = R.color.text_color_black;
        int background = R.drawable.author_video_list_item_bg;
        int titleTextColor = R.color.text_color_black;

        WCSUploadTask task = bean.getUploadTask();
        if (task == null) {
            int code = 0;
            // Any failure reading the transcoding state, such as a missing transcoding bean, falls
            // back to 0. That matches no case, so only the background and title colour are
            // applied.
            try {
                code = bean.getTranscodingBean().getStatus();
            } catch (Exception e) {
                code = 0;
            }
            //转码状态
            switch (code) {
                // 91 is "clipping in progress": the right label shows that text and the bar shows
                // the transcoding progress.
                case 91:
                    holder.stateLeftText.setVisibility(View.GONE);
                    holder.speedText.setVisibility(View.GONE);
                    holder.stateRightText.setText("剪辑中");
                    int progress = 0;
                    try {
                        progress = bean.getTranscodingBean().getProgress();
                    } catch (Exception e) {
                        progress = 0;
                    }
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.speedText.setVisibility(View.INVISIBLE);
                    holder.progressBar.setProgress(progress);
                    background = R.color.transparent;
                    titleTextColor = R.color.text_color_black;
                    break;
                // 92 is "clip failed", with the failure icon and grey text.
                case 92:
                    drawableRes = R.drawable.ic_my_video_fail;
                    holder.stateLeftText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                    holder.stateLeftText.setTextColor(holder.stateLeftText.getContext().getResources().getColor(R.color.text_color_black_light));
                    holder.stateLeftText.setText("剪辑失败");
                    holder.speedText.setVisibility(View.GONE);
                    holder.stateRightText.setText("");
                    holder.stateLeftText.setVisibility(View.VISIBLE);
                    titleTextColor = R.color.text_color_black_light;
                    break;
                // 90 is "waiting", in orange, with a transparent background.
                case 90:
                    drawableRes = R.drawable.ic_my_video_wait;
                    holder.stateLeftText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                    holder.stateLeftText.setTextColor(holder.stateLeftText.getContext().getResources().getColor(R.color.text_color_orange));
                    holder.stateLeftText.setText("等待中");
                    holder.speedText.setVisibility(View.GONE);
                    holder.stateRightText.setText("");
                    holder.stateLeftText.setVisibility(View.VISIBLE);
                    background = R.color.transparent;
                    titleTextColor = R.color.text_color_black;
                    break;
                // 93 is "clip done", with grey label text and a black title.
                case 93:
                    drawableRes = R.drawable.ic_my_video_wait;
                    holder.stateLeftText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                    holder.stateLeftText.setTextColor(holder.stateLeftText.getContext().getResources().getColor(R.color.text_color_black_light));
                    holder.stateLeftText.setText("剪辑完成");
                    holder.speedText.setVisibility(View.GONE);
                    holder.stateRightText.setText("");
                    holder.stateLeftText.setVisibility(View.VISIBLE);
                    titleTextColor = R.color.text_color_black;
                    break;
                default:
                    break;
            }


            holder.itemView.setBackgroundResource(background);
            holder.titleText.setTextColor(holder.stateLeftText.getContext().getResources().getColor(titleTextColor));
            return;
        }

        // From here a task exists. Speed and right label are shown and the left label hidden, and
        // each case below changes only what differs.
        holder.speedText.setVisibility(View.VISIBLE);
        holder.stateRightText.setVisibility(View.VISIBLE);
        holder.stateLeftText.setVisibility(View.GONE);

        // Any status other than these six keeps the defaults just set, with whatever text the
        // views already held.
        switch (task.getStatus()) {
            // -2 is "cancelled": only the speed field stays, showing that word.
            case -2:
                statusStr = "取消";
                holder.stateRightText.setVisibility(View.GONE);
                holder.speedText.setText(statusStr);
                break;
            case 3:
                // Paused: progress text built from bytes written and total size goes in the speed
                // field, and "paused" goes on the right.
                statusStr = VideoUploadService.formatProgress(task.getBytesWritten(), task.getTotalSize());
                holder.speedText.setText(statusStr);
                String stateRight = "暂停";
                holder.stateRightText.setText(stateRight);
                break;
            case 0:
                statusStr = VideoUploadService.formatProgress(task.getBytesWritten(), task.getTotalSize());
                holder.speedText.setText(statusStr);
                // 0 shows the same progress text with "waiting" on the right.
                holder.stateRightText.setText("等待中");
                break;
            case 1:
                statusStr = VideoUploadService.formatProgress(task.getBytesWritten(), task.getTotalSize());
                holder.speedText.setText(statusStr);
                double speed = 0;
                try {
                    // The task speed is divided by 1024 before formatting, e.g. 2048 becomes 2.0.
                    speed = (double) task.getSpeed() / 1024;
                } catch (Exception e) {
                    speed = 0;
                }
                holder.stateRightText.setText(VideoUploadService.formatSpeed(speed));
                break;
            // 2 reads "video info uploading": the left label shows it in orange, the speed field
            // hides and the background turns transparent.
            case 2:
                drawableRes = R.drawable.ic_my_video_wait;
                holder.stateLeftText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                holder.stateLeftText.setTextColor(holder.stateLeftText.getContext().getResources().getColor(R.color.text_color_orange));
                holder.stateLeftText.setVisibility(View.VISIBLE);
                holder.stateLeftText.setText("视频信息上传中");
                holder.speedText.setVisibility(View.GONE);
                holder.stateRightText.setText("");
                background = R.color.transparent;
                break;
            // -1 is "upload failed", with its own icon. Only this case greys the title, through
            // textColor.
            case -1:
                drawableRes = R.drawable.ic_upload_fail;
                holder.stateLeftText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                holder.stateLeftText.setTextColor(holder.stateLeftText.getContext().getResources().getColor(R.color.text_color_black_light));
                holder.stateLeftText.setVisibility(View.VISIBLE);
                holder.stateLeftText.setText("上传失败");
                holder.speedText.setVisibility(View.GONE);
                holder.stateRightText.setVisibility(View.GONE);
                textColor = R.color.text_color_black_light;
                break;
        }

        holder.itemView.setBackgroundResource(background);
        // In this half the title colour comes from textColor, which stays black except for the
        // failure case. The half without a task uses titleTextColor instead.
        holder.titleText.setTextColor(holder.stateLeftText.getContext().getResources().getColor(textColor));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_more:
                // Clicks for which CommonUtils.isFastClick() returns true are dropped.
                if (!CommonUtils.isFastClick()) {
                    // bindItem put the bean on the button as its tag.
                    MyVideoReleaseBean bean = (MyVideoReleaseBean) v.getTag();
                    if (editerDialog == null) {
                        editerDialog = new VideoReleaseEditerDialog(v.getContext());
                        editerDialog.restrictActions();
                        // The delete callback reads the adapter's delegate when it fires, so a
                        // delegate set later is still reached; share does nothing here.
                        editerDialog.setDelegate(new VideoReleaseEditerDialog.VideoEditerDelegate() {
                            @Override
                            public void onDeleted(MyVideoReleaseBean bean) {
                                if (delegate != null) {
                                    delegate.onItemDeleted(bean);
                                }
                            }

                            @Override
                            public void onShare(MyVideoReleaseBean bean) {
                            }
                        });
                    }
                    // Set on every click before show, because the reused dialog otherwise keeps
                    // the previous row's bean.
                    editerDialog.setVideoBean(bean);
                    editerDialog.show();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for a row tap and for a deletion reported by the editor dialog.
     */
    public interface VideoNoReleaseAdapterDelegate {
        void onItemClick(MyVideoReleaseBean bean);

        void onItemDeleted(MyVideoReleaseBean bean);
    }
}
