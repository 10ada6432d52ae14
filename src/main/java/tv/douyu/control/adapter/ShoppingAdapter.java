/*
 * Lists a live room's goods, one row per GoodsBean, with picture, title and price. A tap hands
 * that bean to ShoppingListener.onGoodsClick. The list, the listener and the darkStyle flag are
 * fixed at construction, so switching style needs a new adapter.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.GoodsBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 直播间商品列表: 商品图、标题、价格, 点击回调ShoppingListener.onGoodsClick;
 * darkStyle为true时(横屏播放器上的半透明面板)标题用白色
 */
public class ShoppingAdapter extends BaseAdapter {

    private final Context context;
    private final List<GoodsBean> goodsList;
    /**
     * May be null, in which case taps on goods are ignored.
     */
    private final ShoppingListener listener;
    /**
     * Selects only the title colour: white on the dark panel, dark grey otherwise. Picture and
     * price are styled the same either way.
     */
    private final boolean darkStyle;

    public ShoppingAdapter(Context context, List<GoodsBean> goodsList, ShoppingListener listener, boolean darkStyle) {
        this.context = context;
        this.goodsList = goodsList;
        this.listener = listener;
        this.darkStyle = darkStyle;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_goods, parent, false);
        }
        final GoodsBean bean = getItem(position);
        CustomImageView pic = ViewHolder.get(convertView, R.id.iv_goods_pic);
        TextView title = ViewHolder.get(convertView, R.id.tv_goods_title);
        TextView price = ViewHolder.get(convertView, R.id.tv_goods_price);
        ImageLoader.getInstance().loadImage(pic, bean.getPicUrl());
        title.setText(bean.getTitle());
        // The colour is set on every bind so a recycled row never keeps a colour from another
        // style.
        title.setTextColor(darkStyle ? Color.WHITE : Color.parseColor("#333333"));
        // The price string is shown as returned, with only the currency sign put in front; no
        // rounding or formatting is done here.
        price.setText("￥" + bean.getPrice());
        // The whole row is clickable. The listener captures the final bean, so a recycled row
        // reports the goods it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGoodsClick(bean);
                }
            }
        });
        return convertView;
    }

    public interface ShoppingListener {
        void onGoodsClick(GoodsBean bean);
    }
}
