/*
 * Binds one recommended room into a grid cell: room name, anchor nickname, online count, a
 * mobile-only flag and a rounded preview image. getView inflates the cell layout when no recycled
 * view is given and hands it to bindLazyView, which reads the bean from BaseGridAdapter through
 * getItem. Large online counts are shortened into units of ten thousand.
 */
package tv.douyu.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.FollowRecoBean;
import tv.douyu.view.view.CustomImageView;

public class FollowRecoGridAdapter extends BaseGridAdapter<FollowRecoBean> {

    public FollowRecoGridAdapter(List<FollowRecoBean> followRecoBeans) {
        super(followRecoBeans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.view_reco_room_item, null);
        }
        // Binding is split out so that it can also run on an existing cell view without going
        // through getView.
        bindLazyView(convertView, position);
        return convertView;
    }

    @Override
    public void bindLazyView(View convertView, int position) {
        FollowRecoBean followRecoBean = getItem(position);
        // A null item returns before any view is touched, so a recycled cell keeps its previous
        // content.
        if (followRecoBean == null) {
            return;
        }

        TextView roomName = (TextView) ViewHolder.get(convertView, R.id.room_name);
        TextView author = (TextView) ViewHolder.get(convertView, R.id.author);
        TextView online = (TextView) ViewHolder.get(convertView, R.id.online);
        CustomImageView previewIv = (CustomImageView) ViewHolder.get(convertView, R.id.preview_iv);
        roomName.setText(followRecoBean.getRoomName());
        author.setText(followRecoBean.getNickName());
        // This raw text is replaced just below by the formatted or unformatted count.
        online.setText(followRecoBean.getOnline());
        // 移动专享
        TextView mobileFlagTxt = (TextView) ViewHolder.get(convertView, R.id.mobile_flag_txt);
        // Only the exact string "1" shows the mobile-only flag; any other value, including null,
        // hides it.
        if("1".equals(followRecoBean.getIsVertical())){
            mobileFlagTxt.setVisibility(View.VISIBLE);
        } else {
            mobileFlagTxt.setVisibility(View.GONE);
        }
        // A getOnline that is not a number is shown as given. Above 10000 it is shown in units of
        // ten thousand with one decimal, for example 25300 becomes "2.5" plus the unit; 10000
        // itself is shown unchanged.
        if(NumberUtils.parseIntCeil(followRecoBean.getOnline()) > 10000){
            // Width 2 is only a minimum, so larger values are not cut; for example 125000 gives
            // "12.5" plus the unit.
            online.setText(String.format("%2.1f" , (NumberUtils.parseIntCeil(followRecoBean.getOnline())/10000.0)) + "万");
        } else {
            online.setText(followRecoBean.getOnline());
        }

        // A new hierarchy is built on every bind: rounded corners from image_radius, plus loading
        // and failure placeholders stretched with FIT_XY like the image itself.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        previewIv.setHierarchy(hierarchy);
        previewIv.setImageURI(followRecoBean.getRoomSrc());
    }
}
