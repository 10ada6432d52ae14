/*
 * Feeds the video tab's list with three row layouts. Row 0 is a banner slider built from adverts
 * and slider videos, row 4 is a grid of rising hot videos, and every other row is an inline video
 * card bound from the recommended list. Callers fill the data through the setters, and the list
 * then pulls rows through getCount, getItemViewType and getView, which picks a holder by type and
 * passes it to one of three bind methods. One VideoListManager is the click listener for the
 * player controls of every card; it is stopped whenever recommendations are replaced and is told
 * the visible range through updateVideoRange. The click listeners open the matching screen and
 * send a tracking dot that carries a 1-based position.
 */
package tv.douyu.control.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;
import com.evmeto.player.widget.DYVideoView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.VideoListManager;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.ColumnistBean;
import tv.douyu.model.bean.TabRecommendVideoItemBean;
import tv.douyu.model.bean.VideoAuthorItemBean;
import tv.douyu.model.bean.VideoSliderBean;
import tv.douyu.view.activity.SoaringListActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.MaxGridView;

/**
 * Row positions are fixed rather than derived from the data: the banner is always row 0 and the
 * rank grid is always row 4, so the video rows skip index 4 when mapping to the recommended list.
 */
@Deprecated
public class NewVideoTabRecommendAdapter extends BaseAdapter {

    /**
     * Half of the screen width that is left after 10dp of padding and two 2.5dp item spacings. It
     * is computed once in the constructor.
     */
    private int contentWidth;
    private int coverWidth;
    /**
     * Three fifths of contentWidth, worked out with integer division.
     */
    private int coverHeight;
    private int itemSpacing;
    /**
     * Sent as the "type" field of the more-button dot. Nothing in this class changes it from 1.
     */
    private int mode = 1;

    private FragmentActivity activity;
    private List<AdvertiseBean> adverts;
    private List<VideoAuthorItemBean> hotAuthors;
    /**
     * Only the "hot_video" key is read, and it feeds the rank grid in row 4.
     */
    private Map<String, ArrayList<TabRecommendVideoItemBean>> hotVideoMap;
    private List<TabRecommendVideoItemBean> recommendVideos;
    private List<ColumnistBean> columnists;
    private List<VideoSliderBean> sliderVideos;
    private LoadingDialog loadingDialog;
    /**
     * Reassigned each time a rank row is inflated, so it refers to the grid adapter of the rank
     * row that was created most recently.
     */
    private TabVideoChildAdapter rankAdapter;


