/*
 * Shows host ranking rows from rank 4 down, each with avatar, name, a live marker, a sort value
 * and a trend arrow. getView inflates main_rank_host_list_item for new rows and keeps a ViewHolder
 * whose fields ButterKnife fills. It then binds the MainRankBean at that position. The list given
 * to the constructor is both handed to the base class and kept here for reading.
 */
package tv.douyu.control.adapter;

import com.dy.live.adapter.BaseListAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.MainRankBean;
import tv.douyu.view.view.CustomImageView;

public class MainRankHostAdapter extends BaseListAdapter<MainRankBean> {

	private Context context;
	private List<MainRankBean> beans;

	public MainRankHostAdapter(List<MainRankBean> beans, Context context) {
		super(beans);
		this.context = context;
		this.beans = beans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater(context).inflate(R.layout.main_rank_host_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainRankBean bean = beans.get(position);

		ImageLoader.getInstance().loadImage(holder.img_avatar, bean.getAvatar());
		// The live marker shows only for the exact string "true"; any other value hides it.
		if (bean.getIs_live().equals("true")) {
			holder.img_on_live.setVisibility(View.VISIBLE);
		} else {
			holder.img_on_live.setVisibility(View.GONE);
		}
		holder.tv_name.setText(bean.getName());
		holder.tv_sort.setText(bean.getSort());
		// Ranks are offset by 4, e.g. position 0 shows "4" and position 5 shows "9".
		holder.tv_rank.setText(String.valueOf(position + 4));
		// Status "2" shows the up arrow, "1" the down arrow, and any other value, null included,
		// the level icon.
		if ("2".equals(bean.getStatu())) {
			holder.img_updown.setImageResource(R.drawable.up_icon);
		} else if ("1".equals(bean.getStatu())) {
			holder.img_updown.setImageResource(R.drawable.down_icon);
		} else {
			holder.img_updown.setImageResource(R.drawable.balance_icon);
		}
		return convertView;
	}

	/**
	 * Fields are filled by ButterKnife.inject from the row view, using the ids in the annotations.
	 */
	static class ViewHolder {
		@InjectView(R.id.tv_rank)
		TextView tv_rank;
		@InjectView(R.id.img_avatar)
		CustomImageView img_avatar;
		@InjectView(R.id.tv_name)
		TextView tv_name;
		@InjectView(R.id.tv_sort)
		TextView tv_sort;
		@InjectView(R.id.img_on_live)
		ImageView img_on_live;
		@InjectView(R.id.img_updown)
		ImageView img_updown;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
