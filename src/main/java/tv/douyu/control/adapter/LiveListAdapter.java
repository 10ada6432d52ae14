/*
 * Shows live rooms as list rows with a cover, the room name and an online count. Counts above
 * 10000 are shortened to units of 万.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

public class LiveListAdapter extends BaseAdapter {

    private List<LiveBean> liveList;
    private Context context;

    public LiveListAdapter(List<LiveBean> liveList, Context context) {
        this.liveList = liveList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return liveList == null ? 0 : liveList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list.
        return liveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_live_list_item, null);
        }

        TextView audienceTv = ViewHolder.get(convertView, R.id.online_txt);
        TextView roomNameTv = ViewHolder.get(convertView, R.id.room_name_txt);
        CustomImageView cover = ViewHolder.get(convertView, R.id.room_iv);

        LiveBean live = liveList.get(position);
        roomNameTv.setText(live.getName());

        String online = live.getOnline();

        // Counts above 10000 are divided by 10000 and printed with one decimal, so 123456 shows as
        // "12.3万"; smaller counts show the raw string.
        if (NumberUtils.parseIntCeil(online) > 10000) {
            audienceTv.setText(String.format("%2.1f", NumberUtils.parseIntCeil(live.getOnline()) / 10000.0) + "万");
        } else {
            audienceTv.setText(live.getOnline());
        }

        ImageLoader.getInstance().loadImage(cover,live.getSrc());

        return convertView;
    }

}
