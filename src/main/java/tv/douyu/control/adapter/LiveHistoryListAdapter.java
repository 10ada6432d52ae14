/*
 * Binds watch-history entries into list rows, keeping its own list instead of using a shared base
 * adapter. Each row shows a cover, a live-type icon when the room's show status is "1", the room
 * and author names, and the formatted last watch time.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.HistoryManager;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.view.view.CustomImageView;

public class LiveHistoryListAdapter extends BaseAdapter {

    private Context context;

    private List<LiveHistoryBean> histories;

    public LiveHistoryListAdapter(Context context, List<LiveHistoryBean> histories) {
        this.context = context;
        this.histories = histories;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for any position.
        return histories == null ? 0 : histories.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistory(position);
    }

    /**
     * Returns null only for a null or empty list; an index outside a non-empty list throws from
     * List.get.
     */
    public LiveHistoryBean getHistory(int position) {
        if (histories != null && histories.size() > 0) {
            return histories.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.history_list_item, null);
        }

        CustomImageView preview = ViewHolder.get(convertView, R.id.iv_preview);
        ImageView liveType = ViewHolder.get(convertView, R.id.iv_live_type);
        TextView roomName = ViewHolder.get(convertView, R.id.tv_room_name);
        TextView authorName = ViewHolder.get(convertView, R.id.tv_author_name);
        TextView lastTime = ViewHolder.get(convertView, R.id.tv_last_time);

        // Used without a null check; this relies on getCount returning zero for a null or empty
        // list.
        LiveHistoryBean historyBean = getHistory(position);
        String isVertical = historyBean.getIsVertical();

        ImageLoader.getInstance().loadImage(preview,(historyBean.getRoomSrc()));
        // The icon shows only when the show status is "1", and the vertical flag "1" picks the
        // mobile drawable over the PC one.
        if("1".equals(historyBean.getShowStatus())) {
            liveType.setVisibility(View.VISIBLE);
            if("1".equals(isVertical)) {
                liveType.setImageResource(R.drawable.live_type_mobile);
            } else {
                liveType.setImageResource(R.drawable.live_type_pc);
            }
        } else {
            liveType.setVisibility(View.GONE);
        }

        roomName.setText(historyBean.getRoomName());
        authorName.setText(historyBean.getNickName());

        String _lastTime = historyBean.getLastTime();

        // An empty or null last time on the bean falls back to the time HistoryManager holds for
        // that room id before formatting.
        lastTime.setText(DateUtils.formatTime(TextUtils.isEmpty(_lastTime) ? HistoryManager.getInstance().getLastTime(historyBean.getRoomId()) : _lastTime));

        return convertView;
    }
}
