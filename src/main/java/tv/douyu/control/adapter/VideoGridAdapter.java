/*
 * Fills a grid of recommended-video cards from VideoInfoBean items kept by BaseGridAdapter.
 * getView inflates a card when it has no view to reuse, then hands every card to bindLazyView.
 * bindLazyView reads the bean through getItem and sets the title, duration, author and play count.
 * It sizes the cover to half the screen width before starting the image load. Child views are
 * fetched by id through ViewHolder.get, not through a holder built in getView.
 */
package tv.douyu.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.view.CustomImageView;

public class VideoGridAdapter extends BaseGridAdapter<VideoInfoBean> {

    public VideoGridAdapter(List<VideoInfoBean> datas) {
        super(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.view_reco_video_item, null);
        }
        bindLazyView(convertView, position);
        return convertView;
    }

    @Override
    public void bindLazyView(View convertView, int position) {
        VideoInfoBean bean = getItem(position);
        // A null bean leaves the recycled card's old content untouched.
        if (bean == null) return;
        TextView videoNameTxt = ViewHolder.get(convertView, R.id.video_name_txt);
        TextView durationTxt = ViewHolder.get(convertView, R.id.duration_txt);
        TextView authorTxt = ViewHolder.get(convertView, R.id.author_name_txt);
        TextView playTimesTxt = ViewHolder.get(convertView, R.id.play_times_txt);
        CustomImageView coverImg = ViewHolder.get(convertView, R.id.cover_img);
        videoNameTxt.setText(bean.getTitle());
        durationTxt.setText(bean.getDurationStr());
        authorTxt.setText(bean.getAuthor());
        playTimesTxt.setText(bean.getPlayTimesStr());
        // The cover is resized before the load starts, so the image is drawn into the final 5:3
        // box.
        adjustCoverSize(coverImg);
        ImageLoader.getInstance().loadImage(coverImg, bean.getCover_src());
    }

    /**
     * Width is half of the screen less three spacings, and height is 3/5 of the width. A 720 px
     * screen with 16 px spacing gives (720 − 48) / 2 = 336 by 201.
     */
    private void adjustCoverSize(ImageView imageView) {
        float spacing = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        int screenWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
        imageView.getLayoutParams().width = (int) (screenWidth - spacing * 3) / 2;
        imageView.getLayoutParams().height = imageView.getLayoutParams().width * 3 / 5;
    }
}
