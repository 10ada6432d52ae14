/*
 * Binds offline followed rooms into grid cards with name, nick, online count, a mobile badge and a
 * rounded cover image. getView inflates a cell only when none is recycled, and bindLazyView fills
 * it from the BaseGridAdapter item, skipping null items. Online counts above 10000 are shortened
 * to 万.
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

public class FollowOfflineAdapter extends BaseGridAdapter<RoomBean> {

    public FollowOfflineAdapter(List<RoomBean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // View.inflate with a null root returns an unattached view, so the inflater does not
            // apply the root's XML layout params.
            convertView = View.inflate(parent.getContext(), R.layout.view_reco_room_item, null);
        }
        bindLazyView(convertView, position);

        return convertView;
    }

    @Override
    public void bindLazyView(View convertView, int position) {
        RoomBean roomBean = getItem(position);
        if (roomBean != null) {
            TextView roomName_txt = (TextView) ViewHolder.get(convertView, R.id.room_name);
            TextView author_txt = (TextView) ViewHolder.get(convertView, R.id.author);
            TextView online_txt = (TextView) ViewHolder.get(convertView, R.id.online);
            CustomImageView view = (CustomImageView) ViewHolder.get(convertView, R.id.preview_iv);
            DisPlayUtil.fitImageView(view, 5);
            roomName_txt.setText(roomBean.getName());
            author_txt.setText(roomBean.getNick());
            // Raw value first; the branch below replaces it in both cases.
            online_txt.setText(roomBean.getOnline());

            TextView mobile_flag_txt = (TextView) ViewHolder.get(convertView, R.id.mobile_flag_txt);

            String isVertical = roomBean.getIsVertical();
            // Only the exact string "1" shows the badge; null or anything else hides it.
            if ("1".equals(isVertical)) {
                mobile_flag_txt.setVisibility(View.VISIBLE);
            } else {
                mobile_flag_txt.setVisibility(View.GONE);
            }

            // A non-numeric online value is shown as given. Counts above 10000 become 万 with one
            // decimal, e.g. 10500 becomes "1.1万" (rounded by format).
            if (NumberUtils.parseIntCeil(roomBean.getOnline()) > 10000) {
                // Parsed a second time for the quotient, so 23456 / 10000.0 = 2.3456, printed as
                // "2.3万".
                double transportion = (NumberUtils.parseIntCeil(roomBean.getOnline()) / 10000.0);
                online_txt.setText(String.format("%2.1f", transportion) + "万");
            } else {
                online_txt.setText(roomBean.getOnline());
            }
            // A fresh hierarchy on every bind: corners rounded by image_radius, 5:3 loading and
            // error images, FIT_XY scaling.
            GenericDraweeHierarchyBuilder builder1 = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources());
            view.setHierarchy(builder1
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build());

            // Set after the hierarchy, so the loading placeholder shows until the cover arrives.
            view.setImageURI(roomBean.getCover());

        }
    }
}
