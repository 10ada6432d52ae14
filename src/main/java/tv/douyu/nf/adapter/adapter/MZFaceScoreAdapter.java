/*
 * Binds vertical-stream room tiles in two forms. The regular tile shows the online count, city,
 * vertical preview and a hot badge, and the nearby tile shows a distance in place of the online
 * count. getItemLayout maps type 2 to the nearby layout and any other type to the regular one, and
 * convert switches on that layout to pick the binding.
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

public class MZFaceScoreAdapter extends BaseAdapter<WrapperModel> {
    private static final String TAG = MZFaceScoreAdapter.class.getSimpleName();


    public MZFaceScoreAdapter(List<WrapperModel> rooms) {
        super(rooms);
    }

    @Override
    protected int getItemLayout(int type) {
        switch (type){
            case 2:
                return R.layout.nf_view_item_mobile_item_near;
            default:
                return R.layout.nf_view_item_mobile_item;
        }
    }

    @Override
    protected void onBindHeader(BaseViewHolder holder, int position) {

    }

    @Override
    protected void convert(int position, BaseViewHolder holder, WrapperModel wrapperModel) {
        switch (getItemLayout(wrapperModel.getType())){
            case R.layout.nf_view_item_mobile_item:
                Room item = (Room) wrapperModel.getObject();
                holder.setText(R.id.author, item.getNickname());
                // Above 10000 viewers the count is divided by 10000 for nf_online_num, so 15000
                // passes 1.5. Otherwise the plain number is shown.
                holder.setText(R.id.online, item.getOnline() > 10000 ? context.getResources().getString(R.string.nf_online_num, (double) item.getOnline() / 10000) : "" + item.getOnline());
                holder.setText(R.id.city, item.getAnchor_city());
                SimpleDraweeView previewView = (SimpleDraweeView) holder.getView(R.id.preview);
                ImageLoader.getInstance().loadImage(previewView, NetUtil.formatUrl(item.getVertical_src()));
                // The hot badge shows only when show_type is exactly "1". A null or any other
                // value hides it.
                holder.setVisible(R.id.hot, TextUtils.equals(item.getShow_type(), "1"));
                break;
            case R.layout.nf_view_item_mobile_item_near:
                Room nearItem = (Room) wrapperModel.getObject();
                holder.setText(R.id.author, nearItem.getNickname());
                // The online text slot carries the formatted distance instead, and the icon beside
                // it is swapped to the nearby icon.
                holder.setText(R.id.online, NumberUtils.formatDistance(nearItem.getDistance()));
                holder.setText(R.id.city, nearItem.getAnchor_city());
                holder.setImageResource(R.id.online_icon, R.drawable.icon_near);
                SimpleDraweeView previewNearView = (SimpleDraweeView) holder.getView(R.id.preview);
                ImageLoader.getInstance().loadImage(previewNearView, NetUtil.formatUrl(nearItem.getVertical_src()));
                break;
        }
    }
}
