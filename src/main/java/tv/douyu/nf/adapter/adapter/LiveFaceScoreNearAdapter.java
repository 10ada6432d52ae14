/*
 * Binds nearby live rooms into the same card layout used for face-score rooms, but swaps the
 * viewer count for a formatted distance. Every row casts its wrapped object to `Room` and binds it
 * the same way.
 */
package tv.douyu.nf.adapter.adapter;

import android.text.TextUtils;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Room;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class LiveFaceScoreNearAdapter extends BaseAdapter<WrapperModel> {

    public LiveFaceScoreNearAdapter(List<WrapperModel> data) {
        super(R.layout.nf_view_item_mobile_item, data);
    }

    @Override
    protected void bindHeader(BaseViewHolder holder, int headerPosition) {

    }

    @Override
    protected int getLayoutId(int viewType) {
        return 0;
    }

    @Override
    protected void bindItem(int position, BaseViewHolder holder, WrapperModel data) {
        Room room = (Room) data.getObject();
        holder.setText(R.id.author, room.getNickname());
        // The viewer-count slot is reused for distance.
        holder.setText(R.id.online, NumberUtils.formatDistance(room.getDistance()));
        holder.setText(R.id.city, room.getAnchor_city());
        // The icon beside that slot is changed to the nearby icon to match.
        holder.setImageResource(R.id.online_icon, R.drawable.icon_near);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.preview);
        ImageLoader.getInstance().loadImage(simpleDraweeView, NetUtil.formatUrl(room.getVertical_src()));
        // Shows the hot badge only when `show_type` is exactly "1". The visibility is set on every
        // bind, so recycled cards do not carry a badge over.
        holder.setVisible(R.id.hot, TextUtils.equals(room.getShow_type(), "1"));
    }


}
