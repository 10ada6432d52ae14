/*
 * Shows live rooms as cards in a two-column grid. The constructor computes the card size once from
 * the screen width, and getView inflates a row and hands it to bindLazyView. bindLazyView fills
 * names, shortens large online counts to units of 万, sizes the cover, sets padding by column and
 * row, and loads the cover with rounded corners.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

public class LiveGridAdapter extends BaseGridAdapter<LiveBean> {

    private int itemWidth, itemHeight;
    private int columnWidth;
    private int gap;

    public LiveGridAdapter(Context context, List<LiveBean> list) {
        super(list);
        gap = DisPlayUtil.dip2px(context, 2.5f);
        int realMargin = DisPlayUtil.dip2px(context, 10.f);
        // Two columns share the screen width minus a 10dp margin and two gaps. For example, with a
        // 1080px screen, a 30px margin and an 8px gap, the width is (1080 - 30 - 16) / 2 = 517 and
        // the height is 517 * 3 / 5 = 310.
        columnWidth = (int)((DisPlayUtil.getScreenWidth(context) - realMargin - gap * 2) / 2.f);
        itemWidth  = columnWidth;
        itemHeight = itemWidth * 3 / 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.view_reco_room_item, null);
        }
        bindLazyView(convertView, position);
        return convertView;
    }

    @Override
    public void bindLazyView(View convertView, int position) {
        LiveBean liveBean = getItem(position);

        // A null item returns early, so a recycled view keeps showing the previous room's data.
        if (null == liveBean) return;

        TextView nameTxt = ViewHolder.get(convertView, R.id.room_name);
        TextView authorTxt  = ViewHolder.get(convertView, R.id.author);
        TextView onlineTxt  = ViewHolder.get(convertView, R.id.online);
        CustomImageView coverIv = ViewHolder.get(convertView, R.id.preview_iv);

        nameTxt.setText(liveBean.getName());
        authorTxt.setText(liveBean.getNick());

        onlineTxt.setText(liveBean.getOnline());
        // Counts above 10000 are divided by 10000 and printed with one decimal, so 25340 becomes
        // "2.5万". Both branches overwrite the text set just above.
        if (NumberUtils.parseIntCeil(liveBean.getOnline()) > 10000) {
            onlineTxt.setText(String.format("%2.1f", NumberUtils.parseIntCeil(liveBean.getOnline()) / 10000.0) + "万");
        } else {
            onlineTxt.setText(liveBean.getOnline());
        }
        setItemSize(coverIv);

        // Even positions are the left column and odd positions the right. The outer side gets
        // 2*gap and the inner side gap, so two neighbours together also leave 2*gap between them.
        // The first row (positions 0 and 1) gets 4*gap on top instead of 2*gap.
        if (position != 0 && position != 1) {
            if (position % 2 == 0) {
                convertView.setPadding(2 * gap, 2 * gap, gap, 0);
            } else {
                convertView.setPadding(gap, 2 * gap, 2 * gap, 0);
            }
        } else {
            if (position % 2 == 0) {
                convertView.setPadding(2 * gap, 4 * gap, gap, 0);
            } else {
                convertView.setPadding(gap, 4 * gap, 2 * gap, 0);
            }
        }

        TextView mobileFlagTxt = ViewHolder.get(convertView, R.id.mobile_flag_txt);
        String isMobile = liveBean.getIsVertical();
        // The mobile badge shows only when the vertical flag is exactly "1".
        if ("1".equals(isMobile)) {
            mobileFlagTxt.setVisibility(View.VISIBLE);
        } else {
            mobileFlagTxt.setVisibility(View.GONE);
        }

        // A new hierarchy with rounded corners and 5:3 placeholder and failure images is built on
        // every bind, including for recycled views.
        coverIv.setHierarchy(new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                        .setRoundingParams(
                                RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                        .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build());
        coverIv.setImageURI(liveBean.getSrc());

    }

    private void setItemSize(ImageView items) {
        // Mutates the layout params the view already has, so the image view must have params from
        // inflation before this is called.
        items.getLayoutParams().width = itemWidth;
        items.getLayoutParams().height = itemHeight;
    }
}
