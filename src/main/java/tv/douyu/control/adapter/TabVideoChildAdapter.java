/*
 * Feeds video recommendation beans into list or grid cells, with an integer mode choosing the cell
 * layout, how many items getCount reports and how the flag label is used. Cover sizes are derived
 * once from the screen width in the constructor. getView inflates a layout only when no recycled
 * view is given, caches its children in a holder, then bindView sizes the cover, fills the texts
 * and starts the image load. Set the mode before the first getView, since a recycled view keeps
 * the layout chosen under the mode it was inflated with.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.TabRecommendVideoItemBean;
import tv.douyu.view.view.CustomImageView;

public class TabVideoChildAdapter extends BaseAdapter {
	
	private List<TabRecommendVideoItemBean> items;
	private Context context;
	private String tag;
	private FrameLayout.LayoutParams itemLayoutParams;
	/**
	 * Two fifths of the screen width after 30dp of padding: a 1080px screen at density 3 gives
	 * (1080 - 90) * 2 / 5 = 396, and coverHeight becomes 396 * 3 / 5 = 237 after integer division.
	 */
	private int cellWidth;
	/**
	 * With the same screen, (1080 - 45) / 2 truncates to 517; only mode 1 uses it.
	 */
	private final int listCoverWidth; // 一行两个的情况下
	private int coverHeight;
	private int coverWidth;
	//显示模式，决定布局和条目数量
	private int mode=1;
	
	public TabVideoChildAdapter(Context context) {
		this.context=context;

		items = new ArrayList<TabRecommendVideoItemBean>();
		
		int cube_X_padding = DisPlayUtil.dip2px(context, 30.0f);
		cellWidth = (int) ((DisPlayUtil.getScreenWidth(context) - cube_X_padding) * 2.0 / 5.0);
		listCoverWidth = (int) ((DisPlayUtil.getScreenWidth(context) - DisPlayUtil.dip2px(context, 15.0f)) / 2.0f);

		coverWidth = cellWidth;
		coverHeight = coverWidth * 3 / 5;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * A null list clears the held one; otherwise the caller's list itself is kept, not copied, so
	 * later addItems calls change that same list.
	 */
	public void setItems(List<TabRecommendVideoItemBean> items) {
		if (null == items){
			this.items.clear();
			notifyDataSetChanged();
		}else{
			this.items = items;
			notifyDataSetChanged();
		}
	}
	public void setMode(int mode){
		this.mode=mode;
	}
	/**
	 * Neither this method nor clearItems calls notifyDataSetChanged, so the caller must do that
	 * before the change shows.
	 */
	public void addItems(List<TabRecommendVideoItemBean> items) {
		if (items != null) {
			for (TabRecommendVideoItemBean item : items) {
				this.items.add(item);
			}
		}
	}

	public void clearItems() {
		this.items.clear();
	}

	@Override
	public int getCount() {
		// Every branch overwrites the starting 12. Mode 1 rounds down to an even count capped at
		// 12 (7 items give 6, 15 give 12), mode 2 rounds down to even without a cap, mode 3
		// reports all items, mode 4 reports all only when there are more than two and otherwise 0,
		// and any other mode reports 0.
		int count= 12;;
		if(mode==1){
			if(items.size() <= 12){
				count=(items.size() % 2 == 0) ? items.size() : (items.size() -1);
			}else{
				count= 12;
			}
		}else if(mode==2){
            count= (items.size() % 2 == 0) ? items.size() : (items.size() -1);
		}else if(mode==3){
			count=items.size();
		}else if(mode==4){
			if(items.size()>2){
				count=items.size();
			}else{
			   count=0;
			}
		}else{
			count=0;
		}
		return count;
	}

	public TabRecommendVideoItemBean getVideoItem(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getVideoItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder1 {
		TextView viewCountText;
		TextView durationText;
		TextView titleText;
		TextView authorText;
		CustomImageView coverImage;
		TextView hotFlagText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder;

		View view ;
		// 重复使用之前的view
		TabRecommendVideoItemBean item = getVideoItem(position);

		if (convertView == null) {
			holder = new ViewHolder1();
			if(mode==1){
				view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_item_video_view, null);
			}else{
				view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_grid_video_view, null);
			}
			holder.durationText = (TextView) view.findViewById(R.id.tv_video_time);
			holder.titleText = (TextView) view.findViewById(R.id.tv_video_title);
			holder.viewCountText = (TextView) view.findViewById(R.id.tv_see_count);
			holder.authorText = (TextView) view.findViewById(R.id.tv_author_name);
			holder.coverImage = (CustomImageView) view.findViewById(R.id.iv_video_cover);
			holder.hotFlagText = (TextView) view.findViewById(R.id.tv_hot_flag);
			view.setTag(holder);
		} else {
			view=convertView;
			holder = (ViewHolder1) convertView.getTag();
		}
		view.setPadding(0, 0, 0, 0);
		bindView(holder, item, position);
		return view;
	}

	/**
	 * A null item changes nothing, so a recycled view keeps the content it showed before.
	 */
	private void bindView(ViewHolder1 holder, TabRecommendVideoItemBean item, int position) {
		if (item != null) {
			if(mode==1){
				// Mode 1 covers use the two-per-row width at 3:5, e.g. 517 by 310; other modes use
				// the precomputed coverWidth and coverHeight.
				holder.coverImage.getLayoutParams().width = listCoverWidth;
				holder.coverImage.getLayoutParams().height = listCoverWidth * 3 / 5;
			}else{
				holder.coverImage.getLayoutParams().width = coverWidth;
				holder.coverImage.getLayoutParams().height = coverHeight;
			}

			String showTime = DateUtils.formatDuration(item.getVideoDuration());
			holder.durationText.setText(showTime);
			holder.titleText.setText(item.getTitle());
			holder.authorText.setText(item.getAuthor());

			// Counts above 10000 are shown in ten-thousands with one decimal plus the unit string,
			// so 25300 gives "2.5"; otherwise the raw string is shown.
			if(NumberUtils.parseIntCeil(item.getViewNum())>10000){
				double tenThousandView = (double) NumberUtils.parseIntCeil(item.getViewNum())/10000;
				String formattedView = String.format("%2.1f", tenThousandView) + SoraApplication.getInstance().getString(R.string.unit_ten_thousand);
				holder.viewCountText.setText(formattedView);
			}else{
				holder.viewCountText.setText(item.getViewNum());
			}
			// Mode 4 turns the flag into a rank badge: position 0 shows "1" on the first-rank
			// background, positions 1 and 2 get their own backgrounds, and all later ranks share
			// one.
			if(mode==4){
				if(holder.hotFlagText != null){
					holder.hotFlagText.setText(String.valueOf(position + 1));
					holder.hotFlagText.setVisibility(View.VISIBLE);

					if(position == 0){
						holder.hotFlagText.setBackgroundResource(R.drawable.hot_live_rank_one);
					}else if(position == 1){
						holder.hotFlagText.setBackgroundResource(R.drawable.hot_live_rank_two);

					}else if(position == 2){
						holder.hotFlagText.setBackgroundResource(R.drawable.hot_live_rank_three);
					}else{
						holder.hotFlagText.setBackgroundResource(R.drawable.hot_live_rank_other);

					}
					// Built once with a -1dp left margin, and the same instance is then set on
					// every rank badge.
					if (itemLayoutParams == null){
						itemLayoutParams = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);
						itemLayoutParams.leftMargin = (int)Util.dip2px(this.context, -1.0f);
					}
					holder.hotFlagText.setLayoutParams(itemLayoutParams);
				}
			}else if(mode==3){
				if(holder.hotFlagText!=null){
					String tagName=item.getTagName();
					if(TextUtils.isEmpty(tagName)||TextUtils.isEmpty(tagName.trim())){
						holder.hotFlagText.setVisibility(View.GONE);
					}else{
						holder.hotFlagText.setText(tagName.trim());
						holder.hotFlagText.setVisibility(View.VISIBLE);
					}
				}
			}

			// A new hierarchy is built on every bind, with rounded corners, 5:3 placeholders and
			// the image stretched to fill the cover.
			final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
					SoraApplication.getInstance().getResources()).setRoundingParams(
					RoundingParams.fromCornersRadius(SoraApplication
							.getInstance().getResources()
							.getDimension(R.dimen.image_radius)))
					.setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
					.setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
					.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
					.build();
			holder.coverImage.setHierarchy(hierarchy);
			holder.coverImage.setImageURI(item.getVideoPic());
		}
	}

}
