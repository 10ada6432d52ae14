/*
 * Builds the followed-live-rooms list, which has at most two rows. When advertiseList has entries,
 * row 0 is an ad banner and the last row holds a grid of room cards; otherwise there is only the
 * grid row. The grid row's content depends on `state`. setState changes it and calls
 * notifyDataSetChanged so getView runs again: 0 binds roomList into the grid, 1 shows the empty
 * prompt, 2 shows content and 3 shows loading. The prompt wrapper is created on the first grid-row
 * render and kept, and its click is forwarded to the OnReloadListener. Page changes in the
 * multi-ad slider send an ad exposure dot.
 */
package tv.douyu.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.fragment.FollowFragment;
import tv.douyu.view.fragment.FollowOnlineFragment;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.view.NoScrollGridView;
import tv.douyu.view.view.ScaleRelativeLayout;

/**
 * @des 关注已开播
 */
public class FollowOnlineAdapter extends BaseAdapter {
    private Activity activity;
    public static final int VIEW_TYPE_ADVERTISE = 1;
    public static final int VIEW_TYPE_ROOM = 2;
    /**
     * Grid-row mode read by getView: 0 binds rooms, 1 empty, 2 content, 3 loading; any other value
     * leaves the grid row as it was.
     */
    private int state = 0;
    /**
     * Created lazily by the first grid-row getView and bound to that row's grid view; every later
     * render reuses it.
     */
    private ListViewPromptMessageWrapper promptWrapper = null;
    LayoutInflater inflater = null;
    private List<AdvertiseBean> advertiseList = null;
    private List<RoomBean> roomList = null;
    private OnReloadListener reloadListener;
    /**
     * Passed to Util.isWithinInterval in pageChangeListener to decide whether a page change may
     * send a dot.
     */
    private long lastDotTime = 0l;

    public FollowOnlineAdapter(Activity activity, List<AdvertiseBean> advertiseList, List<RoomBean> roomList) {
        this.activity = activity;
        this.advertiseList = advertiseList;
        this.roomList = roomList;
        // Taken from the application context and used only for the grid row; the ad rows inflate
        // from the parent's context.
        inflater = (LayoutInflater) SoraApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {

        return getRoomBean(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be an ad row, and only when at least one ad exists; every other
        // position gets the room type.
        if (position == 0 && advertiseList != null && advertiseList.size() > 0) {
            return VIEW_TYPE_ADVERTISE;
        } else {
            return VIEW_TYPE_ROOM;
        }

    }

    @Override
    public int getViewTypeCount() {
        // Types must be below this count, so 0 stays unused beside VIEW_TYPE_ADVERTISE and VIEW_TYPE_ROOM.
        return VIEW_TYPE_ROOM + 1;
    }

    @Override
    public int getCount() {
        // One grid row is always shown, plus one ad row when any ad exists; for example 3 ads give
        // 2 rows, while a null or empty list gives 1.
        if (advertiseList != null && advertiseList.size() > 0) {
            return 1 + 1;
        }

        return 1;
    }


    public RoomBean getRoomBean(int position) {
        // Reads roomList at the given index as is.
        return roomList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MasterLog.g("cici1", "getView: " + position);
        if (getItemViewType(position) == VIEW_TYPE_ADVERTISE) {
            // With exactly one ad, a fresh slider view is built on every call and any recycled
            // convertView is discarded, so the banner always reflects advertiseList.get(0).
            if (advertiseList != null && advertiseList.size() == 1) {
                int width = DisPlayUtil.getScreenWidth(activity);
                // Height is 0.27222 of the screen width, truncated; for example a width of 1080
                // gives (int) 293.9976 = 293 px.
                AbsListView.LayoutParams pram = new android.widget.AbsListView.LayoutParams(width, (int) ((float) width * 0.27222f));

                final AdvertiseBean advertise = advertiseList.get(0);
                TextSliderView textSliderView = new TextSliderView(activity);
                textSliderView
                        .description("")
                        .image(advertise.url)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .error(R.drawable.ad_default_img)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                AdvertiseManager.getInstance(activity).openAdvertise(activity, advertise);
                            }
                        })
                        .errorDisappear(true)
                        .empty(R.drawable.ad_default_img);

                textSliderView.hideDescription();
                textSliderView.setLayoutParams(pram);

                // The slider's own view becomes the row view, replacing whatever convertView was
                // passed in.
                convertView = textSliderView.getView();

            } else {
                // Sliders are added only when a new row view is inflated; a recycled view keeps
                // the sliders it already has, so later changes to advertiseList do not reach it.
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.list_silde_item, null);
                    ScaleRelativeLayout scaleRelativeLayout = ViewHolder.get(convertView, R.id.page_height);
                    // Same width-to-height ratio as the single-ad banner, applied through the
                    // scaling container instead of fixed layout params.
                    scaleRelativeLayout.setScale(0.27222f);
                    final SliderLayout sliderLayout = (SliderLayout) ViewHolder.get(convertView, R.id.slider);

                    if (advertiseList != null && advertiseList.size() > 0) {

                        final SliderLayout imgSlider = sliderLayout;
                        imgSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                        imgSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        imgSlider.setDuration(3000);

                        for (int i = 0; i < advertiseList.size(); i++) {
                            // 最多显示 8 个广告
                            if (i == 8) {
                                break;
                            }

                            final AdvertiseBean advertise = advertiseList.get(i);

                            TextSliderView textSliderView = new TextSliderView(activity);
                            textSliderView
                                    .description("")
                                    .image(advertise.url)
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .error(R.drawable.ad_default_img)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            AdvertiseManager.getInstance(activity).openAdvertise(activity, advertise);
                                        }
                                    })
                                    .errorDisappear(true)
                                    .empty(R.drawable.ad_default_img);

