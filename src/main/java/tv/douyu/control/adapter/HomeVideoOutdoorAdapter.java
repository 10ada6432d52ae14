/*
 * Reuses HomeOutdoorAdapter's ad-first list, supplying video cards through the items,
 * getRoomLayout and bindItem hooks. The static bindVideoItem fills one card, sizes its cover and
 * wires the play click, and HomeRecoVideoAdapter's grid rows use it too.
 */
package tv.douyu.control.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * 视频单分类列表: 与HomeOutdoorAdapter相同(第0行为广告), 之后每行两个视频
 */
public class HomeVideoOutdoorAdapter extends HomeOutdoorAdapter {

    private List<VideoInfoBean> videoList;

    public HomeVideoOutdoorAdapter(List<AdvertiseBean> adList, List<VideoInfoBean> videoList, Activity activity) {
        // The parent's second list is null because rows come from the items() override instead.
        super(adList, null, activity);
        this.videoList = videoList;
    }

    public void setAdList(List<AdvertiseBean> adList) {
        // Hands the ads to the parent, which owns the ad row.
        setAdvertises(adList);
    }

    @Override
    protected List<?> items() {
        return videoList;
    }

    @Override
    protected int getRoomLayout() {
        return R.layout.view_reco_video_item;
    }

    @Override
    protected void bindItem(View item, int index) {
        // itemWidth and title are inherited from HomeOutdoorAdapter, so every card in this list
        // logs the same category name.
        bindVideoItem(activity, item, itemWidth, videoList.get(index), title, index);
    }

    /**
     * 绑定一个视频卡片(封面5:3), 点击进入视频播放
     */
    static void bindVideoItem(final Activity activity, View view, int width, final VideoInfoBean bean, final String cateName, final int position) {
        TextView videoNameTxt = ViewHolder.get(view, R.id.video_name_txt);
        TextView durationTxt = ViewHolder.get(view, R.id.duration_txt);
        TextView authorTxt = ViewHolder.get(view, R.id.author_name_txt);
        TextView playTimesTxt = ViewHolder.get(view, R.id.play_times_txt);
        CustomImageView coverImg = ViewHolder.get(view, R.id.cover_img);
        videoNameTxt.setText(bean.getTitle());
        durationTxt.setText(bean.getDurationStr());
        authorTxt.setText(bean.getAuthor());
        playTimesTxt.setText(bean.getPlayTimesStr());
        // The cover gets the given width and a 5:3 height with integer division. For example,
        // width 517 gives 1551 / 5 = 310.
        coverImg.getLayoutParams().width = width;
        coverImg.getLayoutParams().height = width * 3 / 5;
        ImageLoader.getInstance().loadImage(coverImg, bean.getCover_src());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the player is not started and no click event is logged.
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.show(R.string.network_disconnect);
                    return;
                }
                VideoPlayerActivity.start(activity, bean.getHash_id());
                // Logs the click with key-value pairs for the category name and the card's
                // position.
                PointManager.getInstance().dot("click_video_room|page_home",
                        DotUtil.buildKeyValueParams(new String[]{"class", cateName, "pos", String.valueOf(position)}));
            }
        });
    }
}
