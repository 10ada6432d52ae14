/*
 * Fills recommended-video rows for AbsRecomAdapter, which supplies the context and items fields
 * used here. getView inflates a row once, stores a ViewHolder in its tag, and takes the holder
 * back from the tag on reuse. bindData then writes the thumbnail, replay icon, title, author, view
 * count, duration and publish time from one RecomVideoBean.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.RecomVideoBean;
import tv.douyu.view.view.CustomImageView;

public class VideoRecomAdapter extends AbsRecomAdapter<RecomVideoBean> {

    public VideoRecomAdapter(Context context, List<RecomVideoBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows carry their holder as a tag, so findViewById runs only on first inflation.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recom_video, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(items.get(index));
        return convertView;
    }

    private class ViewHolder {

        CustomImageView previewImage;
        ImageView liveTypeIcon;
        TextView titleText;
        TextView authorText;
        TextView playTimesText;
        TextView durationText;
        TextView publishTimeText;

        public void bindViews(View convertView) {
            previewImage = (CustomImageView) convertView.findViewById(R.id.preview_iv);
            liveTypeIcon = (ImageView) convertView.findViewById(R.id.iv_live_type);
            titleText = (TextView) convertView.findViewById(R.id.video_title);
            authorText = (TextView) convertView.findViewById(R.id.video_recom_video_auth);
            playTimesText = (TextView) convertView.findViewById(R.id.video_play_times);
            durationText = (TextView) convertView.findViewById(R.id.video_duration);
            publishTimeText = (TextView) convertView.findViewById(R.id.video_publish_time);
        }

        public void bindData(RecomVideoBean recomVideoBean) {
            ImageLoader.getInstance().loadImage(previewImage, recomVideoBean.getThumbnail());
            // Only the exact string "1" shows the icon; null or any other value hides it, and the
            // else branch resets a recycled row.
            if (TextUtils.equals(recomVideoBean.getIsReplay(), "1")) {
                liveTypeIcon.setVisibility(View.VISIBLE);
            } else {
                liveTypeIcon.setVisibility(View.GONE);
            }
            titleText.setText(recomVideoBean.getTitle());
            authorText.setText(recomVideoBean.getNickName());
            // The view count arrives as a string; parseLongCeil turns it into a long, which
            // formatCompactLong shortens for display.
            playTimesText.setText(NumberUtils.formatCompactLong(NumberUtils.parseLongCeil(recomVideoBean.getViewNum())));
            durationText.setText(DateUtils.formatDuration(recomVideoBean.getVideoDuration()));

            // updateTime is seconds held as a string; Long.valueOf and ×1000 give milliseconds,
            // e.g. "60" becomes 60000. Long.valueOf throws NumberFormatException for null or
            // non-numeric text.
            publishTimeText.setText(DateUtils.formatTime(Long.valueOf(recomVideoBean.getUpdateTime()) * 1000));
        }
    }


}
