/*
 * Backs a grid of type items: each cell shows a BtViewPagerModel's picture and title, and its item
 * layout is given a fixed height of one third of the screen width. Data comes in through setModels
 * and clearModels, and getCount, getItem and getView all read it through the same list. A null
 * list yields zero items.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.view.view.CustomImageView;

/**
 * adapter for type viewpager item
 */
public class OftenTypeAdapter extends BaseAdapter {

    /**
     * item data
     */
    private List<BtViewPagerModel> models = new ArrayList<BtViewPagerModel>();

    /**
     * Used only to inflate item views.
     */
    private Context context;

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public OftenTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference; null is accepted and makes getCount return 0. Nothing
     * is refreshed here.
     */
    public void setModels(List<BtViewPagerModel> models) {
        this.models = models;
    }

    /**
     * Clears the held list in place, which after setModels is the caller's own list.
     */
    public void clearModels() {
        if (models != null)
            models.clear();
    }

    @Override
    public int getCount() {
        return models != null ? models.size() : 0;
    }

    /**
     * Returns null only when the list is null. An index outside the list throws from List.get.
     */
    public BtViewPagerModel getModel(int position) {
        return models != null ? models.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so adjustItemLayout supplies the item layout's params.
            convertView = LayoutInflater.from(context).inflate(R.layout.check_type_item_view, null);
            holder.itemImage = (CustomImageView) convertView.findViewById(R.id.item_image);
            holder.itemText = (TextView) convertView.findViewById(R.id.item_text);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item_type);
            adjustItemLayout(holder.itemLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BtViewPagerModel model = getModel(position);
        ImageLoader.getInstance().loadImage(holder.itemImage, model.getPic_url());
        holder.itemText.setText(model.getTitle());
        return convertView;
    }

    /**
     * Fills the width and sets the height to a third of the screen width, for example 360px on a
     * 1080px screen.
     */
    private void adjustItemLayout(RelativeLayout layout){
        int width = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
        int thirdWidth = width / 3;
        layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thirdWidth));

    }

    class ViewHolder {
        RelativeLayout itemLayout;
        CustomImageView itemImage;
        TextView itemText;

    }
}
