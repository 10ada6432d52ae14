/*
 * Binds frequently watched games into tiles that show a title and a cover image. Each tile's
 * height is set to one third of the screen width, which is read once in the constructor.
 */
package tv.douyu.nf.adapter.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.bean.BtViewPagerModel;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class LiveOftenAdapter extends BaseAdapter<BtViewPagerModel> {
    private int screenWidth;

    public LiveOftenAdapter(Context context, List<BtViewPagerModel> data) {
        super(R.layout.nf_view_item_live_often_game, data);
        screenWidth = ViewUtil.getScreenWidth(context);
    }

    @Override
    protected void bindHeader(BaseViewHolder holder, int headerPosition) {

    }

    @Override
    protected int getLayoutId(int viewType) {
        return 0;
    }

    @Override
    protected void bindItem(int position, BaseViewHolder holder, BtViewPagerModel data) {
        holder.setText(R.id.name_txt, data.getTitle());
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.cover_img), NetUtil.formatUrl(data.getPic_url()));
        // The tile height is reapplied on every bind. With a 1080px-wide screen each tile becomes
        // 360px tall; integer division drops any remainder.
        holder.getConvertView().getLayoutParams().height = screenWidth / 3;
    }


}
