/*
 * Drives a category home page as one list with three row kinds: position 0 holds the ads, position
 * 1 the tag gallery, and each later position one recommendation section. The list length is
 * therefore the recommendation count plus two. The ad row is a slider for several ads, one
 * tappable image for a single ad, or a placeholder for none. The tag row is a GameGridViewGallery
 * or a placeholder. A recommendation row has a header with a more link and a GridLayout of live
 * rooms that fillRoomGrid grows, reuses and hides. Card sizes are computed once in the constructor
 * from the screen width, and categoryName and cateGameList, set through their setters, feed click
 * analytics and the all-tags screen.
 */
package tv.douyu.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import douyu.domain.extension.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoGameBean;
import tv.douyu.view.activity.GameCateActivity;
import tv.douyu.view.activity.LiveActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.GameGridViewGallery;

public class HomeEntertainmentAdapter extends BaseAdapter {
    /**
     * Built from the application context in the constructor; it inflates the tag and
     * recommendation rows.
     */
    LayoutInflater inflater = null;
    private List<GameBean> gameList = new ArrayList<GameBean>();
    private List<GameBean> cateGameList = new ArrayList<>();
    private Activity activity;
    private List<RecoGameBean> recoGameList = new ArrayList<RecoGameBean>();
    private List<AdvertiseBean> advertiseList = new ArrayList<AdvertiseBean>();

    /**
     * Types must stay within 0 to getViewTypeCount() minus one, which is why getViewTypeCount
     * returns 3.
     */
    private final int TYPE_AD = 0;
    private final int TYPE_GAME = 1;
    private final int TYPE_RECO = 2;
    private long lastSlideTime = 0;

    private int itemMargin;
    private int itemWidth;
    private int imageWidth;
    private int imageHeight;
    private String categoryName;

    /**
     * 设置category的名字
     * @param categoryName
     */
    public void setCategoryName(String categoryName) {
        // Used in every analytics dot and as the title of the all-tags screen; it stays null until
        // set.
        this.categoryName = categoryName;
    }

    /**
     * 分类所有标签的list
     * @param cateGameList
     */
    public void setCateGameList(List<GameBean> cateGameList) {
        // Passed whole to GameCateActivity when the gallery's total entry is tapped.
        this.cateGameList = cateGameList;
    }

    public HomeEntertainmentAdapter(List<AdvertiseBean> advertiseList,
                                    List<GameBean> gameList,
                                    List<RecoGameBean> recoGameList,
                                    Activity activity) {
        super();
        inflater = (LayoutInflater) SoraApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.advertiseList = advertiseList;
        this.gameList = gameList;
        this.recoGameList = recoGameList;
        this.activity = activity;

        // Example: if dip2px gives 8 for the margin and 30 for the offset on a 1080 px wide
        // screen, itemWidth = (1080 - 30 - 16) / 2 = 517 and imageHeight = 517 * 3 / 5 = 310.
        itemMargin = DisPlayUtil.dip2px(activity, 2.5f);
        int offset = DisPlayUtil.dip2px(activity, 10f);
        //2 is col
        itemWidth = (int) ((DisPlayUtil.getScreenWidth(activity) - offset - itemMargin * 2) / 2f);

        imageWidth = itemWidth;
        // Room previews keep a 5:3 width-to-height ratio.
        imageHeight = itemWidth * 3 / 5;
    }

