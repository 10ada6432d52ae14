/*
 * Feeds the home recommendation list: five fixed header rows (banner carousel, category strip,
 * hottest rooms, mobile rooms, single advert), then one row per recommended category, each holding
 * a grid of room cards. The caller passes all lists to the constructor and replaces them through
 * updateData, which calls notifyDataSetChanged. getView picks a row layout from the row's view
 * type and hands card filling to bindGameList, bindRoomGrid and bindMobileRoomGrid. These helpers
 * reuse the child views already in a recycled row, inflate only missing ones and hide extras. Card
 * taps log a dot event, check connectivity and open a player, category or advert screen.
 */
package tv.douyu.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;
import com.dy.live.activity.MZLiveActivity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.NumberUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoBean;
import tv.douyu.model.bean.RecoGameBean;
import tv.douyu.view.activity.MobileLookActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.GoToAllLiveEvent;
import tv.douyu.view.view.CustomImageView;

public class HomeRecoAdapter extends BaseAdapter {
    /**
     * Number of fixed rows ahead of the recommended categories; getCount adds it, and the
     * typeRecoGame branch subtracts it to index recoGameBeans.
     */
    private static final int HEADER_COUNT = 5;
    private static final int                     VIEW_TYPE_COUNT = 6;
    /**
     * View type ids run from 0 to 5, so VIEW_TYPE_COUNT must stay 6, because ListView requires
     * every type to be below the count.
     */
    private final        int     typeSlider      = 0;
    private final        int     typeGame        = 1;
    private final        int     typeRecoGame    = 2;
    private final        int     typeMobile      = 3;
    private final        int     typeHot         = 4;
    private final        int     typeAd          = 5;
    /**
     * Built from the application context and used for real rows and grids, while placeholder rows
     * are inflated with the parent's context.
     */
    LayoutInflater inflater        = null;
    //广告栏
    private List<AdvertiseBean> advertiseBeans   = new ArrayList<>();
    //推荐栏
    private List<RecoBean>      recoBeans        = new ArrayList<>();
    /**
     * Must not be null: getCount calls size() on it unconditionally.
     */
    private List<RecoGameBean>  recoGameBeans    = new ArrayList<>();
    //游戏分类
    private List<GameBean>      gameBeans        = new ArrayList<>();
    /**
     * Either list may be null or empty; the hot and mobile rows then collapse to a placeholder
     * view.
     */
    private       List<LiveBean>   mobileLiveBeans = new ArrayList<>();
    private       List<LiveBean>   hotLiveBeans    = new ArrayList<>();
    /**
     * Single banner for the fifth row; null collapses that row to a placeholder.
     */
    private       AdvertiseBean    advertise;
    private       Activity         activity;
    private long timestamp = 0;
    /**
     * Pixel sizes computed once from the screen width in the constructor and reused for every
     * card.
     */
    private int horizontalMargin;
    private int itemWidth;
    private int previewWidth;
    private int previewHeight;

    /**
     * Keeps the given lists themselves, not copies, so later changes the caller makes to them show
     * up on the next redraw.
     */
    public HomeRecoAdapter(List<AdvertiseBean> advertiseBeans,
                           List<RecoBean> recoBeans, List<RecoGameBean> recoGameBeans, List<GameBean> gameBeans,
                           List<LiveBean> mobileLiveBeans, List<LiveBean> hotLiveBeans,
                           AdvertiseBean advertise, Activity activity) {
        inflater = (LayoutInflater) SoraApplication.getInstance()
                                                   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.advertiseBeans = advertiseBeans;
        this.gameBeans = gameBeans;
        this.recoBeans = recoBeans;
        this.recoGameBeans = recoGameBeans;
        this.mobileLiveBeans = mobileLiveBeans;
        this.hotLiveBeans = hotLiveBeans;
        this.advertise = advertise;
        this.activity = activity;
        this.horizontalMargin = DisPlayUtil.dip2px(activity, 2.5f);
        int listPadding = DisPlayUtil.dip2px(activity, 10);
        // Card width is half of what remains after the list padding and two margins: a 1080 px
        // screen with 30 px padding and an 8 px margin gives (1080 - 30 - 16) / 2 = 517 px.
        this.itemWidth = (int) ((DisPlayUtil.getScreenWidth(activity) - listPadding - horizontalMargin * 2)/ 2.0f);
        this.previewWidth = itemWidth;
        // Hot and category cards get a 5:3 cover, so 517 gives 517 * 3 / 5 = 310 after integer
        // division; mobile cards use previewWidth for both sides.
        this.previewHeight = itemWidth * 3 / 5;
    }

