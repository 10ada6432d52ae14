/*
 * Binds MediaInfo entries into grid cells. Every cell shows its file as a thumbnail, and video
 * cells also show their duration as minutes:seconds. The adapter stores the caller's list as given
 * and reports clicks with the position read at click time. Along with the position it passes the
 * media's own id.
 */
package com.dy.vod.selector.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.vod.selector.bean.MediaInfo;

import java.io.File;
import java.util.List;
import java.util.Locale;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CustomImageView;

/**
 * 文件夹内的媒体宫格: 缩略图, 视频显示时长(分:秒), 点击回调OnItemClickListener
 */
public class MediaSelectorFileAdapter extends RecyclerView.Adapter<MediaSelectorFileAdapter.FileViewHolder> {

    private final Context context;
    private final List<MediaInfo> mediaList;
    private OnItemClickListener onItemClickListener;

    public MediaSelectorFileAdapter(Context context, List<MediaInfo> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_selector_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, int position) {
        MediaInfo media = mediaList.get(position);
        // With a null path the image view is not set.
        if (media.path != null) {
            holder.thumbImage.setImageURI(Uri.fromFile(new File(media.path)));
        }
        if (media.type == MediaInfo.MediaType.VIDEO) {
            // Duration is in milliseconds, so 65000 shows "01:05". Minutes are not wrapped, so an
            // hour-long video shows "60:00". The default locale decides which digits are used.
            long seconds = media.duration / 1000;
            holder.durationText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            holder.durationText.setVisibility(View.VISIBLE);
        } else {
            // The label is set back to VISIBLE in the video branch because cells are recycled and
            // may come from an image cell where it was GONE.
            holder.durationText.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    // The id is looked up at the current position, so it matches the tapped item
                    // after notified inserts or moves.
                    onItemClickListener.onItemClick(pos, mediaList.get(pos).id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        CustomImageView thumbImage;
        TextView durationText;

        FileViewHolder(View itemView) {
            super(itemView);
            thumbImage = (CustomImageView) itemView.findViewById(R.id.iv_media_thumb);
            durationText = (TextView) itemView.findViewById(R.id.tv_media_duration);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }
}
