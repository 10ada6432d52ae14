/*
 * Builds the rows of a home video list. Row 0 is the ad view from HomeOutdoorAdapter.getAdView.
 * Row 1 is a paged grid of video categories. Every later row shows one RecoVideoGameBean as a
 * two-column GridLayout of video cards, bound through HomeVideoOutdoorAdapter.bindVideoItem.
 * Tapping a category opens VideoListActivity, and tapping the isTotal entry opens
 * VideoGameCateActivity with allGameList. The click listeners read title and allGameList when the
 * tap happens, so the setters may be called after binding but must be called before the user taps.
 */
package tv.douyu.control.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.RecoVideoGameBean;
import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.activity.VideoGameCateActivity;
import tv.douyu.view.activity.VideoListActivity;
import tv.douyu.view.view.VideoGameGridViewGallery;

/**
 * 首页视频推荐: 第0行为广告, 第1行为视频分类宫格, 其余每行是一个分类的推荐视频
 */
public class HomeRecoVideoAdapter extends BaseAdapter {

    /**
     * The row types must stay in 0..getViewTypeCount()-1, because ListView keeps one recycle pool
     * per type and only hands a row a convertView of its own type.
     */
    private static final int TYPE_AD = 0;
    private static final int TYPE_GAME = 1;
    private static final int TYPE_RECO = 2;

    private Activity activity;
    private List<AdvertiseBean> adList;
    private List<VideoGameBean> gameCateList;
    private List<RecoVideoGameBean> cateBeans;
    /**
     * Starts as an empty list so the "gameList" extra is not null before setAllGameList is called.
     */
    private List<VideoGameBean> allGameList = new ArrayList<>();
    private String title;
    private int itemMargin;
    private int itemWidth;

    public HomeRecoVideoAdapter(List<AdvertiseBean> adList, List<VideoGameBean> gameCateList,
                                List<RecoVideoGameBean> cateBeans, Activity activity) {
        this.adList = adList;
        this.gameCateList = gameCateList;
        this.cateBeans = cateBeans;
        this.activity = activity;
        // Each card is half of the screen width, less a 10dp outer offset and the two inner
        // margins. For example, if dip2px gives 8 for the margin and 30 for the offset on a 1080px
        // screen, itemWidth = (1080 - 30 - 16) / 2 = 517.
        itemMargin = DisPlayUtil.dip2px(activity, 2.5f);
        int offset = DisPlayUtil.dip2px(activity, 10f);
        itemWidth = (int) ((DisPlayUtil.getScreenWidth(activity) - offset - itemMargin * 2) / 2f);
    }

    /**
     * Used for the "title" extra of the all-categories page, and as the analytics category name
     * when a row has no game bean.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 全部分类(点击"全部分类"时打开)
     */
    public void setAllGameList(List<VideoGameBean> allGameList) {
        this.allGameList = allGameList;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are always the ad and category rows, even when their lists are empty.
        if (position == 0) {
            return TYPE_AD;
        } else if (position == 1) {
            return TYPE_GAME;
        }
        return TYPE_RECO;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // There are always at least the two fixed rows, so a reco row at position p reads
        // cateBeans.get(p - 2).
        return (cateBeans == null ? 0 : cateBeans.size()) + 2;
    }

