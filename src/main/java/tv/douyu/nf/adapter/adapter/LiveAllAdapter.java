/*
 * Binds a mixed list of wrapped items into advertisement banners and live-room cards.
 * `getLayoutId` maps an item type to a layout, and `bindItem` runs each item's type back through
 * the same mapping, so the branch it binds always matches the layout chosen for that type. The
 * wrapped object must be an `AdvertiseBean` for type 1 and a `Room` for every other type, because
 * each branch casts it directly.
 */
package tv.douyu.nf.adapter.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Room;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class LiveAllAdapter extends BaseAdapter<WrapperModel> {


    /**
     * Read once in the constructor. Every ad banner's width and height are derived from it, so a
     * later screen size change is not picked up by this adapter.
     */
    int screenWidth;

    public LiveAllAdapter(Context context, List<WrapperModel> data) {
        super(data);
        screenWidth = ViewUtil.getScreenWidth(context);
    }

    @Override
    protected void bindHeader(BaseViewHolder holder, int headerPosition) {

    }

    @Override
    protected int getLayoutId(int viewType) {
        // Only type 1 gets the ad layout. Any other value, including 0 or an unrecognised type,
        // falls back to the room card.
        switch (viewType) {
            // type 1 is an advertisement
            case 1:
                return R.layout.nf_view_item_live_all_ad;
            default:
                return R.layout.nf_view_item_room;
        }
    }

    @Override
    protected void bindItem(int position, BaseViewHolder holder, WrapperModel data) {
        int id = getLayoutId(data.getType());
        switch (id) {
            case R.layout.nf_view_item_live_all_ad:
                AdvertiseBean advertiseBean = (AdvertiseBean) data.getObject();
                // The banner spans the screen width minus the `nf_dp_10` dimension. For example, a
                // 1080px screen with that dimension resolving to 30px gives a width of 1050.
                holder.getView(R.id.preview_iv_ad).getLayoutParams().width = (int) (screenWidth - context.getResources().getDimension(R.dimen.nf_dp_10));
                // Height keeps a 1044:200 aspect using integer division. A width of 1050 gives
                // 210000 / 1044 = 201.
                holder.getView(R.id.preview_iv_ad).getLayoutParams().height = (holder.getView(R.id.preview_iv_ad).getLayoutParams().width * 200) / 1044;
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview_iv_ad), NetUtil.formatUrl(advertiseBean.url));
                break;
            case R.layout.nf_view_item_room:
                Room room = (Room) data.getObject();
                // Counts above 10000 are passed as a fraction of ten thousand to the
                // `nf_online_num` format string, so 25000 passes 2.5. A count of exactly 10000 or
                // less is shown raw, as in "9800".
                holder.setText(
                        R.id.online,
                        room.getOnline() > 10000 ?
                                holder.getConvertView()
                                        .getResources()
                                        .getString(R.string.nf_online_num, room.getOnline() / 10000.0)
                                : "" + room.getOnline());
                holder.setText(R.id.author, room.getNickname());
                holder.setText(R.id.room_name, room.getRoom_name());
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview), NetUtil.formatUrl(room.getRoom_src()));
                // Both branches set the flag because holders are reused. A card left visible from
                // a vertical room would otherwise stay on for a horizontal one.
                if (room.getIsVertical() == 1) {
                    holder.setVisible(R.id.mobile_flag, true);
                } else {
                    holder.setVisible(R.id.mobile_flag, false);
                }
                break;
        }
    }

}
