/*
 * Reuses HomeOutdoorAdapter's rows and paging, and changes only the room item layout and the
 * preview image.
 */
package tv.douyu.control.adapter;

import android.app.Activity;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 推竖屏房间的分类页: 与HomeOutdoorAdapter相同, 房间为方形竖屏封面
 */
public class HomeMobileOutdoorAdapter extends HomeOutdoorAdapter {

    public HomeMobileOutdoorAdapter(List<AdvertiseBean> advertises, List<LiveBean> lives, Activity activity) {
        super(advertises, lives, activity);
    }

    @Override
    protected int getRoomLayout() {
        return R.layout.view_reco_mobile_room_item;
    }

    @Override
    protected void bindPreview(CustomImageView previewImg, LiveBean live) {
        // Width and height both take itemWidth, giving a square, e.g. 525px wide is 525px tall;
        // the image comes from the vertical cover URL.
        previewImg.getLayoutParams().width = itemWidth;
        previewImg.getLayoutParams().height = itemWidth;
        ImageLoader.getInstance().loadImage(previewImg, live.getVertical_src());
    }
}
