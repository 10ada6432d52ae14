/*
 * Shows live rooms two to a row: row r binds the items at 2r and 2r + 1 of the inherited liveList,
 * so row 3 holds items 6 and 7. getView inflates the row layout only when no recycled view is
 * given and caches its children in the ViewHolder, then bindRow sizes both covers, hides the tag
 * bar and binds each card. bindLiveCard fills the texts, marks vertical streams, formats the
 * online count, loads a rounded 5:3 cover and sets a click listener that opens the room.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.flowlayout.FlowLayout;

public class ThirdLevelAdpater extends ThirdLevelBaseAdapter {


    public ThirdLevelAdpater(FragmentActivity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.view_new_live_room_item, null);
            viewHolder.closeButton = (ImageButton) convertView.findViewById(R.id.ibt_close);
            viewHolder.tagFlowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_three_type);
            viewHolder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.layout_three_type);//初始化标签栏
            viewHolder.mobileFlagLeft = (TextView) convertView.findViewById(R.id.mobile_flag_txt_left);
            viewHolder.mobileFlagRight = (TextView) convertView.findViewById(R.id.mobile_flag_txt_right);
            viewHolder.itemOneLayout = (FrameLayout) convertView.findViewById(R.id.item_one);
            viewHolder.itemTwoLayout = (FrameLayout) convertView.findViewById(R.id.item_two);
            viewHolder.previewIv = (CustomImageView) convertView.findViewById(R.id.preview_iv);
            viewHolder.previewIv2 = (CustomImageView) convertView.findViewById(R.id.preview_iv_2);
            viewHolder.author = (TextView) convertView.findViewById(R.id.author);
            viewHolder.author2 = (TextView) convertView.findViewById(R.id.author_2);
            viewHolder.online = (TextView) convertView.findViewById(R.id.online);
            viewHolder.online2 = (TextView) convertView.findViewById(R.id.online_2);
            viewHolder.roomName = (TextView) convertView.findViewById(R.id.room_name);
            viewHolder.roomName2 = (TextView) convertView.findViewById(R.id.room_name_2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindRow(viewHolder, position);
        return convertView;
    }

    /**
     * If the first item is null nothing in the row is rebound. The second card is set INVISIBLE,
     * so it keeps its space, when 2r + 1 is past the end of the list; a null second item leaves
     * that card's visibility and content as they were.
     */
    public void bindRow(ViewHolder holder, int row) {
        sizeCover(holder.previewIv);
        sizeCover(holder.previewIv2);
        // The tag bar is hidden for every row of this adapter.
        holder.tagLayout.setVisibility(View.GONE);

        LiveBean liveItemOne = getLiveItem(row * 2);
        if (null != liveItemOne) {
            bindLiveCard(liveItemOne, holder.itemOneLayout, holder.previewIv, holder.author, holder.online, holder.roomName, holder.mobileFlagLeft);
            if (row * 2 + 1 < liveList.size()) {
                LiveBean liveItemTwo = getLiveItem(row * 2 + 1);
                if (null != liveItemTwo) {
                    bindLiveCard(liveItemTwo, holder.itemTwoLayout, holder.previewIv2, holder.author2, holder.online2, holder.roomName2, holder.mobileFlagRight);
                    holder.itemTwoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // 没有数据要显示 隐藏
                holder.itemTwoLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Gives the cover half of what is left after three spacing gaps, at 3:5; a 1080px screen with
     * 30px spacing gives (1080 - 90) / 2 = 495 wide and 495 * 3 / 5 = 297 high.
     */
    private void sizeCover(ImageView liveImg) {
        float coverMargin = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        // Half of what is left after three spacing gaps. The dimension is already in pixels.
        int colCoverWidth = (int) (DisPlayUtil.getScreenWidth(SoraApplication.getInstance()) - coverMargin * 3.0F) / 2;
        liveImg.getLayoutParams().width = colCoverWidth;
        liveImg.getLayoutParams().height = colCoverWidth * 3 / 5;
    }

    private void bindLiveCard(final LiveBean item, FrameLayout itemLayout, CustomImageView previewIv, TextView author,
                              TextView online, TextView roomName, TextView flag_txt_icon) {
        roomName.setText(item.getName());
        author.setText(item.getNick());
        online.setText(item.getOnline());

        //横竖屏显示
        if("1".equals(item.getIsVertical())){
            // Only the exact string "1" counts as vertical and shows the flag with the mobile
            // icon; null or any other value hides the flag and uses the TV icon.
            flag_txt_icon.setVisibility(View.VISIBLE);
            roomName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mobile, 0, 0, 0);
        }else{
            flag_txt_icon.setVisibility(View.GONE);
            roomName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tv, 0, 0, 0);
        }

        // Null or non-numeric values are shown as given. Counts above 10000 are shown in
        // ten-thousands, so 15000 becomes "1.5万".
        if (NumberUtils.parseIntCeil(item.getOnline()) >10000) {
            double tenThousandView = (double) NumberUtils.parseIntCeil(item.getOnline()) / 10000;
            String formattedView = String.format("%2.1f", tenThousandView) + "万";
            online.setText(formattedView);
        } else {
            online.setText(item.getOnline());
        }

        // A new hierarchy is built on every bind, with rounded corners from the image radius, 5:3
        // loading and error placeholders and the image stretched with FIT_XY.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                .setRoundingParams(
                        RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources()
                                .getDimension(R.dimen.image_radius)))
                .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
        previewIv.setHierarchy(hierarchy);
        previewIv.setImageURI(item.getSrc());

        // The listener is replaced on every bind and captures this item, so a recycled card opens
        // the room it currently shows.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2ThreePlayRoom(item);
            }
        });
    }

    /**
     * Holds both cards of one row; fields without a suffix or ending in Left belong to the first
     * card, those ending in 2 or Right to the second.
     */
    class ViewHolder {
        //总标签
        FlowLayout tagFlowLayout;
        //第三级关闭按钮
        ImageButton closeButton;
        //标签栏
        RelativeLayout tagLayout;
        FrameLayout itemOneLayout;
        FrameLayout itemTwoLayout;
        CustomImageView previewIv;
        CustomImageView previewIv2;
        TextView author;
        TextView online;
        TextView roomName;
        TextView author2;
        TextView online2;
        TextView roomName2;
        //横屏 竖屏标识
        TextView mobileFlagLeft;
        TextView mobileFlagRight;
    }
}
