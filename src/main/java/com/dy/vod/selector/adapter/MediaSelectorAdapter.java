/*
 * Binds a list of FolderInfo into rows showing the folder's name, its file count and its cover
 * image. The adapter stores the caller's list reference as given, so changes to that list appear
 * only after the caller notifies the adapter. Clicks use the holder's adapter position read at
 * click time rather than the position bound, so a row that has moved still reports its current
 * index.
 */
package com.dy.vod.selector.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.vod.selector.bean.FolderInfo;

import java.io.File;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CustomImageView;

/**
 * 媒体文件夹列表: 封面、文件夹名和文件数, 点击回调OnItemClickListener
 */
public class MediaSelectorAdapter extends RecyclerView.Adapter<MediaSelectorAdapter.FolderViewHolder> {

    private final Context context;
    private final List<FolderInfo> folders;
    private OnItemClickListener onItemClickListener;

    public MediaSelectorAdapter(Context context, List<FolderInfo> folders) {
        this.context = context;
        this.folders = folders;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_selector_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, int position) {
        FolderInfo folder = folders.get(position);
        holder.nameText.setText(folder.name);
        // A null media list counts as 0 and shows "0个文件".
        holder.countText.setText((folder.list == null ? 0 : folder.list.size()) + "个文件");
        if (folder.cover != null && folder.cover.path != null) {
            holder.coverImage.setImageURI(Uri.fromFile(new File(folder.cover.path)));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time; NO_POSITION (item removed, or layout
                // pending) makes the click do nothing.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    // getItemId is not overridden in this adapter, so the id passed is
                    // RecyclerView's default NO_ID (-1), and callers identify the folder by
                    // position.
                    onItemClickListener.onItemClick(pos, getItemId(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter, so onBindViewHolder is never reached and never calls
        // folders.get.
        return folders == null ? 0 : folders.size();
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        CustomImageView coverImage;
        TextView nameText;
        TextView countText;

        FolderViewHolder(View itemView) {
            super(itemView);
            coverImage = (CustomImageView) itemView.findViewById(R.id.iv_folder_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_folder_name);
            countText = (TextView) itemView.findViewById(R.id.tv_folder_count);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }
}
