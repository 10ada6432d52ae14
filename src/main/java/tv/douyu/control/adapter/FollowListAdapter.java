/*
 * Fills grid cells with followed-room cards showing the room name, streamer nickname, online
 * count, a status flag and a rounded preview image. getView inflates view_reco_room_item once per
 * cell, and bindLazyView fills it with the item taken from BaseGridAdapter. A null item leaves the
 * cell as it was.
 */
package tv.douyu.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.FollowRoomBean;
import tv.douyu.view.view.CustomImageView;

public class FollowListAdapter extends BaseGridAdapter<FollowRoomBean> {

    public FollowListAdapter(List<FollowRoomBean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.view_reco_room_item, parent, false);
        }
        bindLazyView(convertView, position);

        return convertView;
    }

    @Override
    public void bindLazyView(View convertView, int position) {
        FollowRoomBean followRoomBean = getItem(position);
        if (followRoomBean != null) {
            TextView roomName_txt = (TextView) ViewHolder.get(convertView, R.id.room_name);
            TextView author_txt = (TextView) ViewHolder.get(convertView, R.id.author);
            TextView online_txt = (TextView) ViewHolder.get(convertView, R.id.online);
            CustomImageView view = (CustomImageView) ViewHolder.get(convertView, R.id.preview_iv);
            DisPlayUtil.fitImageView(view, 5);
            roomName_txt.setText(followRoomBean.getRoomName());
            author_txt.setText(followRoomBean.getNickname());
            // Set raw here, then overwritten below by either the raw or the shortened value.
            online_txt.setText(followRoomBean.getOnlineNum());

            // Counts above 10000 switch to 万 with one decimal, so 123456 becomes 12.3456 and
            // prints "12.3万". Exactly 10000 stays "10000". Integer.valueOf needs a decimal integer
            // string here.
            if (Integer.valueOf(followRoomBean.getOnlineNum()) > 10000) {

                double transportion = (Integer.valueOf(followRoomBean.getOnlineNum()) / 10000.0);

                // %2.1f rounds to one decimal and uses the default locale's decimal separator.
                online_txt.setText(String.format("%2.1f", transportion) + "万");
            } else {
                online_txt.setText(followRoomBean.getOnlineNum());
            }

            TextView mobile_flag_txt = (TextView) ViewHolder.get(convertView, R.id.mobile_flag_txt);

            followRoomBean.getIsVertical();

            TextView icon_flag_txt = (TextView) ViewHolder.get(convertView, R.id.icon_flag);

            // Live status wins over video. A live room shows the living label; otherwise a room
            // with video shows the video badge with no text; otherwise the flag is hidden.
            if (followRoomBean.getShowStatus() == FollowRoomBean.SHOW_STATUS_LIVING) {
                icon_flag_txt.setVisibility(View.VISIBLE);
                icon_flag_txt.setBackgroundResource(R.drawable.icon_flag);
                icon_flag_txt.setText(R.string.living);

            } else if (followRoomBean.getHasVideo() == 1) {
                icon_flag_txt.setVisibility(View.VISIBLE);
                icon_flag_txt.setBackgroundResource(R.drawable.live_type_video);

                // The text is cleared so a recycled cell does not keep the living label.
                icon_flag_txt.setText("");

            } else {
                icon_flag_txt.setVisibility(View.GONE);

            }

            // A new hierarchy is built on every bind. It rounds corners by the image_radius
            // dimension, uses 5:3 loading and error images, and draws everything FIT_XY.
            GenericDraweeHierarchyBuilder builder1 = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources());
            view.setHierarchy(builder1
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build());

            // The URI is set after the hierarchy, so the loading placeholder shows while the cover
            // loads.
            view.setImageURI(followRoomBean.getRoomSrc());
        }
    }

}
