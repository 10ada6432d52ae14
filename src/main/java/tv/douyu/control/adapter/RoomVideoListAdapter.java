/*
 * Shows a live room's related videos as rows of cover, duration, title, play count and upload
 * time, read from a list of VideoInfoBean. The list and the Context are fixed at construction.
 * Rows are inflated from the given Context, not the parent's, and their child views are reused
 * through ViewHolder.get.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 直播间"相关视频"列表: 封面、时长、标题、播放次数、上传时间
 */
public class RoomVideoListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes appear only after the caller
     * calls notifyDataSetChanged.
     */
    private List<VideoInfoBean> videoList;
    private Context context;

    public RoomVideoListAdapter(List<VideoInfoBean> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public VideoInfoBean getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.author_video_list_item, parent, false);
        }
        VideoInfoBean bean = getItem(position);
        CustomImageView coverImage = ViewHolder.get(convertView, R.id.cover_img);
        ImageView replayImage = ViewHolder.get(convertView, R.id.replay_img);
        TextView durationText = ViewHolder.get(convertView, R.id.duration_txt);
        TextView titleText = ViewHolder.get(convertView, R.id.title_txt);
        TextView playTimesText = ViewHolder.get(convertView, R.id.play_times_txt);
        TextView uploadTimeText = ViewHolder.get(convertView, R.id.upload_time_txt);
        ImageLoader.getInstance().loadImage(coverImage, bean.getCover_src());
        // TextUtils.equals accepts null, so a missing is_replay value hides the replay badge just
        // as any value other than "1" does.
        replayImage.setVisibility(TextUtils.equals(bean.getIs_replay(), "1") ? View.VISIBLE : View.GONE);
        // Duration, play count and upload time arrive already formatted from the bean's getters;
        // this adapter does no number or date conversion.
        durationText.setText(bean.getDurationStr());
        titleText.setText(bean.getTitle());
        playTimesText.setText(bean.getPlayTimesStr());
        uploadTimeText.setText(bean.getUpdateTimeStr());
        return convertView;
    }
}
