/*
 * Lists the authors the user subscribes to, showing avatar and name. Tapping a row opens that
 * author's video page. The Activity is kept because it is used both to inflate the rows and to
 * start VideoAuthorCenterActivity.
 */
package tv.douyu.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import douyu.domain.extension.ImageLoader;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.view.view.CustomImageView;

import tv.douyu.model.bean.SubscribeBean;
import tv.douyu.view.activity.VideoAuthorCenterActivity;

/**
 * 关注页"订阅"标签的作者列表, 点击进入作者的视频主页
 */
public class SubscribeListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Held by reference. A null list shows as empty, and changes show only after the caller
     * notifies the adapter.
     */
    private final List<SubscribeBean> subscribes;

    public SubscribeListAdapter(Activity activity, List<SubscribeBean> subscribes) {
        this.activity = activity;
        this.subscribes = subscribes;
    }

    @Override
    public int getCount() {
        return subscribes == null ? 0 : subscribes.size();
    }

    @Override
    public SubscribeBean getItem(int position) {
        return subscribes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_subscribe_author, parent, false);
        }
        final SubscribeBean bean = getItem(position);
        TextView nameText = ViewHolder.get(convertView, R.id.tv_subscribe_name);
        nameText.setText(bean.getAuthorName());
        CustomImageView avatar = ViewHolder.get(convertView, R.id.iv_subscribe_avatar);
        // The avatar URL is not in the bean. AvatarUrlManager builds it from the author uid.
        ImageLoader.getInstance().loadImage(avatar, AvatarUrlManager.getInstance().getAvatarUrl("", bean.getAuthorUid()));
        // Set on every bind, capturing the final bean, so a recycled row opens the author it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoAuthorCenterActivity.start(activity, bean.getAuthorUid(), bean.getAuthorName());
            }
        });
        return convertView;
    }
}
