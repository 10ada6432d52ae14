/*
 * Binds recommended mobile live rooms into a two-column grid of square cells. The constructor
 * derives spacing and column width from the screen. getView inflates or reuses a cell, pads it by
 * column and passes it to bindLazyView, which fills name, online count, city, preview and hot icon
 * from the LiveBean at that position.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

public class MobileLiveGridAdapter extends BaseGridAdapter<LiveBean> {

	private int spacing;
	private int columnWidth;
	private int itemWidth;
	private int itemHeight;

	private ImageView iconView;

	public MobileLiveGridAdapter(List<LiveBean> mDatas, Context context) {
		super(mDatas);
		// 间距
		this.spacing = DisPlayUtil
				.dip2px(context, 2.5F);

		// Column width is the screen width less this 10dp margin and two spacings, halved; e.g. a
		// 1080 px screen with a 30 px margin and 8 px spacing gives (1080 - 30 - 16) / 2 = 517.
		int margin = DisPlayUtil.dip2px(context, 10);
		// 重置间隙后重新计算列宽
		this.columnWidth = (int) ((DisPlayUtil
				.getScreenWidth(context) - margin - 2 * spacing) / 2.0F);
		// Items are square, one column wide.
		this.itemWidth = columnWidth;
		this.itemHeight = columnWidth;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.view_reco_mobile_room_item, null);
		}
		// Even positions are the left column, with a wide outer edge of two spacings and a narrow
		// inner edge; odd positions mirror this, so the gap between columns is also two spacings.
		// Top padding is four spacings.
		if (position % 2 == 0) {
			convertView.setPadding(2 * spacing, 4 * spacing, spacing,0);
		} else {
			convertView.setPadding(spacing, 4 * spacing, 2 * spacing,0);
		}
		bindLazyView(convertView, position);
		return convertView;
	}

	@Override
	public void bindLazyView(View convertView,int position) {
		LiveBean liveBean = getItem(position);
		// A null item leaves the cell's views as they were.
		if (liveBean != null) {
			TextView author = (TextView) ViewHolder.get(convertView, R.id.author);
			TextView online = (TextView) ViewHolder.get(convertView, R.id.online);
			TextView cityTxt = (TextView) ViewHolder.get(convertView, R.id.city_txt);
			CustomImageView previewIv = (CustomImageView) ViewHolder.get(convertView, R.id.preview_iv);
			ImageView hotIcon = (ImageView)ViewHolder.get(convertView, R.id.iv_hot);

			author.setText(liveBean.getNick());
			online.setText(liveBean.getOnline());
			cityTxt.setText(liveBean.getAnchor_city());
			
			// Counts above 10000 are shown in tens of thousands with one decimal plus a unit
			// string, e.g. 12345 gives "1.2" and the unit; other counts show the raw text.
			if (NumberUtils.parseIntCeil(liveBean.getOnline()) > 10000) {
				online.setText(String.format("%2.1f",(NumberUtils.parseIntCeil(liveBean.getOnline())/10000.0)) + SoraApplication.getInstance().getString(R.string.unit_ten_thousand));
			} else {
				online.setText(liveBean.getOnline());
			}

			ImageLoader.getInstance().loadImage(previewIv, liveBean.getVertical_src());
			
			// The hot icon shows only when show_type is "1" and is hidden otherwise, so recycled
			// cells drop it.
			if(TextUtils.equals(liveBean.getShow_type(), "1")){
				hotIcon.setVisibility(View.VISIBLE);
			}else{
				hotIcon.setVisibility(View.GONE);
			}
		}
	}

	private void setIconSize(ImageView preview_iv){
		preview_iv.getLayoutParams().width = itemWidth;
		preview_iv.getLayoutParams().height = itemHeight;
	}

}
