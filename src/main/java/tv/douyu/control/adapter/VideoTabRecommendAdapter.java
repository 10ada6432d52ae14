/*
 * Builds the video recommend page as one ListView of typed rows, in this order. First a banner if
 * there are ads or sliders. Then one video group per hot-video entry, the soaring group, one group
 * per second-level category with videos, one image row per columnist, and a hot-authors grid last.
 * Each setter stores its data and calls rebuild. rebuild regenerates the Row list in that fixed
 * order and notifies, so the setters may be called in any order. A video group is a header of
 * title and optional "more" link over a non-scrolling two-column grid. The author row uses the
 * same group view with four columns.
 */
package tv.douyu.control.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.ColumnistBean;
import tv.douyu.model.bean.SecondTypeVideoChildBean;
import tv.douyu.model.bean.TabRecommendVideoItemBean;
import tv.douyu.model.bean.VideoAuthorItemBean;
import tv.douyu.model.bean.VideoSliderBean;
import tv.douyu.view.activity.SoaringListActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.NoScrollGridView;

/**
 * 视频推荐页列表, 依次为: 轮播(广告+推荐视频)、热门视频组、飙升榜、各二级分类视频、专栏、热门作者;
 * 视频组为标题加两列视频宫格
 */
public class VideoTabRecommendAdapter extends BaseAdapter {

    /**
     * The row type values are 0 to 3 and are used directly as view types, which is why
     * getViewTypeCount returns 4. Adding a type means raising that count as well.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_VIDEO_GROUP = 1;
    private static final int TYPE_COLUMNIST = 2;
    private static final int TYPE_AUTHORS = 3;

    private final FragmentActivity activity;
    private List<AdvertiseBean> ads;
    private List<VideoSliderBean> sliders;
    /**
     * A LinkedHashMap copy keeps the groups in the order the caller's map iterates, and rebuild
     * emits group rows in that order. Clearing the map and refilling it replaces the whole set on
     * each call.
     */
    private final Map<String, ArrayList<TabRecommendVideoItemBean>> hotVideos = new LinkedHashMap<>();
    private List<TabRecommendVideoItemBean> soaringVideos;
    private List<SecondTypeVideoChildBean> secondTypeVideos;
    private List<ColumnistBean> columnists;
    private List<VideoAuthorItemBean> authors;

    /**
     * The flattened rows the list shows. It is rebuilt from the fields above on every setter call,
     * so it is always derived data and never edited directly.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * The most recently built banner slider. It is kept so the next banner bind can stop and empty
     * it before a new one is made.
     */
    private SliderLayout bannerSlider;

    public VideoTabRecommendAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setAds(List<AdvertiseBean> ads) {
        this.ads = ads;
        rebuild();
    }

    public void setSliders(List<VideoSliderBean> sliders) {
        this.sliders = sliders;
        rebuild();
    }

    public void setHotVideos(Map<String, ArrayList<TabRecommendVideoItemBean>> groups) {
        hotVideos.clear();
        if (groups != null) {
            hotVideos.putAll(groups);
        }
        rebuild();
    }

    public void setSoaringVideos(List<TabRecommendVideoItemBean> soaringVideos) {
        this.soaringVideos = soaringVideos;
        rebuild();
    }

    public void setSecondTypeVideos(ArrayList<SecondTypeVideoChildBean> secondTypeVideos) {
        this.secondTypeVideos = secondTypeVideos;
        rebuild();
    }

    public void setColumnists(List<ColumnistBean> columnists) {
        this.columnists = columnists;
        rebuild();
    }

    public void setAuthors(List<VideoAuthorItemBean> authors) {
        this.authors = authors;
        rebuild();
    }

    public boolean hasHotVideos() {
        return !hotVideos.isEmpty();
    }

    public boolean hasColumnists() {
        return columnists != null && !columnists.isEmpty();
    }

    public boolean hasAuthors() {
        return authors != null && !authors.isEmpty();
    }

    public boolean hasSecondTypeVideos() {
        return secondTypeVideos != null && !secondTypeVideos.isEmpty();
    }

