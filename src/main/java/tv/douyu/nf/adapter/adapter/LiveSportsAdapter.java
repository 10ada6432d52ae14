/*
 * Binds live room cards for the sports list, filling the online count, anchor name, room title,
 * preview image and a vertical-stream flag from each Room.
 */
package tv.douyu.nf.adapter.adapter;

import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.bean.Room;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class LiveSportsAdapter extends BaseAdapter<Room> {

    public LiveSportsAdapter(List<Room> rooms) {
        super(R.layout.nf_view_item_room, rooms);
    }

    @Override
    protected int getItemLayout(int type) {
        return 0;
    }

    @Override
    protected void onBindHeader(BaseViewHolder holder, int position) {

    }

    @Override
    protected void convert(int position, BaseViewHolder holder, Room item) {
        // Counts above 10000 are divided by 10000 and formatted through nf_online_num, so 25000
        // passes 2.5. A count of 10000 or less is shown as the plain number, so 9800 becomes
        // "9800".
        holder.setText(R.id.online, item.getOnline() > 10000 ?
                holder.getContext().getResources().getString(R.string.nf_online_num, (double) item.getOnline() / 10000) :
                "" + item.getOnline());
        holder.setText(R.id.author, item.getNickname());
        holder.setText(R.id.room_name, item.getRoom_name());
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview), NetUtil.formatUrl(item.getRoom_src()));
        // Both branches set the visibility, so a rebound holder does not keep the flag from an
        // earlier room.
        if (item.getIsVertical() == 1) {
            holder.setVisible(R.id.mobile_flag, true);
        } else {
            holder.setVisible(R.id.mobile_flag, false);
        }
    }
}
