/*
 * Binds LiveBean rooms into a two-column grid of square cards. Column padding comes from the
 * position's parity. The online count is shortened above 10000. The city slot shows the distance
 * when there is one, and the hot icon follows show_type.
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

/**
 * 附近的颜值直播: 两列方形卡片, 城市位置显示主播的距离
 */
public class MobileNearGridAdapter extends BaseGridAdapter<LiveBean> {

    /**
     * 2.5dp in pixels, the unit for all card padding.
     */
    private int spacing;

    public MobileNearGridAdapter(List<LiveBean> mDatas, Context context) {
        super(mDatas);
        this.spacing = DisPlayUtil.dip2px(context, 2.5F);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.view_reco_mobile_room_item, null);
        }
        // Even positions are the left column, with 2 × spacing outside and 1 × spacing inside, and
        // odd positions mirror this. Two inner paddings make a 2 × spacing gap, equal to the outer
        // edges. This relies on the grid having exactly two columns.
        if (position % 2 == 0) {
            convertView.setPadding(2 * spacing, 4 * spacing, spacing, 0);
        } else {
            convertView.setPadding(spacing, 4 * spacing, 2 * spacing, 0);
        }
        LiveBean liveBean = getItem(position);
        // When there is no bean, the view is returned without being bound.
        if (liveBean != null) {
            TextView author = (TextView) ViewHolder.get(convertView, R.id.author);
            TextView online = (TextView) ViewHolder.get(convertView, R.id.online);
            TextView cityTxt = (TextView) ViewHolder.get(convertView, R.id.city_txt);
            CustomImageView previewIv = (CustomImageView) ViewHolder.get(convertView, R.id.preview_iv);
            ImageView hotIcon = (ImageView) ViewHolder.get(convertView, R.id.iv_hot);

            author.setText(liveBean.getNick());
            // Counts above 10000 are shown in ten-thousands with one decimal. For example, 12345
            // formats as "1.2" plus the unit string. Exactly 10000 is shown raw.
            if (NumberUtils.parseIntCeil(liveBean.getOnline()) > 10000) {
                online.setText(String.format("%2.1f", (NumberUtils.parseIntCeil(liveBean.getOnline()) / 10000.0)) + SoraApplication.getInstance().getString(R.string.unit_ten_thousand));
            } else {
                online.setText(liveBean.getOnline());
            }
            // 有距离时显示距离, 否则显示城市
            if (!TextUtils.isEmpty(liveBean.getDistance())) {
                // Whatever formatDistance returns is shown as-is.
                cityTxt.setText(NumberUtils.formatDistance(liveBean.getDistance()));
            } else {
                cityTxt.setText(liveBean.getAnchor_city());
            }
            ImageLoader.getInstance().loadImage(previewIv, liveBean.getVertical_src());
            // TextUtils.equals accepts null, so a missing show_type simply hides the icon.
            hotIcon.setVisibility(TextUtils.equals(liveBean.getShow_type(), "1") ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
