/*
 * Binds watch-history entries into grid cells showing room name, nickname, last watch time, a
 * live-type icon and a cover. getView inflates against the parent without attaching it, so the XML
 * layout params apply, then delegates to bindLazyView.
 */
package tv.douyu.control.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.HistoryManager;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.view.view.CustomImageView;

public class LiveHistoryAdapter extends BaseGridAdapter<LiveHistoryBean> {

    public LiveHistoryAdapter(List<LiveHistoryBean> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.fragment_histroy_item, parent, false);
        }

        bindLazyView(convertView, position);

        return convertView;
    }

    @Override
    public void bindLazyView(View convertView, int position) {

        // Any exception during binding is swallowed, so a null bean or a missing view leaves the
        // cell partly filled instead of failing.
        try {

            LiveHistoryBean bean = getItem(position);
            TextView roomName = ViewHolder.get(convertView, R.id.name_tv);
            CustomImageView cover = ViewHolder.get(convertView, R.id.cover_iv);
            TextView liveNickname = ViewHolder.get(convertView, R.id.live_nickname);
            TextView lastTimeTv = ViewHolder.get(convertView, R.id.live_last_time);

            roomName.setText(bean.getRoomName());
            liveNickname.setText(bean.getNickName());

            String lastTime = bean.getLastTime();

            String flag = bean.getIsVertical();

            // An empty or null last time on the bean falls back to the time HistoryManager holds
            // for that room id.
            lastTimeTv.setText(DateUtils.formatTime(TextUtils.isEmpty(lastTime) ? HistoryManager.getInstance().getLastTime(bean.getRoomId()) : lastTime));

            ImageView live_type = ViewHolder.get(convertView, R.id.iv_live_type);
            // The show status is reduced to "1" or "0". The icon appears only for "1", picking the
            // mobile or PC drawable from the vertical flag.
            String isShow = "1".equals(bean.getShowStatus()) ? "1" : "0";

            if ("1".equals(isShow)) {
                live_type.setVisibility(View.VISIBLE);
                if ("1".equals(flag)) {
                    live_type.setImageResource(R.drawable.live_type_mobile);
                } else {
                    live_type.setImageResource(R.drawable.live_type_pc);
                }
            } else {
                live_type.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().loadImage(cover, (bean.getRoomSrc()));

        } catch (Exception e) {

        }
    }
}
