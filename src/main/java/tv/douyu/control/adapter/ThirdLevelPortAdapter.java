/*
 * Shows live rooms two to a row as portrait cards with square covers: row r binds items 2r and 2r
 * + 1 of the inherited liveList. getView inflates the row layout only when no recycled view is
 * given and caches its children in the ViewHolder, then bindRow sizes both covers, hides the tag
 * bar and binds each card. bindPortCard fills nickname, city and online count, loads the vertical
 * cover and sets a click listener that opens the room and then sends a click statistic.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.fragment.AllLiveFragment;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.flowlayout.FlowLayout;

public class ThirdLevelPortAdapter extends ThirdLevelBaseAdapter {

    public ThirdLevelPortAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.view_vertical_room_item, null);
            viewHolder.closeButton = (ImageButton) convertView.findViewById(R.id.ibt_close);
            viewHolder.tagFlowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_three_type);
            viewHolder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.layout_three_type);//初始化标签栏
            viewHolder.iconFlag1 = (TextView) convertView.findViewById(R.id.icon_flag_1);
            viewHolder.iconFlag2 = (TextView) convertView.findViewById(R.id.icon_flag_2);
            viewHolder.layoutOne = (LinearLayout) convertView.findViewById(R.id.layout_one);
            viewHolder.layoutTwo = (LinearLayout) convertView.findViewById(R.id.layout_two);
            viewHolder.previewIv1 = (CustomImageView) convertView.findViewById(R.id.preview_iv_1);
            viewHolder.previewIv2 = (CustomImageView) convertView.findViewById(R.id.preview_iv_2);
            viewHolder.online1 = (TextView) convertView.findViewById(R.id.online_1);
            viewHolder.author2 = (TextView) convertView.findViewById(R.id.author_2);
            viewHolder.author1 = (TextView) convertView.findViewById(R.id.author_1);
            viewHolder.online2 = (TextView) convertView.findViewById(R.id.online_2);
            viewHolder.cityText1 = (TextView) convertView.findViewById(R.id.city_txt_1);
            viewHolder.cityText2 = (TextView) convertView.findViewById(R.id.city_txt_2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindRow(viewHolder, position);
        return convertView;
    }

    /**
     * Row 4 shows items 8 and 9. A null first item leaves the whole row unchanged; the second card
     * goes INVISIBLE, keeping its space, only when index 2r + 1 is past the end, and a null second
     * item leaves that card as it was.
     */
    public void bindRow(ViewHolder holder, int row) {
        sizeCover(holder.previewIv1);
        sizeCover(holder.previewIv2);
        holder.tagLayout.setVisibility(View.GONE);

        LiveBean liveItemOne = getLiveItem(row * 2);
        if (null != liveItemOne) {
            bindPortCard(liveItemOne, holder.layoutOne, holder.previewIv1, holder.author1, holder.online1, holder.cityText1);
            if (row * 2 + 1 < liveList.size()) {
                LiveBean liveItemTwo = getLiveItem(row * 2 + 1);
                if (null != liveItemTwo) {
                    bindPortCard(liveItemTwo, holder.layoutTwo, holder.previewIv2, holder.author2, holder.online2,holder.cityText2);
                    holder.layoutTwo.setVisibility(View.VISIBLE);
                }
            } else {
                // 没有数据要显示 隐藏
                holder.layoutTwo.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindPortCard(final LiveBean item, LinearLayout itemLayout, CustomImageView previewIv,
                              TextView author, TextView online, TextView city) {
        author.setText(item.getNick());
        // A null or empty city falls back to the fixed text "鱼塘".
        city.setText(TextUtils.isEmpty(item.getAnchor_city()) ? "鱼塘" : item.getAnchor_city());
        // Null or non-numeric values are shown as given. Counts above 10000 are shown in
        // ten-thousands, so 23456 becomes "2.3万".
        if (NumberUtils.parseIntCeil(item.getOnline()) >10000) {
            double tenThousandView = (double) NumberUtils.parseIntCeil(item.getOnline()) / 10000;
            String formattedView = String.format("%2.1f", tenThousandView) + "万";
            online.setText(formattedView);
        } else {
            online.setText(item.getOnline());
        }
        // Portrait cards use 1:1 placeholders and CENTER_CROP, so the cover fills the square and
        // any overflow is cropped rather than stretched.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                .setRoundingParams(
                        RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources()
                                .getDimension(R.dimen.image_radius)))
                .setPlaceholderImage(R.drawable.image_loading_1_1, ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(R.drawable.image_error_1_1, ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
        previewIv.setHierarchy(hierarchy);
        previewIv.setImageURI(item.getVertical_src());

        // Replaced on each bind and capturing this item, so a recycled card opens and reports the
        // room it currently shows.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2ThreePlayRoom(item);
                // 点击打点统计
                Long t1=System.currentTimeMillis();
                // The click time and AllLiveFragment.lastVisibleTime, read when the click happens,
                // are sent as decimal strings together with the fixed event names, "0" and the
                // room id.
                DotManager.sendDotWithRid(""+t1,""+AllLiveFragment.lastVisibleTime,"v_all_room","f_live","0",item.getId());
            }
        });
    }

    /**
     * Unlike the landscape adapter's 3:5 cover, the height equals the width, e.g. 495 by 495 for a
     * 1080px screen with 30px spacing.
     */
    private void sizeCover(ImageView liveImg) {
        float coverMargin = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        // The same width formula as the landscape adapter. The dimension is already in pixels.
        int colCoverWidth = (int) (DisPlayUtil.getScreenWidth(SoraApplication.getInstance()) - coverMargin * 3.0F) / 2;
        liveImg.getLayoutParams().width = colCoverWidth;
        liveImg.getLayoutParams().height = colCoverWidth;
    }

    /**
     * Fields ending in 1 or One belong to the left card and those ending in 2 or Two to the right
     * one.
     */
    class ViewHolder {
        //总标签
        FlowLayout tagFlowLayout;

        //第三级关闭按钮
        ImageButton closeButton;

        //标签栏
        RelativeLayout tagLayout;
        LinearLayout layoutOne;
        LinearLayout layoutTwo;
        CustomImageView previewIv1;
        CustomImageView previewIv2;
        TextView iconFlag1;
        TextView online1;
        TextView author1;
        TextView cityText1;
        TextView iconFlag2;
        TextView online2;
        TextView author2;
        TextView cityText2;
    }
}
