/*
 * Binds room cards for a second-level tag list in two forms: a regular card that shows the online
 * count and a nearby card that shows a distance. getItemLayout maps type 2 to the nearby layout
 * and all other types to the regular one. convert switches on the layout, casts the wrapped object
 * to Room, and fills the anchor name, room title, preview image, vertical flag and an optional
 * city.
 */
package tv.douyu.nf.adapter.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Room;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class MZSecondLevelAdapter extends BaseAdapter<WrapperModel> {
    private static final String TAG = MZSecondLevelAdapter.class.getSimpleName();

    public MZSecondLevelAdapter(List<WrapperModel> list) {
        super(list);
    }

    @Override
    protected int getItemLayout(int type) {
        // Type 2 marks a nearby room. Unknown types fall back to the regular card.
        switch (type){
            case 2:
                return R.layout.nf_view_item_room_near;
            default:
                return R.layout.nf_view_item_room;
        }
    }

    @Override
    protected void onBindHeader(BaseViewHolder holder, int position) {

    }

    @Override
    protected void convert(int position, BaseViewHolder holder, WrapperModel wrapperModel) {
       switch (getItemLayout(wrapperModel.getType())){
            case R.layout.nf_view_item_room:
                Room item = (Room) wrapperModel.getObject();
                // Above 10000 the count is divided by 10000 and formatted through nf_online_num,
                // so 34000 passes 3.4. At or below 10000 the raw number is shown, so 10000 becomes
                // "10000".
                holder.setText(R.id.online, item.getOnline() > 10000 ? holder.getContext().getResources().getString(R.string.nf_online_num,(double)item.getOnline()/10000) : ""+item.getOnline());
                holder.setText(R.id.author, item.getNickname());
                holder.setText(R.id.room_name, item.getRoom_name());
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview),NetUtil.formatUrl(item.getRoom_src()));
                // Both branches set the flag, so a rebound holder does not keep the previous
                // room's state.
                if (item.getIsVertical() == 1) {
                    holder.setVisible(R.id.mobile_flag, true);
                } else {
                    holder.setVisible(R.id.mobile_flag, false);
                }

                String city = item.getAnchor_city();
                // A null or empty city hides the label instead of leaving it blank or showing an
                // earlier room's city.
                if(!TextUtils.isEmpty(city)){
                    holder.setVisible(R.id.city, true);
                    holder.setText(R.id.city, city);
                }else{
                    holder.setVisible(R.id.city, false);
                }
                break;
           case R.layout.nf_view_item_room_near:
               Room nearItem = (Room) wrapperModel.getObject();
               // Nearby rooms reuse the online slot for the distance formatted by
               // NumberUtils.formatDistance. The rest of the binding matches the regular card,
               // including the flag and the city handling.
               holder.setText(R.id.online, NumberUtils.formatDistance(nearItem.getDistance()));
               holder.setText(R.id.author, nearItem.getNickname());
               holder.setText(R.id.room_name, nearItem.getRoom_name());
               ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview),NetUtil.formatUrl(nearItem.getRoom_src()));
               if (nearItem.getIsVertical() == 1) {
                   holder.setVisible(R.id.mobile_flag, true);
               } else {
                   holder.setVisible(R.id.mobile_flag, false);
               }

               String nearCity = nearItem.getAnchor_city();
               if(!TextUtils.isEmpty(nearCity)){
                   holder.setVisible(R.id.city, true);
                   holder.setText(R.id.city, nearCity);
               }else{
                   holder.setVisible(R.id.city, false);
               }
               break;
        }
    }
}