    /**
     * Rows are regenerated from scratch in a fixed order. Empty sources add nothing. With ads
     * present, two hot groups, no soaring videos and one columnist, for example, the rows are
     * banner, group, group, columnist.
     */
    private void rebuild() {
        rows.clear();
        // A single banner row holds both ads and sliders, so it appears when either list is
        // non-empty.
        if ((ads != null && !ads.isEmpty()) || (sliders != null && !sliders.isEmpty())) {
            rows.add(new Row(TYPE_BANNER, null, null, null, false));
        }
        for (Map.Entry<String, ArrayList<TabRecommendVideoItemBean>> entry : hotVideos.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                rows.add(new Row(TYPE_VIDEO_GROUP, entry.getKey(), entry.getValue(), null, false));
            }
        }
        if (soaringVideos != null && !soaringVideos.isEmpty()) {
            // Only the soaring group has its flag set, which is what makes its "more" link visible
            // in getGroupView.
            rows.add(new Row(TYPE_VIDEO_GROUP, "飙升榜", soaringVideos, null, true));
        }
        if (secondTypeVideos != null) {
            for (SecondTypeVideoChildBean child : secondTypeVideos) {
                List<TabRecommendVideoItemBean> list = child.getList();
                if (list != null && !list.isEmpty()) {
                    // A category group takes its title from the tag name of its first video.
                    rows.add(new Row(TYPE_VIDEO_GROUP, list.get(0).getTagName(), list, null, false));
                }
            }
        }
        // Each columnist becomes its own full-width image row. A non-null empty list simply adds
        // none.
        if (columnists != null) {
            for (ColumnistBean columnist : columnists) {
                rows.add(new Row(TYPE_COLUMNIST, null, null, columnist, false));
            }
        }
        if (hasAuthors()) {
            // The authors themselves are not stored in the row; getGroupView reads the adapter's
            // authors field directly.
            rows.add(new Row(TYPE_AUTHORS, "热门作者", null, null, false));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The list uses this to recycle views only between rows of the same type. Video groups and
        // author rows get different types even though both are built by getGroupView.
        return rows.get(position).type;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = rows.get(position);
        switch (row.type) {
            case TYPE_BANNER:
                // The banner ignores convertView and always inflates a new view.
                return getBannerView(parent);
            case TYPE_COLUMNIST:
                return getColumnistView(row.columnist, convertView);
            case TYPE_AUTHORS:
                return getGroupView(row, convertView, true);
            default:
                return getGroupView(row, convertView, false);
        }
    }

