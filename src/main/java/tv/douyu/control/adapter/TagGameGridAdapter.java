/*
 * Binds game tags into a grid on top of BaseGridAdapter: getView inflates a cell only when no
 * recycled view is given, and bindLazyView fills the name from the tag name and loads the icon.
 */
package tv.douyu.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.GameBean;
import tv.douyu.view.view.CustomImageView;

public class TagGameGridAdapter extends BaseGridAdapter<GameBean> {

	public TagGameGridAdapter(List<GameBean> mDataList) {
		super(mDataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching lets the cell root keep the layout
			// params its XML asks for.
			convertView = getInflater(parent.getContext()).inflate(
					R.layout.view_tag_game_item, parent, false);
		}
		bindLazyView(convertView, position);
		return convertView;
	}

	@Override
	public void bindLazyView(View convertView, int position) {
		GameBean item = getItem(position);
		if (null != item) {
			TextView name = ViewHolder.get(convertView, R.id.name_txt);
			CustomImageView coverImg = ViewHolder.get(convertView, R.id.cover_img);
		
			name.setText(item.getTagName());
			ImageLoader.getInstance().loadImage(coverImg, item.getIcon());
		}
	}

}
