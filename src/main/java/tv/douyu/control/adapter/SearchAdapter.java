/*
 * Fills the two-column grid of live rooms in search results, one cell per SearchRoomBean. Each
 * cell shows cover, room name, host and online count. Vertical rooms are marked with a flag and
 * use their vertical cover image.
 */
package tv.douyu.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.SearchRoomBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 搜索结果中的直播间宫格(两列): 封面、房间名、主播、在线人数, 竖屏房间显示标识
 */
public class SearchAdapter extends BaseGridAdapter<SearchRoomBean> {

    public SearchAdapter(List<SearchRoomBean> rooms) {
        super(rooms);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout params are dropped and the grid
            // gives the cell its own.
            convertView = View.inflate(parent.getContext(), R.layout.view_reco_room_item, null);
        }
        SearchRoomBean room = getItem(position);
        if (room == null) {
            return convertView;
        }
        TextView nameTxt = ViewHolder.get(convertView, R.id.room_name);
        TextView authorTxt = ViewHolder.get(convertView, R.id.author);
        TextView onlineTxt = ViewHolder.get(convertView, R.id.online);
        TextView cityTxt = ViewHolder.get(convertView, R.id.city_txt);
        TextView verticalFlag = ViewHolder.get(convertView, R.id.mobile_flag_txt);
        CustomImageView previewImg = ViewHolder.get(convertView, R.id.preview_iv);
        nameTxt.setText(room.getRoomName());
        authorTxt.setText(room.getNickName());
        onlineTxt.setText(room.getOnline());
        // The shared item layout has a city label that search results never use, so it is hidden
        // on every bind.
        cityTxt.setVisibility(View.GONE);
        // Only the exact string "1" counts as vertical. For example "1" selects getVerticalSrc for
        // the cover, while "0" or null selects getRoomSrc.
        boolean vertical = "1".equals(room.getIsVertical());
        verticalFlag.setVisibility(vertical ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().loadImage(previewImg, vertical ? room.getVerticalSrc() : room.getRoomSrc());
        return convertView;
    }
}
