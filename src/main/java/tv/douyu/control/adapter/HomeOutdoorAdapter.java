/*
 * Lays out a category page as one list: row 0 is the advertising row built by getAdView, and every
 * later row holds up to two rooms side by side. getCount and getView map list positions to room
 * indexes. items(), bindItem, getRoomLayout and bindPreview are hooks a subclass overrides to
 * change the data, the item layout or the preview. A room click opens the room through LiveBean
 * and records a dot event that carries the title set by setTitle.
 */
package tv.douyu.control.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 首页户外等分类页列表: 第0行为广告, 之后每行两个直播间
 */
public class HomeOutdoorAdapter extends BaseAdapter {

    protected static final int TYPE_AD = 0;
    protected static final int TYPE_ROOM = 1;
    /**
     * Rooms per row: getCount and getView derive row counts and indexes from it, while the width
     * and margins in the constructor assume exactly two.
     */
    protected static final int COLUMN = 2;

    protected Activity activity;
    protected List<AdvertiseBean> advertises;
    protected List<LiveBean> lives;
    protected String title;
    protected int itemMargin;
    protected int itemWidth;

    public HomeOutdoorAdapter(List<AdvertiseBean> advertises, List<LiveBean> lives, Activity activity) {
        this.advertises = advertises;
        this.lives = lives;
        this.activity = activity;
        itemMargin = DisPlayUtil.dip2px(activity, 2.5f);
        int offset = DisPlayUtil.dip2px(activity, 10f);
        // Screen width minus 10dp of row padding and two inner margins, halved. E.g. 1080px at 2px
        // per dp: (1080 − 20 − 5 × 2) / 2 = 525px.
        itemWidth = (int) ((DisPlayUtil.getScreenWidth(activity) - offset - itemMargin * 2) / 2f);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdvertises(List<AdvertiseBean> advertises) {
        this.advertises = advertises;
        // Refreshes the list so row 0 is rebuilt with the new ads.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep the ad row's view from being handed to a room row as convertView,
        // and the other way round.
        return position == 0 ? TYPE_AD : TYPE_ROOM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        int size = items() == null ? 0 : items().size();
        // One ad row plus the rooms rounded up to whole rows: 5 rooms give 1 + (5 + 1) / 2 = 4
        // rows, and no rooms leave just the ad row.
        return 1 + (size + COLUMN - 1) / COLUMN;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every row; rows are bound by position in getView instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_AD) {
            // The ad row is built anew on every call; convertView is not reused for it.
            return getAdView(activity, advertises, parent);
        }
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = DisPlayUtil.dip2px(activity, 5f);
            // 5dp on the left and right makes up the 10dp offset subtracted when itemWidth was
            // computed; there is no bottom padding.
            row.setPadding(padding, padding, padding, 0);
        }
        // Row 1 starts at room 0; e.g. position 3 shows rooms 4 and 5.
        int start = (position - 1) * COLUMN;
        for (int i = 0; i < COLUMN; i++) {
            View item = row.getChildAt(i);
            // Children are inflated once per row view; a recycled row keeps its two items and only
            // rebinds them.
            if (item == null) {
                item = LayoutInflater.from(parent.getContext()).inflate(getRoomLayout(), row, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the inner edge of each item gets a margin, so the two margins together put
                // 2 × itemMargin between the items.
                if (i == 0) {
                    params.rightMargin = itemMargin;
                } else {
                    params.leftMargin = itemMargin;
                }
                row.addView(item, params);
            }
            int index = start + i;
            // Both the bound check and the lookup go through items(), so a subclass that changes
            // the list must keep bindItem indexing that same list.
            if (index < items().size() && items().get(index) != null) {
                item.setVisibility(View.VISIBLE);
                bindItem(item, index);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's width, so a lone room in the
                // last row stays half width on the left.
                item.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    /**
     * Hook for subclasses that list something other than lives; getCount and getView size the rows
     * from it.
     */
    protected List<?> items() {
        return lives;
    }

    protected void bindItem(View item, int index) {
        bindRoom(item, index, lives.get(index));
    }

    protected int getRoomLayout() {
        return R.layout.view_reco_room_item;
    }

    /**
     * 广告行: 多条广告轮播, 一条广告显示图片, 没有广告时为空行
     */
    static View getAdView(final Activity activity, List<AdvertiseBean> advertises, ViewGroup parent) {
        // Static and free of adapter state: it uses only its arguments.
        View view;
        if (advertises == null || advertises.isEmpty()) {
            view = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
        } else if (advertises.size() > 1) {
            view = View.inflate(parent.getContext(), R.layout.list_silde_item, null);
            final SliderLayout sliderShow = ViewHolder.get(view, R.id.slider);
            for (final AdvertiseBean advertise : advertises) {
                TextSliderView textSliderView = new TextSliderView(activity);
                textSliderView.description(advertise.name)
                        .image(advertise.url)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .empty(R.drawable.ad_default_img)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView baseSliderView) {
                                AdvertiseManager.getInstance(activity).openAdvertise(activity, advertise);
                            }
                        }).errorDisappear(true).error(R.drawable.ad_default_img);
                sliderShow.addSlider(textSliderView);
            }
            sliderShow.setPresetTransformer(SliderLayout.Transformer.Default);
            sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // Each slide stays 3000 ms before the next.
            sliderShow.setDuration(3000);
            // Auto-cycling follows the view's attachment, so the slider stops when the row leaves
            // the window and restarts when it comes back.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    sliderShow.startAutoCycle();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    sliderShow.stopAutoCycle();
                }
            });
        } else {
            view = View.inflate(parent.getContext(), R.layout.advertise_image, null);
            CustomImageView adImg = ViewHolder.get(view, R.id.advertise_img);
            TextView descriptionTxt = ViewHolder.get(view, R.id.description_txt);
            // The single ad's name goes under the image, and a tap opens it the same way a slide
            // tap does.
            final AdvertiseBean advertise = advertises.get(0);
            descriptionTxt.setText(advertise.name);
            adImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertiseManager.getInstance(activity).openAdvertise(activity, advertise);
                }
            });
            ImageLoader.getInstance().loadImage(adImg, advertise.url);
        }
        return view;
    }

    protected void bindRoom(View view, final int position, final LiveBean live) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at click time; without a connection only a toast is
                // shown and no dot is sent.
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.show(R.string.network_disconnect);
                } else {
                    live.startPlayActivity(activity);
                    // The dot carries the title from setTitle (null if never set), the room's
                    // index in the list, its category id and its room id.
                    PointManager.getInstance().dot("click_class_public_room|page_home", "",
                            DotUtil.buildClassPosTidRidParams(title, position, live.getCate_id(), live.getId()));
                }
            }
        });
        TextView nameTxt = ViewHolder.get(view, R.id.room_name);
        TextView authorTxt = ViewHolder.get(view, R.id.author);
        TextView onlineTxt = ViewHolder.get(view, R.id.online);
        TextView locationTxt = ViewHolder.get(view, R.id.city_txt);
        CustomImageView previewImg = ViewHolder.get(view, R.id.preview_iv);
        // The null check lets a room layout leave out the room_name view; the other views are
        // required.
        if (nameTxt != null) {
            nameTxt.setText(live.getName());
        }
        authorTxt.setText(live.getNick());
        // Counts above 10000 are shown in units of 万 with one decimal: 12345 gives 1.2345 and is
        // shown as 1.2万. Exactly 10000 still shows the raw text.
        if (NumberUtils.parseIntCeil(live.getOnline()) > 10000) {
            onlineTxt.setText(String.format("%2.1f", NumberUtils.parseIntCeil(live.getOnline()) / 10000.0) + "万");
        } else {
            onlineTxt.setText(live.getOnline());
        }
        if (!TextUtils.isEmpty(live.getAnchor_city())) {
            locationTxt.setText(live.getAnchor_city());
            locationTxt.setVisibility(View.VISIBLE);
        } else {
            // GONE so an empty city takes no space.
            locationTxt.setVisibility(View.GONE);
        }
        bindPreview(previewImg, live);
    }

    protected void bindPreview(CustomImageView previewImg, LiveBean live) {
        previewImg.getLayoutParams().width = itemWidth;
        // Height is three fifths of the width with integer division, e.g. 525px wide gives 315px
        // tall.
        previewImg.getLayoutParams().height = itemWidth * 3 / 5;
        ImageLoader.getInstance().loadImage(previewImg, live.getSrc());
    }
}
