/*
 * RecyclerView adapter for the user's published videos. Each row shows cover, title, compact play
 * count, update time, duration and a status label. Every more button shares this adapter as its
 * click listener. A tap opens one reused edit dialog for the bean stored in the button's tag. Row
 * taps and dialog actions are forwarded to the optional delegate, and every call to it checks for
 * null first. The release list is held by reference, and getItemCount treats null as empty.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.view.dialog.VideoReleaseEditerDialog;
import tv.douyu.view.view.CustomImageView;

public class VideoHasReleaseAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<MyVideoReleaseBean> releases;
    private VideoReleaseEditerDialog releaseDialog;
    /**
     * Optional receiver of row taps and dialog actions; unset means those taps do nothing.
     */
    private VideoEditerAdapterDelegate delegate;

    public VideoHasReleaseAdapter(List<MyVideoReleaseBean> releases, Context context) {
        this.releases = releases;
        this.context = context;
    }

    public void setDelegate(VideoEditerAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getItemCount() {
        return releases == null ? 0 : releases.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VideoHasReleaseHolder) holder, position);
    }

    public VideoHasReleaseHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout's root layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_video_has_release, null);
        return new VideoHasReleaseHolder(view);
    }

    public void bindHolder(VideoHasReleaseHolder holder, int position) {
        // The position is stored in the holder, so its item click listener reports the row it was
        // last bound to.
        holder.position = position;
        bindRelease(position,holder);
    }

    private void bindRelease(int position, VideoHasReleaseHolder holder) {
        MyVideoReleaseBean bean = releases.get(position);
        if (bean == null) return;
        CustomImageView coverImg = holder.coverImg;
        ImageLoader.getInstance().loadImage(coverImg, bean.getPicSrc());
        holder.titleTxt.setText(TextUtil.format(bean.getTitle()));
        // The click count string is parsed with rounding up, then formatted compactly.
        holder.playNumTxt.setText(NumberUtils.formatCompactCount(NumberUtils.parseIntCeil(bean.getClickedNum())));

        TextView timeTxt = holder.timeTxt;
        try {
            // The update time is in seconds and multiplied by 1000 for milliseconds. A null or
            // non-numeric value makes Long.parseLong throw, and the time is left empty.
            timeTxt.setText(DateUtils.formatTime(Long.parseLong(bean.getUpdateTime()) * 1000));
        } catch (Exception ex) {
            timeTxt.setText("");
        }
        TextView durationTxt = holder.durationTxt;
        durationTxt.setText(DateUtils.formatDuration(bean.getDurationTime()));
        ImageView moreButton = holder.moreButton;
        // The bean is stored in the tag, so the one shared onClick knows which video the tapped
        // button belongs to.
        moreButton.setTag(bean);
        moreButton.setOnClickListener(this);

        TextView soldOutTxt = holder.soldOutTxt;
        // Status "1" or "3" shows the removed label, otherwise a re-audit flag of "1" shows the
        // re-review label. Each branch sets both the label and the duration, because recycled
        // holders carry the previous row's state.
        if ("1".equals(bean.getStatus()) || "3".equals(bean.getStatus())) {
            soldOutTxt.setText("该视频已被下架");
            soldOutTxt.setVisibility(View.VISIBLE);
            durationTxt.setVisibility(View.GONE);
        } else if ("1".equals(bean.getIs_re_audit())) {
            soldOutTxt.setText("重新审核中");
            soldOutTxt.setVisibility(View.VISIBLE);
            durationTxt.setVisibility(View.GONE);
        }
        else {
            soldOutTxt.setVisibility(View.GONE);
            durationTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_more:
                // Taps that isFastClick rejects are dropped, so a double tap does not open the
                // dialog twice.
                if (!CommonUtils.isFastClick()) {
                    MyVideoReleaseBean releaseBean = (MyVideoReleaseBean) v.getTag();
                    // The dialog and its delegate are created once and reused. The inner callbacks
                    // read this.delegate at call time, so a delegate set later is still used.
                    if (releaseDialog == null) {
                        releaseDialog = new VideoReleaseEditerDialog(v.getContext());
                        releaseDialog.setDelegate(new VideoReleaseEditerDialog.VideoEditerDelegate() {
                            @Override
                            public void onDeleted(MyVideoReleaseBean bean) {
                                if (delegate != null) {
                                    delegate.onEdit(bean);
                                }
                            }

                            @Override
                            public void onShare(MyVideoReleaseBean bean) {
                                if (delegate != null) {
                                    delegate.onShare(bean);
                                    PointManager.getInstance().dot("click_myvideo_share|page_my");
                                }
                            }
                        });
                    }
                    // The current row's bean is handed to the dialog before each show, because the
                    // single dialog is shared by all rows.
                    releaseDialog.setVideoBean(releaseBean);
                    releaseDialog.show();
                    break;
                }
        }
    }

    class VideoHasReleaseHolder extends RecyclerView.ViewHolder {
        CustomImageView coverImg;
        TextView titleTxt;
        TextView durationTxt;
        TextView playNumTxt;
        TextView timeTxt;
        ImageView moreButton;
        TextView soldOutTxt;
        int position;

        public VideoHasReleaseHolder(View itemView) {
            super(itemView);
            coverImg = (CustomImageView) itemView.findViewById(R.id.cover_img);
            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
            durationTxt = (TextView) itemView.findViewById(R.id.tv_duration);
            playNumTxt = (TextView) itemView.findViewById(R.id.tv_play_num);
            timeTxt = (TextView) itemView.findViewById(R.id.tv_time);
            moreButton = (ImageView) itemView.findViewById(R.id.imgv_more);
            soldOutTxt = (TextView)itemView.findViewById(R.id.tv_video_sold_out);
            // Created once per holder; it reads the position field when tapped, so it follows
            // rebinding to other rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Callbacks the hosting screen implements for row taps and the dialog's actions.
     */
    public interface VideoEditerAdapterDelegate {
        void onItemClick(int position);
        void onEdit(MyVideoReleaseBean bean);
        void onShare(MyVideoReleaseBean bean);
    }
}
