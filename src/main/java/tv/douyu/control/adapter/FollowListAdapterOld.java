/*
 * Shows the same room card as the follow grid, but bound from RoomBean: name, nick, online count,
 * a mobile badge and a rounded cover image. getView inflates view_reco_room_item against the
 * parent without attaching it, so its XML layout params are kept. bindLazyView fills the card and
 * skips null items. Online counts go through NumberUtils.parseIntCeil before the code decides
 * whether to shorten them.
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
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.view.CustomImageView;

public class FollowListAdapterOld extends BaseGridAdapter<RoomBean> {
    public FollowListAdapterOld(List<RoomBean> list) {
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
        RoomBean followRoomBean = getItem(position);
        if (followRoomBean != null) {
            TextView roomName_txt = (TextView) ViewHolder.get(convertView, R.id.room_name);
            TextView author_txt = (TextView) ViewHolder.get(convertView, R.id.author);
            TextView online_txt = (TextView) ViewHolder.get(convertView, R.id.online);
            CustomImageView view = (CustomImageView) ViewHolder.get(convertView, R.id.preview_iv);
            DisPlayUtil.fitImageView(view, 5);
            roomName_txt.setText(followRoomBean.getName());
            author_txt.setText(followRoomBean.getNick());
            // Raw value first; the branch below replaces it either way.
            online_txt.setText(followRoomBean.getOnline());

            // A non-numeric getOnline is shown as given. Above 10000 it is shown in 万 with
            // one decimal, e.g. 25000 becomes "2.5万".
            if (NumberUtils.parseIntCeil(followRoomBean.getOnline()) > 10000) {

                double transportion = (NumberUtils.parseIntCeil(followRoomBean.getOnline()) / 10000.0);

                // %2.1f rounds to one decimal in the default locale, so 25000 / 10000.0 = 2.5
                // prints "2.5".
                online_txt.setText(String.format("%2.1f", transportion) + "万");
            } else {
                online_txt.setText(followRoomBean.getOnline());
            }

            TextView mobile_flag_txt = (TextView) ViewHolder.get(convertView, R.id.mobile_flag_txt);

            String isVertical = followRoomBean.getIsVertical();
            // Only "1" shows the badge; a null value falls to GONE because the literal is the
            // receiver.
            if ("1".equals(isVertical)) {
                mobile_flag_txt.setVisibility(View.VISIBLE);
            } else {
                mobile_flag_txt.setVisibility(View.GONE);
            }

            // Rebuilt on every bind: corners rounded by image_radius, 5:3 loading and error
            // images, all scaled FIT_XY.
            GenericDraweeHierarchyBuilder builder1 = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources());
            view.setHierarchy(builder1
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build());

            // Loaded after the hierarchy is set, so the placeholder covers the wait for the cover.
            view.setImageURI(followRoomBean.getCover());
        }
    }

}
