/*
 * Fills a grid of game tags from GameBean items: each cell shows the tag name and the icon loaded
 * through ImageLoader. getView reuses a recycled cell when one is given and hands binding to
 * bindLazyView.
 */
package tv.douyu.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.GameBean;
import tv.douyu.view.view.CustomImageView;

public class GameGridAdapter extends BaseGridAdapter<GameBean> {
    public GameGridAdapter(List<GameBean> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = getInflater(parent.getContext());
            // Inflates with the parent to get grid layout params, without attaching, as
            // AdapterView requires.
            view = inflater.inflate(R.layout.view_reco_game_item, parent, false);
        } else {
            view = convertView;
        }
        bindLazyView(view, position);
        return view;
    }

    @Override
    public void bindLazyView(View view, int position) {
        final GameBean bean = getItem(position);
        // A null item leaves the recycled cell showing its previous tag.
        if (bean == null) {
            return;
        }
        TextView nameTxt = ViewHolder.get(view, R.id.name_txt);
        CustomImageView coverImg = ViewHolder.get(view, R.id.cover_img);

        nameTxt.setText(bean.getTagName());
        ImageLoader.getInstance().loadImage(coverImg,bean.getIcon());
    }
}
