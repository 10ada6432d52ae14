/*
 * Lists game categories, showing each GameBean's tag name and icon in a cell inflated from the
 * entertainment game item layout. getView reuses or inflates the cell and bindView fills it from
 * gameList.
 */
package tv.douyu.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.GameBean;
import tv.douyu.view.view.CustomImageView;

public class GameCateAdapter extends BaseAdapter {
    private List<GameBean> gameList;
    public GameCateAdapter(List<GameBean> gameList){
        this.gameList = gameList;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers have to read the bean from gameList themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        return gameList==null?0:gameList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Inflating against the parent without attaching keeps the layout params defined in
            // the item layout.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_entertainment_game_item, parent, false);
        }
        bindView(convertView,position);
        return convertView;
    }

    private void bindView(View convertView, int position) {
        GameBean gameBean = gameList.get(position);
        // A null entry leaves a recycled cell showing its previous game.
        if(gameBean!=null){
            TextView nameTxt = ViewHolder.get(convertView,R.id.name_txt);
            CustomImageView coverImg = ViewHolder.get(convertView, R.id.cover_img);
            nameTxt.setText(gameBean.getTagName());
            ImageLoader.getInstance().loadImage(coverImg, gameBean.getIcon());
        }
    }
}
