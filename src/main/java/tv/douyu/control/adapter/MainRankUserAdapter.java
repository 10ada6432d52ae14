/*
 * Shows user contribution ranking rows from rank 4 down, with level icon, avatar, name, a
 * formatted contribution and a trend arrow. rankType is fixed at construction and picks whether
 * the label reads daily, weekly or monthly contribution. getView reuses rows through a ViewHolder
 * that ButterKnife fills, then binds the MainRankBean at that position.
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

import com.dy.live.utils.CommonUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.MainRankBean;
import tv.douyu.view.view.CustomImageView;

public class MainRankUserAdapter extends BaseListAdapter<MainRankBean> {

	private Context context;
	private List<MainRankBean> beans;
	/**
	 * 1 is daily, 2 weekly and 3 monthly; any other value leaves the label text unchanged.
	 */
	private int rankType;// 榜单类型

	public MainRankUserAdapter(List<MainRankBean> beans, int rankType, Context context) {
		super(beans);
		this.context = context;
		this.beans = beans;
		this.rankType = rankType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater(context).inflate(R.layout.main_rank_user_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainRankBean bean = beans.get(position);
		ImageLoader.getInstance().loadImage(holder.img_level, bean.getLevelIcon());
		ImageLoader.getInstance().loadImage(holder.img_avatar, bean.getAvatar());
		holder.tv_name.setText(bean.getName());
		// Ranks are offset by 4, e.g. position 0 shows "4".
		holder.tv_rank.setText(String.valueOf(position + 4));
		holder.tv_gold.setText(CommonUtils.formatNumber(bean.getGx()));

		// An unmatched rankType sets no label, so the row keeps whatever text the layout or an
		// earlier bind left.
		switch (rankType) {
			case 1:
				holder.tv_gold_name.setText("日贡献：");
				break;
			case 2:
				holder.tv_gold_name.setText("周贡献：");
				break;
			case 3:
				holder.tv_gold_name.setText("月贡献：");
				break;
			default:
				break;
		}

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

	static class ViewHolder {
		@InjectView(R.id.tv_rank)
		TextView tv_rank;
		@InjectView(R.id.img_avatar)
		CustomImageView img_avatar;
		@InjectView(R.id.img_level)
		CustomImageView img_level;
		@InjectView(R.id.tv_name)
		TextView tv_name;
		@InjectView(R.id.tv_gold)
		TextView tv_gold;
		@InjectView(R.id.tv_gold_name)
		TextView tv_gold_name;
		@InjectView(R.id.img_updown)
		ImageView img_updown;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