    private View getBannerView(ViewGroup parent) {
        // Stops the previous slider's auto cycling and removes its slides before the new banner is
        // built, so only one slider runs at a time.
        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
            bannerSlider.removeAllSliders();
        }
        View view = View.inflate(parent.getContext(), R.layout.video_tab_slide_item, null);
        SliderLayout sliderLayout = ViewHolder.get(view, R.id.slider);
        bannerSlider = sliderLayout;
        if (ads != null) {
            for (final AdvertiseBean advert : ads) {
                TextSliderView slider = new TextSliderView(activity);
                // Failed or empty images show the default ad drawable. A tap opens the ad through
                // AdvertiseManager.
                slider.image(advert.url).setScaleType(BaseSliderView.ScaleType.Fit)
                        .error(R.drawable.ad_default_img)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView baseSliderView) {
                                AdvertiseManager.getInstance(activity).openAdvertise(activity, advert);
                            }
                        }).errorDisappear(true).empty(R.drawable.ad_default_img);
                sliderLayout.addSlider(slider);
            }
        }
        if (sliders != null) {
            for (final VideoSliderBean bean : sliders) {
                TextSliderView slider = new TextSliderView(activity);
                // Video slides follow the ads in the same slider and use the bean's mobile image.
                // A tap goes to openVideoSlider instead of openAdvertise.
                slider.image(bean.getMobileImage()).setScaleType(BaseSliderView.ScaleType.Fit)
                        .error(R.drawable.ad_default_img)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView baseSliderView) {
                                AdvertiseManager.getInstance(activity).openVideoSlider(activity, bean);
                            }
                        }).errorDisappear(true).empty(R.drawable.ad_default_img);
                sliderLayout.addSlider(slider);
            }
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Sets the duration to 5000, and the same transformer and centre-bottom indicator are used
        // on every rebuild.
        sliderLayout.setDuration(5000);
        return view;
    }

    private View getColumnistView(final ColumnistBean columnist, View convertView) {
        // A recycled view is reused only if it is a CustomImageView, which only this method
        // returns. Layout, padding and listener are then reset for the current columnist.
        CustomImageView imageView = convertView instanceof CustomImageView ? (CustomImageView) convertView
                : new CustomImageView(activity);
        // Each columnist row is 100dp tall at full width, with 5dp padding on every side around
        // the image.
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(100)));
        imageView.setPadding(dp(5), dp(5), dp(5), dp(5));
        ImageLoader.getInstance().loadImage(imageView, columnist.getMobileImage());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertiseManager.getInstance(activity).openColumnist(activity, columnist);
            }
        });
        return imageView;
    }

    private View getGroupView(final Row row, View convertView, boolean authorsRow) {
        LinearLayout group;
        TextView titleText;
        TextView moreText;
        NoScrollGridView gridView;
        // A LinearLayout whose tag is an Object[] was built by this method. The tag holds title,
        // more link and grid in that order, so reuse skips rebuilding the header and grid.
        if (convertView instanceof LinearLayout && convertView.getTag() instanceof Object[]) {
            group = (LinearLayout) convertView;
            Object[] views = (Object[]) group.getTag();
            titleText = (TextView) views[0];
            moreText = (TextView) views[1];
            gridView = (NoScrollGridView) views[2];
        } else {
            group = new LinearLayout(activity);
            group.setOrientation(LinearLayout.VERTICAL);
            group.setBackgroundColor(Color.WHITE);
            group.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            LinearLayout header = new LinearLayout(activity);
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setPadding(dp(10), 0, dp(10), 0);
            titleText = new TextView(activity);
            titleText.setTextColor(Color.parseColor("#333333"));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // A zero width with weight 1 pushes the "more" link to the right end of the header.
            header.addView(titleText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            moreText = new TextView(activity);
            moreText.setText("更多");
            moreText.setTextColor(Color.parseColor("#999999"));
            moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            header.addView(moreText);
            group.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40)));
            // The grid is a NoScrollGridView, so a whole group shows inside the outer list instead
            // of scrolling on its own.
            gridView = new NoScrollGridView(activity);
            gridView.setNumColumns(2);
            gridView.setHorizontalSpacing(dp(5));
            gridView.setVerticalSpacing(dp(5));
            gridView.setPadding(dp(5), 0, dp(5), dp(5));
            group.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            group.setTag(new Object[]{titleText, moreText, gridView});
        }
        titleText.setText(TextUtils.isEmpty(row.title) ? "" : row.title);
        // The link is visible only for the soaring row. Its listener is still set on every bind,
        // and it always opens SoaringListActivity.
        moreText.setVisibility(row.soaring ? View.VISIBLE : View.GONE);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, SoaringListActivity.class));
            }
        });
        // The column count and adapter are reset on every bind because author rows and video rows
        // may share a recycled group view built for the other kind.
        if (authorsRow) {
            gridView.setNumColumns(4);
            // A new child adapter is made on each bind and filled from the adapter-wide authors
            // list. Its click listener captures that adapter to look up the author tapped.
            final TabVideoHotAuthorAdapter authorAdapter = new TabVideoHotAuthorAdapter(activity);
            authorAdapter.setAuthors(authors);
            gridView.setAdapter(authorAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VideoAuthorItemBean author = authorAdapter.getAuthor(position);
                    VideoAuthorCenterActivity.start(activity, author.getAuthorId(), author.getAuthor());
                }
            });
        } else {
            gridView.setNumColumns(2);
            // Each video group gets its own child adapter, filled with that row's video list. A
            // tap opens the player with the tapped video's getHasId value.
            final TabVideoChildAdapter videoAdapter = new TabVideoChildAdapter(activity);
            videoAdapter.setItems(row.videos);
            gridView.setAdapter(videoAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TabRecommendVideoItemBean bean = videoAdapter.getVideoItem(position);
                    VideoPlayerActivity.start(activity, bean.getHasId());
                }
            });
        }
        return group;
    }

    /**
     * Immutable description of one list row. Only the fields its type needs are set: title and
     * videos for groups, columnist for columnist rows, and title alone for the authors row. The
     * soaring flag is true only for the soaring group.
     */
    private static class Row {
        final int type;
        final String title;
        final List<TabRecommendVideoItemBean> videos;
        final ColumnistBean columnist;
        final boolean soaring;

        Row(int type, String title, List<TabRecommendVideoItemBean> videos, ColumnistBean columnist, boolean soaring) {
            this.type = type;
            this.title = title;
            this.videos = videos;
            this.columnist = columnist;
            this.soaring = soaring;
        }
    }
}