    /**
     * Swaps in a new data set and redraws. Rows other than the slider rebind on their next
     * getView. The null rules match the constructor's: recoGameBeans and gameBeans must be
     * non-null.
     */
    public void updateData(List<AdvertiseBean> advertiseBeans,
                           List<RecoBean> recoBeans, List<RecoGameBean> recoGameBeans, List<GameBean> gameBeans,
                           List<LiveBean> mobileLiveBeans, List<LiveBean> hotLiveBeans,
                           AdvertiseBean advertise) {
        this.advertiseBeans = advertiseBeans;
        this.gameBeans = gameBeans;
        this.recoBeans = recoBeans;
        this.recoGameBeans = recoGameBeans;
        this.mobileLiveBeans = mobileLiveBeans;
        this.hotLiveBeans = hotLiveBeans;
        this.advertise = advertise;
        notifyDataSetChanged();
    }


    /**
     * Fixed positions map to header rows in display order. Position 0 is the slider, 1 the
     * category strip, 2 hottest rooms, 3 mobile rooms and 4 the advert. Position 5 and beyond are
     * recommended categories, so position 7 shows recoGameBeans.get(2).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return typeSlider;
        } else if (position == 1) {
            return typeGame;
        } else if (position == 2) {
            return typeHot;
        } else if (position == 3) {
            return typeMobile;
        } else if (position == 4) {
            return typeAd;
        } else {
            return typeRecoGame;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        // Header rows are always counted, even when they render as zero-height placeholders, so
        // three categories give eight rows.
        return recoGameBeans.size() + HEADER_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return recoGameBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == typeSlider) {
            // The slider is built only when no recycled slider view exists. After the first
            // inflation, a later updateData does not rebuild its slides.
            if (convertView == null || convertView.getId() == R.id.empty_no_height) {
                // Whitelisted channels get a zero-height placeholder instead of the carousel.
                if (ManifestUtil.isInChannelWhitelist()) {
                    convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
                } else if ((advertiseBeans == null || advertiseBeans.isEmpty())
                        && (recoBeans == null || recoBeans.isEmpty())) {
                    convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
                } else {
                    // Advert slides are added first and recommended rooms after them, so a
                    // recommendation's carousel position is the advert count plus its index in
                    // recoBeans.
                    convertView = View.inflate(parent.getContext(), R.layout.list_silde_item, null);
                    SliderLayout sliderLayout = ViewHolder.get(convertView, R.id.slider);
                    //广告位轮播
                    if (advertiseBeans != null && advertiseBeans.size() > 0) {
                        for (final AdvertiseBean ad : advertiseBeans) {
                            TextSliderView textSliderView = new TextSliderView(activity);
                            textSliderView.image(ad.url).setScaleType(BaseSliderView.ScaleType.Fit).
                                    error(R.drawable.ad_default_img).
                                    setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView sliderView) {
                                            AdvertiseManager.getInstance(activity).
                                                    openAdvertise(activity, ad);
                                        }
                                    }).errorDisappear(true).empty(R.drawable.ad_default_img);
                            sliderLayout.addSlider(textSliderView);
                        }
                    }
                    //推荐位轮播
                    if (recoBeans != null && recoBeans.size() > 0) {
                        for (int i = 0; i < recoBeans.size(); i++) {
                            final RecoBean rc = recoBeans.get(i);
                            // Position reported in the click dot: with 3 adverts, the second
                            // recommendation (i = 1) reports 4.
                            final int index = advertiseBeans == null ? 0 : advertiseBeans.size() + i;
                            TextSliderView textSliderView = new TextSliderView(activity);
                            textSliderView.image(rc.getSrc()).setScaleType(BaseSliderView.ScaleType.Fit).
                                    error(R.drawable.ad_default_img).
                                    setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView sliderView) {
                                            LiveBean l = rc.getLiveBean();
                                            // Slides whose recommendation carries no room do
                                            // nothing when tapped.
                                            if (l != null) {
                                                PointManager.getInstance().dot("click_recom_slide_room|page_home",
                                                        DotUtil.buildPosRidTidParams(index, rc.getId(), l.getCate_id()));
                                                l.startPlayActivity(activity);
                                            }
                                        }
                                    }).errorDisappear(true).empty(R.drawable.ad_default_img);
                            // The room name travels in the slide's bundle under the key extra.
                            textSliderView.getBundle().putString("extra", rc.getName());
                            sliderLayout.addSlider(textSliderView);
                        }
                    }
                    sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
                    sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    // Slides auto-advance every 5000 ms.
                    sliderLayout.setDuration(5000);
                }
            }
        } else if (getItemViewType(position) == typeHot) {
            // An empty hot list always inflates a fresh placeholder, discarding any recycled row.
            if (hotLiveBeans == null || hotLiveBeans.isEmpty()) {
                convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            } else {
                // ListView recycles only views of the same type, but an earlier hot row may have
                // been a placeholder. That placeholder is recognised by its id and replaced; a
                // real recycled row is kept and rebound.
                if (convertView == null || convertView.getId() == R.id.empty_no_height) {
                    convertView = inflater.inflate(R.layout.reco_game_list_item, null);
                }
                TextView reco_game_txt = ViewHolder.get(convertView, R.id.reco_game_txt);
                reco_game_txt.setText("最热");
                TextView more = ViewHolder.get(convertView, R.id.more);
                // The listener is replaced on every bind. A tap logs the dot, then posts
                // GoToAllLiveEvent on the default EventBus.
                more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PointManager.getInstance().dot("click_recom_hot_more|page_home");
                        EventBus.getDefault().post(new GoToAllLiveEvent());
                    }
                });
                bindRoomGrid(typeHot, convertView, hotLiveBeans);
            }
        } else if (getItemViewType(position) == typeRecoGame) {
            // Category rows are never placeholders, and ListView hands back only same-type views,
            // so a non-null convertView here is already a reco_game_list_item.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.reco_game_list_item, null);
            }
            TextView more = ViewHolder.get(convertView, R.id.more);
            final TextView reco_game_txt = ViewHolder.get(convertView, R.id.reco_game_txt);
            final CustomImageView iv_reco_title_icon = ViewHolder.get(convertView, R.id.iv_reco_title_icon);
            // Subtracting the header count maps position 5 to index 0.
            final RecoGameBean recoGameBean = recoGameBeans.get(position - HEADER_COUNT);
            ImageLoader.getInstance().loadImage(iv_reco_title_icon,
                    recoGameBean.getSmallIconUrl());
            reco_game_txt.setText(recoGameBean.getTitle());
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The listener sits only on the more view, so the R.id.more case is the one
                    // that runs and the dot is logged.
                    switch (v.getId()) {
                        case R.id.more:
                            PointManager.getInstance().dot("click_recom_public_more|page_home",
                                    DotUtil.buildKeyValueParams("cid", recoGameBean.getCate_id()));
                            break;
                        default:
                            break;
                    }
                    // Offline taps show a toast and open nothing; the dot has already been logged
                    // either way.
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.show(R.string.network_disconnect);
                    } else {
                        // A GameBean is built from the category title, its cate_id as tag id and
                        // push_nearby, then handed to MZLiveActivity under the gameBean key.
                        GameBean gb = new GameBean();
                        gb.setTagName(recoGameBean.getTitle());
                        gb.setTag_id(recoGameBean.getCate_id());
                        gb.setPush_nearby(recoGameBean.getPush_nearby());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gameBean", gb);
                        SwitchUtil.startActivity(activity, MZLiveActivity.class, bundle);
                    }
                }
            });
            // Room cards for this row come from the category's own room list.
            bindRoomGrid(typeRecoGame, convertView, recoGameBean.getRoomlist());
        } else if (getItemViewType(position) == typeGame) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.reco_game_item, null);
            }
            // gameBeans must be non-null, because its size sets how many category cells show.
            bindGameList(convertView, gameBeans);
            View more_layout = ViewHolder.get(convertView, R.id.more_layout);
            more_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PointManager.getInstance().dot("click_recom_tag_more|page_home");
                    EventBus.getDefault().post(new GoToAllLiveEvent());
                }
            });

        } else if (getItemViewType(position) == typeMobile) {
            // No mobile rooms means a fresh placeholder; a recycled placeholder is swapped for the
            // real layout by its id, as in the hot row.
            if (mobileLiveBeans == null || mobileLiveBeans.isEmpty()) {
                convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            } else {
                if (convertView == null || convertView.getId() == R.id.empty_no_height) {
                    convertView = inflater.inflate(R.layout.reco_mobile_room_layout, null);
                }
                bindMobileRoomGrid(convertView, mobileLiveBeans);
                View more = ViewHolder.get(convertView, R.id.more);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here connectivity is checked before the dot, so offline taps are not
                        // logged.
                        if (!SoraApplication.getInstance().isNetworkConnected()) {
                            ToastUtils.show(R.string.network_disconnect);
                        } else {
                            PointManager.getInstance().dot("click_recom_yanzhi_more|page_home");
                            SwitchUtil.startActivity(activity, MobileLookActivity.class);
                        }
                    }
                });
            }
        } else if (getItemViewType(position) == typeAd) {
            // No advert means a placeholder row, inflated fresh on every bind.
            if (advertise == null) {
                convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            } else {
                if (convertView == null || convertView.getId() == R.id.empty_no_height) {
                    convertView = inflater.inflate(R.layout.home_reco_mobile_ad_list_item, null);
                }
                // Image and click target are set on every bind, so a recycled row always shows the
                // current advert.
                CustomImageView advertiseImg = (CustomImageView) convertView.findViewById(R.id
                        .advertise_img);
                ImageLoader.getInstance().loadImage(advertiseImg, advertise.url);
                advertiseImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdvertiseManager.getInstance(activity).openAdvertise(activity, advertise);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Fills the horizontal category strip by child index. Missing cells are inflated 80 dp wide
     * (density times 80). Cells past the list size are hidden with GONE rather than removed, so
     * the strip only grows. With 6 children and 4 games, cells 4 and 5 hide; a later list of 7
     * reshows them and appends one.
     */
    private void bindGameList(View convertView, final List<GameBean> gameList) {
        LinearLayout gridLayout = ViewHolder.get(convertView, R.id.game_gv);
        int displayCount = gameList.size();
        float itemWidth = DisPlayUtil.getDensity(activity) * 80;
        int childCount = gridLayout.getChildCount();
        int maxLength = Math.max(displayCount, childCount);
        for (int i = 0; i < maxLength; i++) {
            View viewItem = gridLayout.getChildAt(i);
            if (viewItem == null) {
                viewItem = LayoutInflater.from(convertView.getContext()).inflate(R.layout.view_reco_game_item, gridLayout, false);
                gridLayout.addView(viewItem, i, new LinearLayout.LayoutParams((int) itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            if (i < displayCount) {
                // isShown is also false when an ancestor is hidden or detached; setting VISIBLE
                // again then changes nothing.
                if (!viewItem.isShown()) {
                    viewItem.setVisibility(View.VISIBLE);
                }
                bindGameItem(viewItem, i, gameList);
            } else {
                viewItem.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Null entries are skipped, so the cell keeps its previous text, image and listener.
     */
    private void bindGameItem(View convertView, final int position,
                              final List<GameBean> gameBeans) {
        final GameBean g = gameBeans.get(position);
        if (g != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PointManager.getInstance().dot("click_recom_tag|page_home",
                            DotUtil.buildPosTidParams(position, g.getTag_id()));
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.show(R.string.network_disconnect);
                    } else {
                        g.startActivityForGameBean(activity);
                    }
                }
            });
            TextView name = ViewHolder.get(convertView, R.id.name_txt);
            name.setText(g.getTagName());
            CustomImageView img = ViewHolder.get(convertView, R.id.cover_img);
            ImageLoader.getInstance().loadImage(img, g.getIcon());
        }
    }

    /**
     * Uses the same grow-and-hide reuse as bindGameList, but in a GridLayout of mobile room cards.
     * Each card gets its width and side margin from applyItemMargin.
     */
    private void bindMobileRoomGrid(View convertView, List<LiveBean> liveBeans) {
        GridLayout gridLayout = ViewHolder.get(convertView, R.id.gridLayout);
        int displayCount = liveBeans.size();
        int childCount = gridLayout.getChildCount();
        int maxLength = Math.max(displayCount, childCount);
        for (int i = 0; i < maxLength; i++) {
            View viewItem = gridLayout.getChildAt(i);
            if (viewItem == null) {
                viewItem = LayoutInflater.from(convertView.getContext())
                                         .inflate(R.layout.view_reco_mobile_room_item, gridLayout, false);
                // GridLayout.LayoutParams are required here because applyItemMargin casts the
                // child's params to that type.
                gridLayout.addView(viewItem, i, new GridLayout.LayoutParams());
            }
            if (i < displayCount) {
                if (!viewItem.isShown()) {
                    viewItem.setVisibility(View.VISIBLE);
                }
                applyItemMargin(viewItem, i);
                bindMobileRoom(viewItem, i, liveBeans);
            } else {
                viewItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one mobile room card; a null entry leaves the cell unchanged. A tap logs the dot first
     * and, when online, goes through openRoom.
     */
    public void bindMobileRoom(View convertView, final int position, final List<LiveBean> rooms) {
        final LiveBean l = rooms.get(position);
        if (l != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    MasterLog.g("tag", "onItemClick.........");
                    PointManager.getInstance().dot("click_recom_yanzhi_room|page_home",
                            DotUtil.buildPosRidParams(position, l.getId()));
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.show(R.string.network_disconnect);
                    } else {
                        openRoom(l);
                    }
                }
            });
            TextView name = ViewHolder.get(convertView, R.id.author);
            TextView online = ViewHolder.get(convertView, R.id.online);
            TextView tv_city = ViewHolder.get(convertView, R.id.city_txt);
            name.setText(l.getNick());
            online.setText(l.getOnline());
            tv_city.setText(l.getAnchor_city());
            // Viewer counts above 10000 show in units of ten thousand with one decimal, followed
            // by the unit string: 23456 becomes 2.3. Exactly 10000 or less shows the raw text.
            if (NumberUtils.parseIntCeil(l.getOnline()) > 10000) {
                online.setText(String.format("%2.1f"
                        , NumberUtils.parseIntCeil(l.getOnline()) / 10000.0) + SoraApplication.getInstance().getString(R.string.unit_ten_thousand));
            } else {
                online.setText(l.getOnline());
            }
            ImageView cover = ViewHolder.get(convertView, R.id.preview_iv);
            // Square cover: both sides use previewWidth, which is the half-screen card width.
            cover.getLayoutParams().width = previewWidth;
            cover.getLayoutParams().height = previewWidth;
            ImageLoader.getInstance().loadImage(cover, l.getVertical_src());
        }
    }


    /**
     * Shared by the hot row and the category rows. type is passed to bindRoomItem only to choose
     * which dot event a tap logs.
     */
    private void bindRoomGrid(int type, View convertView, List<LiveBean> liveBeans) {
        GridLayout gridLayout = ViewHolder.get(convertView, R.id.gridLayout);
        int displayCount = liveBeans.size();
        int childCount = gridLayout.getChildCount();
        int maxLength = Math.max(displayCount, childCount);
        for (int i = 0; i < maxLength; i++) {
            View viewItem = gridLayout.getChildAt(i);
            if (viewItem == null) {
                viewItem = LayoutInflater.from(convertView.getContext()).inflate(R.layout.view_reco_room_item, gridLayout, false);
                gridLayout.addView(viewItem, i, new GridLayout.LayoutParams());
            }
            if (i < displayCount) {
                if (!viewItem.isShown()) {
                    viewItem.setVisibility(View.VISIBLE);
                }
                applyItemMargin(viewItem, i);
                bindRoomItem(type, viewItem, i, liveBeans);
            } else {
                viewItem.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Width is reset to the half-screen card width on each bind. Index parity picks the side: odd
     * indices get a left margin and even ones a right margin. In a two-column grid the pair then
     * sits 2 * horizontalMargin apart. Only one side is written, and a child index keeps its
     * parity across binds.
     */
    private void applyItemMargin(View itemView, int position) {
        itemView.getLayoutParams().width = itemWidth;
        if (0 != (position & 1)) {
            //奇数 右侧
            ((GridLayout.LayoutParams) itemView.getLayoutParams()).leftMargin = horizontalMargin;
        } else {
            //偶数 左侧
            ((GridLayout.LayoutParams) itemView.getLayoutParams()).rightMargin = horizontalMargin;
        }
    }

    private void bindRoomItem(int type, View convertView, final int position,
                              final List<LiveBean> liveBeans) {
        // Null rooms are skipped, keeping the cell's old content and listener.
        final LiveBean l = liveBeans.get(position);
        if (l != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Category rows and the hot row log different dot events with different
                    // parameters; any other type logs nothing. The dot is logged before the
                    // connectivity check.
                    if (type == typeRecoGame) {
                        PointManager.getInstance().dot("click_recom_public_room|page_home",
                                DotUtil.buildPosRidTidParams(position, l.getId(), l.getCate_id()));
                    } else if (type == typeHot) {
                        PointManager.getInstance().dot("click_recom_room|page_home",
                                DotUtil.buildRoomClickParams(l.getId(), l.getRecomType(),
                                        l.getRanktype(), position, l.getCate_id()));
                    }
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.show(R.string.network_disconnect);
                    } else {
                        l.startPlayActivity(activity);
                    }
                }
            });
            TextView rn = ViewHolder.get(convertView, R.id.room_name);
            TextView name = ViewHolder.get(convertView, R.id.author);
            TextView online = ViewHolder.get(convertView, R.id.online);
            CustomImageView cover = ViewHolder.get(convertView, R.id.preview_iv);
            rn.setText(l.getName());
            name.setText(l.getNick());
            online.setText(l.getOnline());
            // Same ten-thousand formatting as mobile cards, but with a literal unit instead of the
            // string resource.
            if (NumberUtils.parseIntCeil(l.getOnline()) > 10000) {
                online.setText(String.format("%2.1f"
                        , NumberUtils.parseIntCeil(l.getOnline()) / 10000.0) + "万");
            } else {
                online.setText(l.getOnline());
            }
            cover.getLayoutParams().width = itemWidth;
            cover.getLayoutParams().height = previewHeight;
            TextView mobile_flag_txt = ViewHolder.get(convertView, R.id.mobile_flag_txt);
            String isV = l.getIsVertical();
            // Only the string "1" marks a vertical stream; null or any other value hides the flag.
            if ("1".equals(isV)) {
                mobile_flag_txt.setVisibility(View.VISIBLE);
            } else {
                mobile_flag_txt.setVisibility(View.GONE);
            }
            // A new drawee hierarchy is built on every bind. It has corners rounded to
            // image_radius and 5:3 placeholder and failure images, all stretched with FIT_XY over
            // the 5:3 cover.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            cover.setHierarchy(hierarchy);
            cover.setImageURI(l.getSrc());
        }
    }

    /**
     * Starts MobileLookActivity without extras, then MobilePlayerActivity. The bundle with the
     * room id, vertical cover and isJumpMobileplayerActivity set to true goes only to the second
     * launch.
     */
    private void openRoom(LiveBean l) {
        Bundle bundle = new Bundle();
        bundle.putString("roomId", l.getId());
        bundle.putString("roomCover", l.getVertical_src());
        bundle.putBoolean("isJumpMobileplayerActivity", true);
        SwitchUtil.startActivity(activity, MobileLookActivity.class, null, 0, 0);
        SwitchUtil.startActivity(activity, MobilePlayerActivity.class, bundle);
    }

    /**
     * Builds a GameBean with only a name and tag id and opens MZLiveActivity, like the category
     * row's more link but without push_nearby.
     */
    private void openGameLive(String gn, String tid) {
        GameBean gb = new GameBean();
        gb.setTagName(gn);
        gb.setTag_id(tid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameBean", gb);
        SwitchUtil.startActivity(activity, MZLiveActivity.class, bundle);
    }

}