    /**
     * 0为广告，1为游戏标签，其余为推荐列表
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_GAME;
        if (position == 0) {
            type = TYPE_AD;
        } else if (position == 1) {
            type = TYPE_GAME;
        } else {
            type = TYPE_RECO;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * 画面上所有元素的个数
     */
    @Override
    public int getCount() {
        //推荐数量+广告+游戏
        return recoGameList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Rows read the three lists directly, so getItem supplies no data and returns null for
        // every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (getItemViewType(position) == TYPE_AD) {
            // The ad row is built once for its kind (the placeholder, whose gallery view is hidden, or
            // the ads); a recycled view of the other kind is built anew, one of the same kind is
            // returned unchanged.
            boolean noAds = advertiseList == null || advertiseList.isEmpty();
            if (convertView == null || (convertView.findViewById(R.id.game_gallery) != null) != noAds) {
                if (noAds) {
                    view = View.inflate(parent.getContext(), R.layout.empty_list_item, null);
                } else {
                    // Two or more ads go into an auto-advancing slider; exactly one is shown as a
                    // single tappable image with its name.
                    if (advertiseList.size() > 1) {
                        view = View.inflate(parent.getContext(), R.layout.list_silde_item, null);
                        SliderLayout sliderShow = ViewHolder.get(view, R.id.slider);

                        //set adv
                        for (final AdvertiseBean advertise : advertiseList) {
                            TextSliderView textSliderView = new TextSliderView(activity);

                            textSliderView.description(advertise.name)
                                    .image(advertise.url)
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .error(R.drawable.ad_default_img)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView baseSliderView) {
                                            AdvertiseManager.getInstance(activity).openAdvertise(activity, advertise);
                                        }
                                    }).errorDisappear(true).empty(R.drawable.ad_default_img);
                            sliderShow.addSlider(textSliderView);
                        }

                        sliderShow.setPresetTransformer(SliderLayout.Transformer.Default);
                        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        // Slides advance on their own every 3000 ms.
                        sliderShow.setDuration(3000);
                        sliderShow.setOnViewPaageChangedListener(new SliderLayout.OnViewPageChanged() {
                            @Override
                            public void onPageChanged(int position) {
                                if (Util.isOverInterval(lastSlideTime)) {
                                }
                            }
                        });
                    } else if (advertiseList.size() == 1) {
                        view = View.inflate(parent.getContext(), R.layout.advertise_image, null);
                        CustomImageView adImg = ViewHolder.get(view, R.id.advertise_img);
                        TextView descriptionTxt = ViewHolder.get(view, R.id.description_txt);
                        final AdvertiseBean advertise = advertiseList.get(0);
                        descriptionTxt.setText(advertise.name);
                        adImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdvertiseManager.getInstance(activity).openAdvertise(activity, advertise);
                            }
                        });
                        ImageLoader.getInstance().loadImage(adImg, advertise.url);
                    }
                }
            }
        } else if (getItemViewType(position) == TYPE_RECO) {
            // getItemViewType keeps row kinds apart, so a non-null convertView here already has
            // the recommendation layout.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.reco_game_list_item, null);
            }
            view = convertView;
            final TextView moreTxt = ViewHolder.get(view, R.id.more);
            TextView recoGamesTxt = ViewHolder.get(view, R.id.reco_game_txt);
            ImageView iconImg = ViewHolder.get(view, R.id.iv_reco_title_icon);
            // The first two positions are the ad and tag rows, so position 2 maps to recoGameList
            // index 0.
            final RecoGameBean bean = recoGameList.get(position - 2);
            recoGamesTxt.setText(bean.getTitle());
            // A section whose title equals the hotest string uses a bundled icon, and its more
            // link opens the hot live list instead of the section's game page.
            if (activity.getString(R.string.hotest).equals(bean.getTitle())) {
                iconImg.setImageResource(R.drawable.reco_game_txt_icon);
            } else {
                ImageLoader.getInstance().loadImage(iconImg, bean.getSmallIconUrl());
            }
            moreTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is set only on moreTxt, so the id is always R.id.more; the
                    // analytics dot is sent before the network check, even when offline.
                    switch (v.getId()) {
                        case R.id.more:
                            if (activity.getString(R.string.hotest)
                                    .equals(bean.getTitle())) {
                                PointManager.getInstance().dot("click_class_hot_more|page_home", "",
                                        DotUtil.buildKeyValueParams(new String[]{"class", categoryName}));
                            } else {
                                PointManager.getInstance().dot("click_class_public_more|page_home", "",
                                        DotUtil.buildKeyValueParams(new String[]{"class", categoryName, "tid", bean.getCate_id()}));
                            }
                            break;
                    }
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.show(R.string.network_disconnect);
                    } else if (activity.getString(R.string.hotest).equals(bean.getTitle())) {
                        openHotList(bean.getTitle(), bean.getCate_id(), bean.getPush_nearby());
                    } else {
                        bean.getGameBean()
                                .startActivityForGameBean(activity);
                    }
                }
            });

            // Binds the section's rooms into the GridLayout inside this row.
            fillRoomGrid(view, bean);
        } else if (getItemViewType(position) == TYPE_GAME) {
            // An empty tag list shows a placeholder row, whose gallery is hidden; a recycled view of
            // the other layout is inflated anew.
            if (gameList == null || gameList.isEmpty()) {
                // Both empty_list_item and entertainment_game_item must contain a game_gallery
                // view, because the result of findViewById is used without a null check; that
                // view's visibility shows which layout a recycled row holds.
                if (convertView == null || convertView.findViewById(R.id.game_gallery).getVisibility() == View.VISIBLE) {
                    convertView = inflater.inflate(R.layout.empty_list_item, null);
                }
                view = convertView;
            } else {
                if (convertView == null || convertView.findViewById(R.id.game_gallery).getVisibility() != View.VISIBLE) {
                    convertView = inflater.inflate(R.layout.entertainment_game_item, null);
                }
                view = convertView;

                final GameGridViewGallery gallery = ViewHolder.get(view, R.id.game_gallery);
                // The gallery data and its click listener are set again on every bind, so a
                // changed gameList shows after notifyDataSetChanged.
                gallery.setData(activity, gameList);
                gallery.setOnItemClick(new GameGridViewGallery.OnItemClick() {
                    @Override
                    public void onItemClick(int row, int pageRow, int position) {
                        // Example: row 2, pageRow 8 and position 3 select gameList index 8 * 2 + 3
                        // = 19.
                        GameBean bean = gameList.get(pageRow * row + position);
                        // A total entry opens GameCateActivity with the category title and the
                        // full cateGameList; the cast needs that list to be Serializable, which
                        // the default ArrayList is.
                        if (bean.isTotal()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", categoryName);
                            bundle.putSerializable("gameList", (Serializable) cateGameList);
                            SwitchUtil.startActivity(activity, GameCateActivity.class, bundle);
                            PointManager.getInstance().dot("click_class_tag_all|page_home", "",
                                    DotUtil.buildKeyValueParams(new String[]{"class", categoryName}));
                        } else {
                            // 标签检索进入列表
                            if (bean != null) {
                                bean.startActivityForGameBean(activity);
                            }
                            // A tag tap is logged with the category, the position within the page
                            // and the tag id.
                            PointManager.getInstance().dot("click_class_tag|page_home",
                                    DotUtil.buildClassPosTidParams(categoryName, position, bean.getTag_id()));
                        }
                    }
                });
            }
        }


        return view;
    }

    /**
     * Even indexes get a right margin and odd ones a left margin, so the two columns sit twice
     * itemMargin apart. The cast needs GridLayout.LayoutParams, which fillRoomGrid supplies when
     * it adds a child.
     */
    private void applyItemLayout(View view, int position) {
        view.getLayoutParams().width = itemWidth;
        if ((position & 1) != 0) {
            ((GridLayout.LayoutParams) view.getLayoutParams()).leftMargin = itemMargin;
        } else {
            ((GridLayout.LayoutParams) view.getLayoutParams()).rightMargin = itemMargin;
        }
    }

    /**
     * Reuses the GridLayout's children across binds. It walks max(room count, child count) slots,
     * inflates a child where none exists, binds the first size children and hides the rest.
     * Example: 4 rooms on a grid holding 6 children bind children 0 to 3 and hide 4 and 5; 6 rooms
     * on a grid of 4 add two new children.
     */
    private void fillRoomGrid(View parentView, RecoGameBean bean) {
        GridLayout gridLayout = ViewHolder.get(parentView, R.id.gridLayout);

        int size = bean.getRoomlist().size();
        int maxChildCnt = Math.max(size, gridLayout.getChildCount());
        for (int i = 0; i < maxChildCnt; i++) {
            View view = gridLayout.getChildAt(i);
            if (view == null) {
                view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_reco_room_item, gridLayout, false);
                // Inserted at index i so child order matches room order and each child keeps the
                // same parity on later binds.
                gridLayout.addView(view, i, new GridLayout.LayoutParams());
            }
            if (i < size) {
                if (!view.isShown()) {
                    view.setVisibility(View.VISIBLE);
                }
                applyItemLayout(view, i);
                bindRoomItem(view, i, bean);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void bindRoomItem(View view, final int position, final RecoGameBean recoGame) {
        final LiveBean live = recoGame.getRoomlist().get(position);
        // A null room returns before the listener and texts are set, so the child keeps what it
        // showed before.
        if (live == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.show(R.string.network_disconnect);
                } else {
                    // Reads the room list again at tap time, so the tap follows whatever the list
                    // holds at this index then.
                    LiveBean bean = recoGame.getRoomlist().get(position);
                    bean.startPlayActivity(activity);
                    if (activity.getString(R.string.hotest).equals(recoGame.getTitle())) {
                        PointManager.getInstance().dot("click_class_hot_room|page_home", "",
                                DotUtil.buildClassPosTidRidParams(categoryName, position, bean.getCate_id(), bean.getId()));
                    } else {
                        PointManager.getInstance().dot("click_class_public_room|page_home", "",
                                DotUtil.buildClassPosTidRidParams(categoryName, position, bean.getCate_id(), bean.getId()));
                    }
                }
            }
        });
        TextView nameTxt = ViewHolder.get(view, R.id.room_name);
        TextView authorTxt = ViewHolder.get(view, R.id.author);
        TextView onlineTxt = ViewHolder.get(view, R.id.online);
        TextView locationTxt = ViewHolder.get(view, R.id.city_txt);
        CustomImageView previewImg = ViewHolder.get(view, R.id.preview_iv);
        nameTxt.setText(live.getName());
        authorTxt.setText(live.getNick());
        onlineTxt.setText(live.getOnline());
        // Hidden when the city is empty so a city left on a reused child does not linger.
        if (!TextUtils.isEmpty(live.getAnchor_city())) {
            locationTxt.setText(live.getAnchor_city());
            locationTxt.setVisibility(View.VISIBLE);
        } else {
            locationTxt.setVisibility(View.GONE);
        }
        // Example: an online count that parses to 25300 becomes 2.53 and shows as 2.5万; exactly
        // 10000 is not above the limit and shows as is.
        if (NumberUtils.parseIntCeil(live.getOnline()) > 10000) {
            double onlineCount = NumberUtils.parseIntCeil(live.getOnline()) / 10000.0;
            String onlineString = String.format("%2.1f", onlineCount) + "万";
            onlineTxt.setText(onlineString);
        } else {
            onlineTxt.setText(live.getOnline());
        }

        // Sizes the preview to the 5:3 card size computed in the constructor.
        previewImg.getLayoutParams().width = imageWidth;
        previewImg.getLayoutParams().height = imageHeight;
        TextView verSignTxt = ViewHolder.get(view, R.id.mobile_flag_txt);
        // Only the string "1" shows the mobile badge; anything else, including null, hides it.
        if ("1".equals(live.getIsVertical())) {
            verSignTxt.setVisibility(View.VISIBLE);
        } else {
            verSignTxt.setVisibility(View.GONE);
        }

        // A new Fresco hierarchy is built on each bind, with rounded corners and 5:3 placeholder
        // and failure images, all stretched with FIT_XY.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        previewImg.setHierarchy(hierarchy);
        previewImg.setImageURI(live.getSrc());
    }

    private void openHotList(String name, String cid, String push_nearby) {
        // Wraps the hot section in a GameBean of type CATE_ID that carries its title, category id
        // and push_nearby flag, and opens LiveActivity with it under the key "gameBean".
        GameBean bean = new GameBean();
        bean.setTagName(name);
        bean.setCate_id(cid);
        bean.setPush_nearby(push_nearby);
        bean.setTypeId(GameBean.TypeID.CATE_ID);

        Bundle bundle = new Bundle();
        bundle.putSerializable("gameBean", bean);
        SwitchUtil.startActivity(activity, LiveActivity.class, bundle);
    }
}
