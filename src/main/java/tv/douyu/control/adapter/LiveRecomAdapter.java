/*
 * Shows recommended live rooms, caching each row's views in a holder stored as the view's tag. The
 * context and the item list come from AbsRecomAdapter.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.RecomLiveBean;
import tv.douyu.view.view.CustomImageView;

public class LiveRecomAdapter extends AbsRecomAdapter<RecomLiveBean> {

    public LiveRecomAdapter(Context context, List<RecomLiveBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row creates and tags a holder, and a recycled row reuses the tagged one, so
        // findViewById runs only once per row view.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recom_live, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.bindData(items.get(position));
        return convertView;
    }

    /**
     * This private class shadows the ViewHolder used by the other adapters in the package, so
     * ViewHolder.get cannot be called by that name inside this class.
     */
    private class ViewHolder {
        CustomImageView previewImage;

        ImageView liveTypeIcon;

        TextView titleView;
        TextView authorView;
        TextView countView;
        TextView categoryView;

        public void bindViews(View video) {
            previewImage = (CustomImageView)video.findViewById(R.id.preview_iv);
            liveTypeIcon = (ImageView)video.findViewById(R.id.iv_live_type);
            titleView = (TextView)video.findViewById(R.id.live_title);
            authorView = (TextView)video.findViewById(R.id.video_recom_live_auth);
            countView = (TextView)video.findViewById(R.id.live_counts);
            categoryView = (TextView)video.findViewById(R.id.live_category);
        }

        public void bindData(RecomLiveBean recomVideoBean) {
            ImageLoader.getInstance().loadImage(previewImage,recomVideoBean.getRoomSrc());

            // Unlike the history adapters, the icon depends only on the vertical flag and ignores
            // any show status.
            if (TextUtils.equals(recomVideoBean.getIsVertical(), "1")) {
                liveTypeIcon.setVisibility(View.VISIBLE);
            } else {
                liveTypeIcon.setVisibility(View.GONE);
            }
            titleView.setText(recomVideoBean.getRoomName());
            authorView.setText(recomVideoBean.getNickName());
            // The parsed number is rendered with String.valueOf, so a floating value of 1234 shows
            // as "1234.0".
            countView.setText(String.valueOf(NumberUtils.parseFloatSafe(recomVideoBean.getOnline())));
            categoryView.setText(recomVideoBean.getGameName());
        }
    }
}