    /**
     * Dispatches on the type of the clicked grid's adapter. A hot-author adapter opens that
     * author's page, a TabVideoChildAdapter opens the player for the video's id, and any other
     * adapter does nothing. Both dots send position + 1, so the first cell is reported as "1".
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getAdapter() instanceof TabVideoHotAuthorAdapter) {
                VideoAuthorItemBean authorItem = ((TabVideoHotAuthorAdapter)parent.getAdapter()).getAuthor(position);
                VideoAuthorCenterActivity.start(activity, authorItem.getAuthorId(), authorItem.getAuthor());
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("pos", ((position + 1) + ""));
                hashMap.put("aid", authorItem.getAuthorId());
                PointManager.getInstance().dot("click_recom_author|page_video", DotUtil.mapToJson(hashMap));
            } else if (parent.getAdapter() instanceof TabVideoChildAdapter){
                TabRecommendVideoItemBean bean = ((TabVideoChildAdapter)parent.getAdapter()).getVideoItem(position);
                VideoPlayerActivity.start(activity, bean.getHasId());
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("pos", ((position + 1) + ""));
                hashMap.put("vid", bean.getHasId());
                PointManager.getInstance().dot("click_recom_riselist_video|page_video", DotUtil.mapToJson(hashMap));
            }
        }
    };

    /**
     * Attached to both columnist images of every video card. The image's tag is the ColumnistBean
     * set in bindColumnistHolder, and a null tag, set when the strip is hidden, turns the click
     * into a no-op. The columnist is always opened, but the dot is sent only when mobileUrlType is
     * "1".
     */
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag() != null){
                ColumnistBean bean = (ColumnistBean) v.getTag();
                AdvertiseManager.getInstance(activity).openColumnist(activity, bean);
                if(TextUtils.equals(bean.getMobileUrlType(), "1")){
                    Map<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("vid", bean.getMobileUrl());
                    // The two ints are added before the string join, so index 2 is sent as "3". A
                    // bean that is no longer in the current list gives indexOf -1 and is sent as
                    // "0".
                    hashMap.put("pos", columnists.indexOf(bean) + 1 + "");
                    PointManager.getInstance().dot("click_recom_tag_column|page_video", DotUtil.mapToJson(hashMap));
                }
            }
        }
    };

    /**
     * Opens the full rising list from the rank row's more text and reports the current mode as the
     * dot's type.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, SoaringListActivity.class);
            activity.startActivity(intent);
            Map<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", mode + "");
            PointManager.getInstance().dot("click_recom_riselist_more|page_video", DotUtil.mapToJson(hashMap));
        }
    };

    /**
     * Created once in the constructor. It listens to the player controls of every video card, and
     * setRecommendVideos and resetVideoList stop its playback.
     */
    private final VideoListManager videoListManager;

    /**
     * Starts with empty collections so that the has-checks and getCount work before any setter
     * runs. For example, on a 1080px screen where itemSpacing comes out as 8px and disPadding as
     * 30px, totalPadding is 46, contentWidth is (1080 - 46) / 2 = 517, and coverHeight is 517 * 3
     * / 5 = 310.
     */
    public NewVideoTabRecommendAdapter(FragmentActivity context) {
        activity = context;
        recommendVideos = new ArrayList<>();
        adverts = new ArrayList<>();
        hotVideoMap = new HashMap<>();
        hotAuthors = new ArrayList<>();
        columnists = new ArrayList<>();
        sliderVideos = new ArrayList<>();
        loadingDialog = new LoadingDialog(context);
        itemSpacing = DisPlayUtil.dip2px(context, 2.5f);
        int disPadding = DisPlayUtil.dip2px(context, 10.0f);
        int totalPadding = disPadding + itemSpacing * 2;
        contentWidth = (int) ((DisPlayUtil.getScreenWidth(context) - totalPadding) / 2f);
        coverWidth = contentWidth;
        coverHeight = contentWidth * 3 / 5;
        videoListManager = new VideoListManager(context);
    }

    /**
     * True when either source has at least one entry. When false, bindAdvertHolder collapses row 0
     * to zero height.
     */
    public boolean hasBanners() {
        return !adverts.isEmpty() || !sliderVideos.isEmpty();
    }


    public boolean hasHotAuthors() {
        return !hotAuthors.isEmpty();
    }

    /**
     * Needs at least three entries under "hot_video". With two or fewer, the rank row is collapsed
     * even though it still takes up row 4.
     */
    public boolean hasHotVideos() {
        if (hotVideoMap.containsKey("hot_video")) {
            ArrayList<TabRecommendVideoItemBean> hotList = hotVideoMap.get("hot_video");
            if (hotList != null && hotList.size() > 2) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRecommendVideos() {
        return !recommendVideos.isEmpty();
    }

    /**
     * A null argument clears the list already held, while a non-null one is kept by reference.
     * This means the caller's later changes appear on the next bind, and a later null call clears
     * that caller's own list. None of the setters calls notifyDataSetChanged, so the caller has to
     * refresh the list after setting data.
     */
    public void setColumnists(List<ColumnistBean> columnists) {
        if (columnists == null) {
            this.columnists.clear();
        } else {
            this.columnists = columnists;
        }
    }

    public void setSliderVideos(List<VideoSliderBean> sliderVideos) {
        if (sliderVideos == null) {
            this.sliderVideos.clear();
        } else {
            this.sliderVideos = sliderVideos;
        }
    }

    public void setAdverts(List<AdvertiseBean> adverts) {
        if (adverts == null) {
            this.adverts.clear();
        } else {
            this.adverts = adverts;
        }
    }

    /**
     * Copies the entries into the adapter's own map, so later clears never touch the caller's map.
     */
    public void setHotVideoMap(Map<String, ArrayList<TabRecommendVideoItemBean>> map) {
        this.hotVideoMap.clear();
        if (map != null && !map.isEmpty()) {
            this.hotVideoMap.putAll(map);
        }
    }

    /**
     * Stops any inline playback first, because the rows it belongs to are about to be rebound with
     * other videos. It then copies the entries into the adapter's own list, and null or empty
     * leaves the list empty.
     */
    public void setRecommendVideos(List<TabRecommendVideoItemBean> recommendVideos) {
        if (videoListManager != null) {
            videoListManager.stopPlayback();
        }
        this.recommendVideos.clear();
        if (recommendVideos != null && recommendVideos.size() > 0) {
            this.recommendVideos.addAll(recommendVideos);
        }
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<VideoAuthorItemBean> getHotAuthors() {
        return hotAuthors;
    }

    public void setHotAuthors(List<VideoAuthorItemBean> hotAuthors) {
        if (hotAuthors == null) {
            this.hotAuthors.clear();
        } else {
            this.hotAuthors = hotAuthors;
        }
    }

    /**
     * Adds two rows, the banner at 0 and the rank grid at 4, to the video count. With no
     * recommendations the count is 0, so banners and the rank grid are never shown on their own.
     * Five videos give 7 rows: 0, 1-3, 4 and 5-6. With fewer than three videos there is no row 4
     * and the last row has no video; for example, two videos give rows 0-3, and row 3 is collapsed
     * by bindVideoHolder.
     */
    @Override
    public int getCount() {
        int recommendSize = recommendVideos.size();
        return recommendSize == 0 ? 0 : recommendSize + 2;
    }

    /**
     * Rows are not backed by single item objects, so this returns null for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row 0 is type 0 (banner), row 4 is type 1 (rank grid), and every other row is type 2 (video
     * card). Every value must stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (position == 4) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Builds a holder only when there is no view to recycle. A recycled view's tag is cast to the
     * holder for the row's type, which relies on the list recycling only views of the same type.
     * Binding runs in both cases, so each bind method must reset every view it could have changed
     * for an earlier row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder0 viewHolder0 = null;
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    viewHolder0 = new ViewHolder0();
                    convertView = View.inflate(parent.getContext(), R.layout.view_video_ad, null);
                    viewHolder0.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainlayout);
                    viewHolder0.sliderLayout = (SliderLayout) convertView.findViewById(R.id.slider);
                    // Slider settings are applied once per inflated banner row and survive
                    // recycling; slides advance every 5000 ms.
                    viewHolder0.sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
                    viewHolder0.sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    viewHolder0.sliderLayout.setDuration(5000L);
                    convertView.setTag(viewHolder0);
                    break;
                case 1:
                    viewHolder1 = new ViewHolder1();
                    convertView = View.inflate(parent.getContext(), R.layout.view_new_video_recommend_hot, null);
                    viewHolder1.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainlayout);
                    viewHolder1.gridView = (MaxGridView) convertView.findViewById(R.id.gl_room);
                    viewHolder1.moreText = (TextView) convertView.findViewById(R.id.tv_more);
                    viewHolder1.moreText.setOnClickListener(moreClickListener);
                    // Each inflated rank row gets its own TabVideoChildAdapter in mode 4, which
                    // later binds fill through the grid's getAdapter.
                    rankAdapter = new TabVideoChildAdapter(activity);
                    rankAdapter.setMode(4);
                    viewHolder1.gridView.setAdapter(rankAdapter);
                    viewHolder1.gridView.setTag("飙升榜");
                    viewHolder1.gridView.setOnItemClickListener(itemClickListener);
                    convertView.setTag(viewHolder1);
                    break;
                case 2:
                    viewHolder2 = new ViewHolder2();
                    convertView = View.inflate(parent.getContext(), R.layout.view_new_video_recommend_second_type, null);
                    viewHolder2.mainLayout = (LinearLayout)convertView.findViewById(R.id.mainlayout);
                    viewHolder2.surfaceFrame = (FrameLayout) convertView.findViewById(R.id.uplayer_surface_frame);
                    viewHolder2.titleView = (FrameLayout) convertView.findViewById(R.id.top_layout);
                    viewHolder2.controllerHolder = (FrameLayout) convertView.findViewById(R.id.media_controller_holder);
                    viewHolder2.videoView = (DYVideoView) convertView.findViewById(R.id.videoview);
                    // videoListManager is the click listener for the video view and for each
                    // control on the card, so one handler receives clicks from every card.
                    viewHolder2.videoView.setOnClickListener(videoListManager);
                    viewHolder2.pauseButton = (ImageView) convertView.findViewById(R.id.iv_pause_btn);
                    viewHolder2.pauseButton.setOnClickListener(videoListManager);
                    viewHolder2.fullScreenButton = (ImageView) convertView.findViewById(R.id.full_screen_iv);
                    viewHolder2.fullScreenButton.setOnClickListener(videoListManager);
                    viewHolder2.titleText = (TextView) convertView.findViewById(R.id.video_title);
                    viewHolder2.seeCountText = (TextView) convertView.findViewById(R.id.tv_see_count);
                    viewHolder2.videoTimeText = (TextView) convertView.findViewById(R.id.tv_video_time);
                    viewHolder2.authorNameText = (TextView) convertView.findViewById(R.id.tv_author_name);
                    viewHolder2.authorNameText.setOnClickListener(videoListManager);
                    viewHolder2.sendDanmuText = (TextView) convertView.findViewById(R.id.tv_send_danmu);
                    viewHolder2.sendDanmuText.setOnClickListener(videoListManager);
                    // The loading view is looked up with the SweetAlert library's resource id
                    // rather than the app's R.
                    viewHolder2.loadingLayout = (LinearLayout) convertView.findViewById(cn.pedant.SweetAlert.R.id.loading);
                    viewHolder2.shareText = (TextView) convertView.findViewById(R.id.tv_share);
                    viewHolder2.shareText.setOnClickListener(videoListManager);
                    viewHolder2.bottomPauseLayout = (FrameLayout)convertView.findViewById(R.id.bottom_layout_pause);
                    viewHolder2.bottomPlayingLayout = (LinearLayout)convertView.findViewById(R.id.bottom_layout_playing);
                    viewHolder2.authorIcon = (CustomImageView) convertView.findViewById(R.id.iv_author_icon);
                    viewHolder2.authorIcon.setOnClickListener(videoListManager);
                    viewHolder2.videoCover = (CustomImageView)convertView.findViewById(R.id.iv_video_cover);
                    viewHolder2.firstAdImage = (CustomImageView)convertView.findViewById(R.id.riv_first_ad);
                    viewHolder2.secondAdImage = (CustomImageView)convertView.findViewById(R.id.riv_second_ad);
                    // Both images start without a tag, so clicks are ignored until
                    // bindColumnistHolder assigns a ColumnistBean.
                    viewHolder2.firstAdImage.setOnClickListener(adClickListener);
                    viewHolder2.secondAdImage.setOnClickListener(adClickListener);
                    viewHolder2.typeLayout = (LinearLayout)convertView.findViewById(R.id.ll_type_layout);
                    //load fail
                    viewHolder2.loadFailLayout = (LinearLayout)convertView.findViewById(R.id.load_fail_content);
                    viewHolder2.loadFailButton = (TextView) convertView.findViewById(R.id.bt_load_fail_content);
                    viewHolder2.loadFailButton.setOnClickListener(videoListManager);
                    convertView.setTag(viewHolder2);

                    break;

            }

        } else {
            switch (type) {
                case 0:
                    viewHolder0 = (ViewHolder0) convertView.getTag();
                    break;
                case 1:
                    viewHolder1 = (ViewHolder1) convertView.getTag();

                    break;
                case 2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }

        // Runs for new and recycled views alike, after the holder for this type has been found.
        switch (type) {
            case 0:
                bindAdvertHolder(viewHolder0);
                break;
            case 1:
                bindRankHolder(viewHolder1);
                break;
            case 2:
                bindVideoHolder(viewHolder2, position);
                break;
        }
        return convertView;
    }

    /**
     * Rebuilds every slide on each bind, adverts first and then slider videos, in list order. With
     * no banners the row gets zero height and its slides are removed, so a recycled banner row
     * shows nothing.
     */
    private void bindAdvertHolder(ViewHolder0 holder) {
        if (hasBanners()) {
            // WRAP_CONTENT restores the row's height after an earlier bind collapsed it to 0.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.mainLayout.setLayoutParams(param);
            ArrayList<BaseSliderView> banners = new ArrayList<>();
            for (final AdvertiseBean advert : adverts) {
                BaseSliderView view = new TextSliderView(activity);
                view.image(advert.url).
                        setScaleType(BaseSliderView.ScaleType.Fit).
                        error(R.drawable.ad_default_img).
                        setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                               @Override
                                               public void onSliderClick(BaseSliderView baseSliderView) {
                                                   AdvertiseManager.getInstance(activity).openAdvertise(activity, advert);
                                                   HashMap<String, String> hashMap = new HashMap<String, String>();
                                                   hashMap.put("url", advert.getLink());
                                                   PointManager.getInstance().dot("click_recom_slide|page_video", DotUtil.mapToJson(hashMap));
                                               }
                                           }
                        ).errorDisappear(true).
                        empty(R.drawable.ad_default_img);

                banners.add(view);
            }
            for (final VideoSliderBean bean : sliderVideos) {
                BaseSliderView view = new TextSliderView(activity);
                view.image(bean.getMobileImage()).
                        setScaleType(BaseSliderView.ScaleType.Fit).
                        error(R.drawable.ad_default_img).
                        setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                               @Override
                                               public void onSliderClick(BaseSliderView baseSliderView) {
                                                   AdvertiseManager.getInstance(activity).openVideoSlider(activity, bean);
                                                   // Only url types "1" and "2" send a dot: type 1
                                                   // reports the target as vid and type 2 as url. Any
                                                   // other type opens the slider without a dot.
                                                   if(TextUtils.equals(bean.getMobileUrlType(), "1")){
                                                       Map<String, String> hashMap = new HashMap<String, String>();
                                                       hashMap.put("vid", bean.getMobileUrl());
                                                       PointManager.getInstance().dot("click_recom_slide|page_video", DotUtil.mapToJson(hashMap));
                                                   } else if(TextUtils.equals(bean.getMobileUrlType(), "2")){
                                                       Map<String, String> hashMap = new HashMap<String, String>();
                                                       hashMap.put("url", bean.getMobileUrl());
                                                       PointManager.getInstance().dot("click_recom_slide|page_video", DotUtil.mapToJson(hashMap));
                                                   }
                                               }
                                           }
                        ).errorDisappear(true).
                        empty(R.drawable.ad_default_img);

                banners.add(view);
            }
            // Single-slide mode is set when exactly one slide was built, for example one advert
            // and no slider videos.
            holder.sliderLayout.setSingleSlide(banners.size() == 1);
            holder.sliderLayout.setAllSlider(banners);
        } else {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            holder.mainLayout.setLayoutParams(param);
            holder.sliderLayout.removeAllSliders();
        }
    }

    /**
     * Pushes the "hot_video" list into the grid's TabVideoChildAdapter and keeps a snapshot in the
     * holder for the skip check above. With three or more hot videos the row is sized to its
     * content; otherwise the grid is emptied and the row gets zero height.
     */
    private void bindRankHolder(ViewHolder1 holder1) {
        // Once the grid has items it is rebound only when the hot-video list differs from the one
        // it was last filled with.
        if (holder1.gridView.getAdapter() != null && holder1.gridView.getAdapter().getCount() > 0
                && holder1.boundHotList != null && holder1.boundHotList.equals(hotVideoMap.get("hot_video"))) {
            return;
        }
        if (hasHotVideos()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder1.mainLayout.setLayoutParams(params);
            List<TabRecommendVideoItemBean> hotList = hotVideoMap.get("hot_video");
            if (holder1.gridView.getAdapter() != null) {
                ((TabVideoChildAdapter)holder1.gridView.getAdapter()).setItems(hotList);
                // A copy rather than the map's list object. If the same object were stored, an
                // in-place change to that list would always compare equal to itself and would
                // never trigger a rebind.
                holder1.boundHotList = new ArrayList<>(hotList);
            }
        } else {
            if (holder1.gridView.getAdapter() != null) {
                ((TabVideoChildAdapter)holder1.gridView.getAdapter()).setItems(null);
            }
            // Cleared so that the next non-empty list is never matched against stale content.
            holder1.boundHotList = null;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            holder1.mainLayout.setLayoutParams(params);
        }
    }

    /**
     * Maps the row to a recommended video and sets the columnist strip for it. It then resets the
     * card to an idle state: play icon shown, paused bottom bar and cover visible, loading and
     * failure views hidden. A recycled card that was playing, loading or had failed therefore
     * starts fresh on every bind.
     */
    private void bindVideoHolder(ViewHolder2 holder2, int position) {
        if (hasRecommendVideos()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Row 1 sits directly under the banner row. Without banners it gets no top margin;
            // every other card is spaced 6dp from the row above.
            if (!hasBanners() && position == 1) {
                params.topMargin = (int)Util.dip2px(activity, 0.0f);
            } else {
                params.topMargin = (int)Util.dip2px(activity, 6.0f);
            }
            holder2.mainLayout.setLayoutParams(params);
            int size = recommendVideos.size();
            TabRecommendVideoItemBean bean = null;
            // Rows 1-3 use index position-1. Rows after 4 use position-2, and ++size allows the
            // one extra row that the rank row adds. For example, with 5 videos rows 5 and 6 map to
            // indexes 3 and 4. A row with no matching video is collapsed to zero height and
            // returns before any view content is bound.
            if(position < 4 && position <= size){
                bean = recommendVideos.get(position - 1);
                // Integer.MAX_VALUE is a list size that can never be reached, so rows 1-3 always
                // hide the columnist strip.
                bindColumnistHolder(holder2, Integer.MAX_VALUE);
            } else if(position > 4 && position <= ++size){
                bean = recommendVideos.get(position - 2);
                // Row 6 shows columnists 0 and 1 when there are at least two, and row 9 shows
                // columnists 2 and 3 when there are at least four. Every other video row hides the
                // strip.
                if(position == 6){
                    bindColumnistHolder(holder2, 2);
                }else if(position == 9){
                    bindColumnistHolder(holder2, 4);
                } else {
                    bindColumnistHolder(holder2, Integer.MAX_VALUE);
                }
            } else {
                // Returns before any text, image or tag is set, so the card keeps what an earlier
                // row left in it and only the zero height hides it.
                holder2.mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                return;
            }

            holder2.titleText.setText(bean.getTitle());
            holder2.seeCountText.setText(bean.getViewNum());
            holder2.videoTimeText.setText(DateUtils.formatDuration(bean.getVideoDuration()));
            holder2.authorNameText.setText(bean.getAuthor());
            //play
            holder2.pauseButton.setVisibility(View.VISIBLE);
            holder2.pauseButton.setImageResource(R.drawable.icon_video_play);
            holder2.pauseButton.setTag(R.id.tag_data, bean);
            // The pause button carries the bean, an "init" state, its holder and the row under
            // separate tag ids, and videoListManager is its click listener.
            holder2.pauseButton.setTag(R.id.tag_state, "init");
            holder2.pauseButton.setTag(R.id.tag_vh, holder2);
            holder2.pauseButton.setTag(R.id.tag_position, position);
            //bottom
            holder2.bottomPauseLayout.setVisibility(View.VISIBLE);
            holder2.bottomPlayingLayout.setVisibility(View.GONE);
            holder2.videoCover.setVisibility(View.VISIBLE);
            holder2.loadingLayout.setVisibility(View.GONE);
            holder2.loadFailLayout.setVisibility(View.GONE);

            // The send-danmu text carries the bean under the default tag, while share, author name
            // and author icon carry the bean and the row under tag ids.
            holder2.sendDanmuText.setTag(bean);
            holder2.shareText.setTag(R.id.tag_data, bean);
            holder2.shareText.setTag(R.id.tag_position, position);
            holder2.authorNameText.setTag(R.id.tag_data, bean);
            holder2.authorNameText.setTag(R.id.tag_position, position);
            holder2.authorIcon.setTag(R.id.tag_data, bean);
            holder2.authorIcon.setTag(R.id.tag_position, position);
            // The retry button on the failure view carries its own holder as its tag.
            holder2.loadFailButton.setTag(holder2);

            // The video view and cover are sized 16:9 to the full screen width. For example,
            // 1080px wide gives 1080 * 9 / 16 = 607.5, which is cut to 607.
            int width = DisPlayUtil.getScreenWidth(activity);
            int height = (int)(width * 9.0f / 16.0f);

            FrameLayout.LayoutParams videoViewParams = new FrameLayout.LayoutParams(width, height);
            holder2.videoView.setLayoutParams(videoViewParams);

            // The cover's existing params object is changed in place and not set again.
            ViewGroup.LayoutParams viewParams = holder2.videoCover.getLayoutParams();
            viewParams.width = width;
            viewParams.height = height;

            Resources resources = SoraApplication.getInstance().getResources();
            // A new hierarchy is built on every bind, with the placeholder, failure and actual
            // images all stretched by FIT_XY.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(resources)
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            holder2.videoCover.setHierarchy(hierarchy);
            holder2.videoCover.setImageURI(bean.getVideoPic());
            holder2.authorIcon.setImageURI(bean.getAuthorAvatar());
        } else {
            // Collapses the card to zero height when there are no recommendations.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            holder2.mainLayout.setLayoutParams(params);
        }
    }

    // Shows the two columnist images at (position - 2) and (position - 1) when the list is long enough
    private void bindColumnistHolder(ViewHolder2 holder2, int position) {
        // The argument is a minimum list size rather than a row: 2 shows indexes 0 and 1, 4 shows
        // indexes 2 and 3, and Integer.MAX_VALUE always hides the strip. Clearing the tags when
        // hidden makes adClickListener ignore the images.
        if(columnists.size() >= position){
            holder2.typeLayout.setVisibility(View.VISIBLE);
            ColumnistBean first = columnists.get(position - 2);
            ColumnistBean second = columnists.get(position - 1);
            holder2.firstAdImage.setTag(first);
            holder2.secondAdImage.setTag(second);
            ImageLoader.getInstance().loadImage(holder2.firstAdImage, first.getMobileImage());
            ImageLoader.getInstance().loadImage(holder2.secondAdImage, second.getMobileImage());
        } else {
            holder2.firstAdImage.setTag(null);
            holder2.secondAdImage.setTag(null);
            holder2.typeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the visible row range to videoListManager, if it is set.
     */
    public void updateVideoRange(int start, int end) {
        if (videoListManager != null) {
            videoListManager.onVisibleItemsChanged(start, end);
        }
    }

    /**
     * Stops inline playback without changing any data, unlike setRecommendVideos.
     */
    public void resetVideoList(){
        if (videoListManager != null) {
            videoListManager.stopPlayback();
        }
    }

    private class ViewHolder0 {
        LinearLayout mainLayout;
        SliderLayout sliderLayout;
    }
    private class ViewHolder1 {
        LinearLayout mainLayout;
        TextView moreText;
        MaxGridView gridView;
        /**
         * Copy of the hot list last pushed into the grid, or null after the grid was emptied.
         * bindRankHolder compares against it to skip rebinding.
         */
        List<TabRecommendVideoItemBean> boundHotList;
    }
    /**
     * Public, with public fields; instances are stored as tags on the pause and retry buttons,
     * whose click listener is videoListManager.
     */
    public class ViewHolder2 {
        public LinearLayout mainLayout;
        public FrameLayout surfaceFrame;
        public FrameLayout titleView;
        public FrameLayout bottomPauseLayout;
        public FrameLayout controllerHolder;

        public DYVideoView videoView;
        public ImageView pauseButton;
        public ImageView fullScreenButton;
        public TextView titleText;
        public TextView seeCountText;
        public TextView videoTimeText;
        public TextView authorNameText;
        public TextView sendDanmuText;
        public TextView shareText;
        //播放失败的显示View
        public TextView loadFailButton;
        public LinearLayout bottomPlayingLayout;
        public LinearLayout typeLayout;
        public LinearLayout loadingLayout;
        public LinearLayout loadFailLayout;

        public CustomImageView firstAdImage;
        public CustomImageView secondAdImage;
        public CustomImageView authorIcon;
        public CustomImageView videoCover;

    }

    //获取视频列表管理器
     public VideoListManager getVideoListManager(){
         // Returns the same instance that listens to every video card.
         return videoListManager;
     }


}