                            textSliderView.hideDescription();
                            imgSlider.addSlider(textSliderView);
                        }
                        // A single slide does not cycle, has no indicator and gets no page
                        // listener; with several slides, cycling and the indicator are turned on
                        // and pageChangeListener sends exposure dots.
                        if (imgSlider.getSliderCount() == 1) {
                            imgSlider.stopAutoCycle();
                            imgSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                        } else {
                            imgSlider.startAutoCycle();
                            imgSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                            sliderLayout.setOnViewPaageChangedListener(pageChangeListener);

                        }


                    }
                }
            }
        } else {

            if (convertView == null) {
                // Grid rows inflate through the application-context inflater, with no parent.
                convertView = inflater.inflate(R.layout.view_follow_reco_item, null);
            }
            final RelativeLayout recoLayout = (RelativeLayout) ViewHolder.get(convertView, R.id.follow_reco_layout);
            final NoScrollGridView gridView = (NoScrollGridView) ViewHolder.get(convertView, R.id.follow_reco_gv);

            // 处理列表页加载
            if (promptWrapper == null) {
                // The wrapper's retry click calls only onReload; onRetry is never called in this
                // class.
                promptWrapper = new ListViewPromptMessageWrapper(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reloadListener != null) {
                            reloadListener.onReload();
                        }
                    }
                }, gridView);

                promptWrapper.setErrorText("暂无相关房间");
                promptWrapper.setEmptyImage(R.drawable.icon_empty1);
            }

            // Without the padding container there is nothing to lay out for the state, so the row
            // is returned without binding.
            if (recoLayout == null) {
                return convertView;
            }

            switch (state) {
                case 0: // 请求数据成功
                    if (gridView != null) {
                        // A new grid adapter is set on every bind, so the grid always reads the
                        // current roomList.
                        gridView.setAdapter(new FollowListAdapterOld(roomList));
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The dot carries the room's category id, the 1-based tap position
                                // and the room id; tapping the third card sends "3".
                                String dot = DotUtil.buildIdParams(roomList.get(position).getCateID(), null,
                                        String.valueOf(position + 1),
                                        roomList.get(position).getId());
                                PointManager.getInstance().dot("click_nowlive_room|page_follow", dot);
                                roomList.get(position).startPlayActivity(activity);
                            }
                        });
                    }

                    break;
                case 1:
                    // The empty state pushes the prompt down by 140 dp; the content and loading
                    // states below use 10 dp and 20 dp.
                    recoLayout.setPadding(0, DisPlayUtil.dip2px(SoraApplication.getInstance(), 140), 0, 0);
                    promptWrapper.showEmpty();
                    break;
                case 2:
                    recoLayout.setPadding(0, DisPlayUtil.dip2px(SoraApplication.getInstance(), 10), 0, 0);
                    promptWrapper.showContent();
                    break;
                case 3:
                    recoLayout.setPadding(0, DisPlayUtil.dip2px(SoraApplication.getInstance(), 20), 0, 0);
                    promptWrapper.showLoading();
                    break;
            }

        }
        return convertView;
    }

    /**
     * onReload is triggered from the prompt wrapper's click; onRetry is declared for implementers
     * but has no caller here.
     */
    public interface OnReloadListener {
        void onReload();

        void onRetry();
    }

    public void setState(int state) {
        // Changing the state alone does nothing visible; notifyDataSetChanged makes the list call
        // getView again so the new branch runs.
        this.state = state;
        notifyDataSetChanged();
    }

    public void setOnReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * Registered only on a multi-ad slider, and arg0 is used directly as an index into
     * advertiseList.
     */
    SliderLayout.OnViewPageChanged pageChangeListener = new SliderLayout.OnViewPageChanged() {

        @Override
        public void onPageChanged(int arg0) {
            // A dot is sent only when the interval check fails, both the follow page and the
            // online tab are flagged visible, and ads exist.
            if (!Util.isWithinInterval(lastDotTime) && FollowFragment.sFollowVisible && FollowOnlineFragment.visible && advertiseList.size() > 0) {
                MasterLog.c("v2.0-dot", "[FollowOnlineFragment Advertise Outter] " + arg0 + "广告List size is " + advertiseList.size());
                // Sends the current time and the tab's last-visible time as strings, together with
                // the shown ad's id.
                DotManager.sendDotWithRid(System.currentTimeMillis() + "", FollowOnlineFragment.lastVisibleTime + "", "v_follow_advertise", "f_follow",
                        "0", advertiseList.get(arg0).getId());
            }

        }
    };


}