    @Override
    public Object getItem(int position) {
        // Row data is read straight from the lists in getView, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_AD) {
            // The ad row ignores convertView and is built on every call.
            return HomeOutdoorAdapter.getAdView(activity, adList, parent);
        } else if (type == TYPE_GAME) {
            // An empty category list gets a zero-height placeholder instead of the gallery. That
            // placeholder has the same view type, so it can come back later as convertView.
            if (gameCateList == null || gameCateList.isEmpty()) {
                return View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            }
            // The gallery sets LinearLayout params on itself, so it sits in a LinearLayout row.
            if (convertView == null || convertView.findViewById(R.id.game_gallery) == null) {
                // Re-inflates when the recycled view is the placeholder rather than the gallery
                // layout.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_game_item, parent, false);
            }
            VideoGameGridViewGallery gallery = ViewHolder.get(convertView, R.id.game_gallery);
            gallery.setGames(activity, gameCateList);
            // The listener is replaced on every bind, and it reads gameCateList when the click
            // happens.
            gallery.setOnItemClick(new VideoGameGridViewGallery.OnItemClick() {
                @Override
                public void onItemClick(int pageNum, int itemsPerPage, int position) {
                    // Turns page and slot into a flat list index. For example, page 1 with 8 items
                    // per page and slot 3 gives 11. Indexes outside the list are ignored.
                    int index = pageNum * itemsPerPage + position;
                    if (index < 0 || index >= gameCateList.size()) {
                        return;
                    }
                    VideoGameBean bean = gameCateList.get(index);
                    if (bean.isTotal()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        // The default ArrayList is Serializable. Any list passed to setAllGameList
                        // must also be Serializable, or this cast fails.
                        bundle.putSerializable("gameList", (Serializable) allGameList);
                        SwitchUtil.startActivity(activity, VideoGameCateActivity.class, bundle);
                    } else {
                        openGame(bean);
                    }
                }
            });
            return convertView;
        }

        // Same check as the gallery row: only a view that already holds the grid is reused.
        if (convertView == null || convertView.findViewById(R.id.gridLayout) == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reco_game_list_item, parent, false);
        }
        final RecoVideoGameBean bean = cateBeans.get(position - 2);
        TextView moreTxt = ViewHolder.get(convertView, R.id.more);
        TextView titleTxt = ViewHolder.get(convertView, R.id.reco_game_txt);
        ImageView iconImg = ViewHolder.get(convertView, R.id.iv_reco_title_icon);
        final VideoGameBean game = bean.getGameBean();
        // When the row has no game bean, the header is left unbound and "more" does nothing.
        if (game != null) {
            titleTxt.setText(game.getCateName());
            ImageLoader.getInstance().loadImage(iconImg, game.getIcon_src());
        }
        moreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (game != null) {
                    openGame(game);
                }
            }
        });
        GridLayout gridLayout = ViewHolder.get(convertView, R.id.gridLayout);
        List<VideoInfoBean> videos = bean.getVideoList();
        int size = videos == null ? 0 : videos.size();
        // Loops over the larger of the video count and the existing child count. This covers both
        // new cards and leftovers from a recycled row. For example, with 6 existing children and 4
        // videos, children 4 and 5 are set to GONE. With 8 videos, children 6 and 7 are inflated.
        int maxChildCnt = Math.max(size, gridLayout.getChildCount());
        for (int i = 0; i < maxChildCnt; i++) {
            View item = gridLayout.getChildAt(i);
            if (item == null) {
                item = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_reco_video_item, gridLayout, false);
                // Every child is added with GridLayout.LayoutParams, which is why the casts below
                // hold.
                gridLayout.addView(item, i, new GridLayout.LayoutParams());
            }
            if (i < size) {
                item.setVisibility(View.VISIBLE);
                item.getLayoutParams().width = itemWidth;
                // Odd indexes are the right column and get a left margin, while even indexes get a
                // right margin. This makes a 2 × itemMargin gap, which matches the constructor's
                // subtraction.
                if ((i & 1) != 0) {
                    ((GridLayout.LayoutParams) item.getLayoutParams()).leftMargin = itemMargin;
                } else {
                    ((GridLayout.LayoutParams) item.getLayoutParams()).rightMargin = itemMargin;
                }
                // The analytics category is the row's game name, or the adapter title when the row
                // has no game.
                HomeVideoOutdoorAdapter.bindVideoItem(activity, item, itemWidth, videos.get(i),
                        game == null ? title : game.getCateName(), i);
            } else {
                item.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Opens the video list of one category, passing the bean as the "gameBean" extra.
     */
    private void openGame(VideoGameBean game) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameBean", game);
        SwitchUtil.startActivity(activity, VideoListActivity.class, bundle);
    }
}
