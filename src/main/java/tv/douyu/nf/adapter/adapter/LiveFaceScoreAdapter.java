/*
 * Binds live rooms into cards using one item layout, `nf_view_item_mobile_item`, which is passed
 * to the base constructor. Each card shows the anchor name, viewer count, city, a vertical preview
 * image, and a hot badge when the room's `show_type` is "1".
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
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class LiveFaceScoreAdapter extends BaseAdapter<WrapperModel> {

    public LiveFaceScoreAdapter(List<WrapperModel> data) {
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
        // Above 10000, the count is passed to `nf_online_num` divided by ten thousand, so 32000
        // passes 3.2. Anything else, such as 800, is shown as written.
        holder.setText(
                R.id.online,
                room.getOnline() > 10000 ?
                        context.getResources().getString(R.string.nf_online_num, room.getOnline() / 10000.0)
                        : "" + room.getOnline());
        holder.setText(R.id.city, room.getAnchor_city());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.preview);
        ImageLoader.getInstance().loadImage(simpleDraweeView, NetUtil.formatUrl(room.getVertical_src()));
        // The badge is shown only when `show_type` equals "1". A null or any other value hides it,
        // so reused cards are reset.
        holder.setVisible(R.id.hot, TextUtils.equals(room.getShow_type(), "1"));
    }


}
