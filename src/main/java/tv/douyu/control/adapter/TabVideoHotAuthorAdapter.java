/*
 * Lists video authors, one row per bean. setAuthors swaps or clears the list and refreshes;
 * getView inflates the row only when no recycled view is given, then bindView looks up the
 * children through ViewHolder.get and fills name, video count, subscription count and avatar.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.VideoAuthorItemBean;
import tv.douyu.view.view.CustomImageView;

public class TabVideoHotAuthorAdapter extends BaseAdapter {

	private Context context;

	private List<VideoAuthorItemBean> authors;

	public TabVideoHotAuthorAdapter(Context context) {
		this.context = context;
		authors = new ArrayList<VideoAuthorItemBean>();
	}

	/**
	 * A null list clears the held one; otherwise the caller's list is kept by reference, not
	 * copied.
	 */
	public void setAuthors(List<VideoAuthorItemBean> authors) {
		if (null == authors){
			this.authors.clear();
			notifyDataSetChanged();
		}else{
			this.authors = authors;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return authors.size();
	}

	public VideoAuthorItemBean getAuthor(int position) {
		return authors.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getAuthor(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_author_view, null);
		}
		bindView(convertView, getAuthor(position));
		return convertView;
	}

	/**
	 * A null bean changes nothing, so a recycled row keeps its previous author.
	 */
	private void bindView(View view, VideoAuthorItemBean bean) {
		if (null != bean) {
			CustomImageView avatarImg = ViewHolder.get(view, R.id.riv_avatar);
			TextView nameText = ViewHolder.get(view, R.id.tv_name);
			TextView viewcount_text = ViewHolder.get(view, R.id.tv_video_count);
			TextView ordercount_text = ViewHolder.get(view, R.id.tv_video_ordercount);

			nameText.setText(bean.getAuthor());
			// The video count goes through parseLongCeil and comma grouping, prefixed with "视频数:".
			viewcount_text.setText("视频数:"
					+ NumberUtils.formatWithCommas(NumberUtils.parseLongCeil(bean.getViewNum())));
			String subNum="订阅数:";
			// Subscription counts above 10000 are shown in ten-thousands with one decimal plus the
			// unit string, so 123456 gives "12.3"; smaller counts show the raw string.
			if(NumberUtils.parseIntCeil(bean.getTotalCount())>10000){
				double tenThousandView = (double)NumberUtils.parseIntCeil(bean.getTotalCount())/10000;
				String formattedView = String.format("%2.1f", tenThousandView)+ SoraApplication.getInstance().getString(R.string.unit_ten_thousand);;
				ordercount_text.setText(subNum+ formattedView);
			}else{
				ordercount_text.setText(subNum+bean.getTotalCount());
			}

			ImageLoader.getInstance().loadImage(avatarImg, bean.getAvatar());
		}
	}

}
