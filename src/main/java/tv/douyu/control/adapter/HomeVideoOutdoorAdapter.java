package tv.douyu.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * 视频单分类列表: 第0行为广告, 之后每行两个视频
 */
public class HomeVideoOutdoorAdapter extends BaseAdapter {

    private static final int TYPE_AD = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int COLUMN = 2;

    private Activity activity;
    private List<AdvertiseBean> adList;
    private List<VideoInfoBean> videoList;
    private String title;
    private int itemMargin;
    private int itemWidth;

    public HomeVideoOutdoorAdapter(List<AdvertiseBean> adList, List<VideoInfoBean> videoList, Activity activity) {
        this.adList = adList;
        this.videoList = videoList;
        this.activity = activity;
        itemMargin = DisPlayUtil.dip2px((Context) activity, 2.5f);
        int offset = DisPlayUtil.dip2px((Context) activity, 10f);
        itemWidth = (int) ((DisPlayUtil.getScreenWidth((Context) activity) - offset - itemMargin * 2) / 2f);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdList(List<AdvertiseBean> adList) {
        this.adList = adList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        int size = videoList == null ? 0 : videoList.size();
        return 1 + (size + COLUMN - 1) / COLUMN;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_AD) {
            return HomeOutdoorAdapter.getAdView(activity, adList, parent);
        }
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = DisPlayUtil.dip2px((Context) activity, 5f);
            row.setPadding(padding, padding, padding, 0);
        }
        int start = (position - 1) * COLUMN;
        for (int i = 0; i < COLUMN; i++) {
            View item = row.getChildAt(i);
            if (item == null) {
                item = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_reco_video_item, row, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    params.rightMargin = itemMargin;
                } else {
                    params.leftMargin = itemMargin;
                }
                row.addView(item, params);
            }
            int index = start + i;
            if (index < videoList.size() && videoList.get(index) != null) {
                item.setVisibility(View.VISIBLE);
                bindVideoItem(activity, item, itemWidth, videoList.get(index), title, index);
            } else {
                item.setVisibility(View.INVISIBLE);
            }
        }
        return row;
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
        coverImg.getLayoutParams().width = width;
        coverImg.getLayoutParams().height = width * 3 / 5;
        ImageLoader.getInstance().loadImage(coverImg, bean.getCover_src());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.show(R.string.network_disconnect);
                    return;
                }
                VideoPlayerActivity.start(activity, bean.getHash_id());
                PointManager.getInstance().dot("click_video_room|page_home",
                        DotUtil.buildKeyValueParams(new String[]{"class", cateName, "pos", String.valueOf(position)}));
            }
        });
    }
}
