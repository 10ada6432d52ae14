/*
 * Adapts a list of GameBean to the VideoGameGridViewGallery parent without copying it. The parent
 * gets a read-only list view whose get builds a new VideoGameBean tile from the game at that index
 * on every call, so changes to the game list show up the next time a page reads it. Click events
 * are passed through a local OnItemClick interface with the same three arguments as the parent's.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.AbstractList;
import java.util.List;

import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.VideoGameBean;

/**
 * The video game gallery for games: each game shows as a category tile of its tag name and icon
 * (the total entry with the all-categories icon), read from the list whenever a page asks.
 */
public class GameGridViewGallery extends VideoGameGridViewGallery {

    public GameGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * games must be non-null because its size is read at once.
     */
    public void setData(Context context, final List<GameBean> games) {
        // Each get allocates a fresh tile, so the parent should not count on two reads of the same
        // index returning the same object.
        setGames(context, new AbstractList<VideoGameBean>() {
            @Override
            public VideoGameBean get(int index) {
                GameBean game = games.get(index);
                VideoGameBean tile = new VideoGameBean();
                tile.setCateName(game.getTagName());
                tile.setIcon_src(game.getIcon());
                tile.setTotal(game.isTotal());
                return tile;
            }

            @Override
            public int size() {
                return games.size();
            }
        });
    }

    public void setOnItemClick(final OnItemClick listener) {
        // The wrapper calls listener with no null check, so a non-null listener must be passed
        // before any tile can be clicked.
        super.setOnItemClick(new VideoGameGridViewGallery.OnItemClick() {
            @Override
            public void onItemClick(int pageNum, int itemsPerPage, int position) {
                listener.onItemClick(pageNum, itemsPerPage, position);
            }
        });
    }

    public interface OnItemClick {
        public void onItemClick(int pageNum, int itemsPerPage, int position);
    }
}
