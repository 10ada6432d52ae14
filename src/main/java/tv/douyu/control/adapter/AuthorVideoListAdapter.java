/*
 * RecyclerView adapter listing an author's videos with cover, duration, title, play count, upload
 * time and a replay marker. Each holder stores the position it was last bound to, and its one
 * click listener, set when the holder is created, passes that position to the
 * OnRecyclerViewListener if one is set.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 主播视频列表
 */
public class AuthorVideoListAdapter extends RecyclerView.Adapter{
	
	public AuthorVideoListAdapter(List<VideoInfoBean> videos, Context context) {
		this.videos = videos;
		this.context = context;
	}

	private Context context;
	private OnRecyclerViewListener listener;
	private List<VideoInfoBean> videos;
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates AuthorVideoViewHolder.
		bindVideo((AuthorVideoViewHolder)holder, position);
	}
	
	public void setListener(OnRecyclerViewListener listener) {
		this.listener = listener;
	}
	

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}
	

	public AuthorVideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the layout_ attributes on the item's root are ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.author_video_list_item, null);
		return new AuthorVideoViewHolder(view);
	}
	
	
	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return videos == null ? 0 : videos.size();
	}

	class AuthorVideoViewHolder extends RecyclerView.ViewHolder {

		CustomImageView coverImage;
		ImageView replayImage;
		TextView durationText;
		TextView titleText;
		TextView playTimesText;
		TextView uploadTimeText;
		/**
		 * Updated on each bind so the listener set once in the constructor reports the current
		 * item.
		 */
		int position;
		
		public AuthorVideoViewHolder(View itemView) {
			super(itemView);

			coverImage = (CustomImageView) itemView.findViewById(R.id.cover_img);
			replayImage = (ImageView) itemView.findViewById(R.id.replay_img);
			durationText = (TextView) itemView.findViewById(R.id.duration_txt);
			titleText = (TextView) itemView.findViewById(R.id.title_txt);
			playTimesText = (TextView) itemView.findViewById(R.id.play_times_txt);
			uploadTimeText = (TextView) itemView.findViewById(R.id.upload_time_txt);
			
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after the holders exist still
					// receives clicks; clicks with none set are dropped.
					if (listener != null)
						listener.onItemClick(position);
				}
			});
		}
	}
	
	public void bindVideo(AuthorVideoViewHolder holder, int position) {
		VideoInfoBean videoInfoBean = videos.get(position);
		holder.position = position;
		ImageLoader.getInstance().loadImage( holder.coverImage, videoInfoBean.getCover_src());
		holder.durationText.setText(videoInfoBean.getDurationStr());
		holder.titleText.setText(videoInfoBean.getTitle());
		holder.playTimesText.setText(videoInfoBean.getPlayTimesStr());
		holder.uploadTimeText.setText(videoInfoBean.getUpdateTimeStr());
		// Only the string "1" marks a replay; any other value, null included, hides the marker,
		// which also resets recycled holders.
		if("1".equals(videoInfoBean.getIs_replay())){
			holder.replayImage.setVisibility(View.VISIBLE);
		}else{
			holder.replayImage.setVisibility(View.GONE);
		}
	}

	public interface OnRecyclerViewListener{
		public void onItemClick(int position);
	}
}
