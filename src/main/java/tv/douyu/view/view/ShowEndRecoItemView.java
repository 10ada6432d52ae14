/*
 * A recommendation tile that shows a cover image, a title, a count with an icon and a "living"
 * badge, for either a live room or a video. bindLive or bindVideo stores the bean, sets mode to 0
 * or 1, records the source type and fills the views. A null bean switches the tile to an empty
 * placeholder with mode -1. Tapping the cover reads mode and the stored bean, reports a click
 * through PointManager with that bean's fields, and then posts a ShowEndRecoLiveEvent or
 * ShowEndRecoVideoEvent on the default EventBus. The count icon is chosen once, from an XML
 * attribute, at construction.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ShowEndRecoLiveBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.view.eventbus.ShowEndRecoLiveEvent;
import tv.douyu.view.eventbus.ShowEndRecoVideoEvent;

public class ShowEndRecoItemView extends LinearLayout {
    private ImageView coverView;
    private ImageView livingIcon;
    private TextView countView;
    private TextView titleView;

    private ShowEndRecoLiveBean liveBean;
    private ShowEndRecoVideoBean videoBean;

    /**
     * Besides 0 and 1, showEmpty sets -1. That value matches no case in the cover click switch, so
     * a tap then does nothing.
     */
    private int mode;//0直播1视频
    /**
     * Set by bindVideo and bindLive from the caller. Only the video click reads it: 0 picks the
     * live-end event id and any other value picks the video-end id.
     */
    private int sourceType = 0;

    /**
     * Kept for inflating the layout and for loading resources in initViews.
     */
    private Context context;

    public ShowEndRecoItemView(Context context) {
        this(context, null);
    }

    public ShowEndRecoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowEndRecoItemView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // Inflated with this view as parent, so the layout's children are attached directly to
        // this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_show_end_reco, this);
        coverView = (ImageView) findViewById(R.id.imgCover);
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mode) {
                    case 0:
                        //直播
                        if (liveBean != null) {
                            Map<String, String> map = new HashMap<String, String>();
                            // Orientation code sent with the click: "1" in portrait, "2"
                            // otherwise. Keys that a live room has no value for are sent as empty
                            // strings.
                            map.put("s_type", DeviceUtils.isPortrait() ? "1" : "2");
                            map.put("pos", "");
                            map.put("rid", liveBean.getRoomId());
                            map.put("rt", "");
                            map.put("tid", liveBean.getCid2());
                            map.put("rpos", liveBean.getRpos());
                            map.put("sub_rt", "");
                            PointManager.getInstance().dot("click_recommend_liveend_room|page_studio_l", DotUtil.mapToJson(map));

                            // The report is sent before the event is posted, and both happen only
                            // when a live bean is bound.
                            EventBus.getDefault().post(new ShowEndRecoLiveEvent(liveBean));
                        }
                        break;
                    case 1:
                        //视频

                        if (videoBean != null) {

                            Map<String, String> map = new HashMap<String, String>();
                            map.put("s_type", DeviceUtils.isPortrait() ? "1" : "2");
                            map.put("pos", "");
                            map.put("vid", videoBean.getHash_id());
                            map.put("rt", videoBean.getRanktype());
                            map.put("tid", videoBean.getCid1());
                            map.put("rpos", videoBean.getRpos());
                            map.put("sub_rt", videoBean.getRecomType());
                            // ShowEndViewLive binds its tiles with type 0 and ShowEndViewVideo
                            // with type 1. The same video tile therefore reports a different event
                            // id depending on which overlay holds it.
                            String dotId = sourceType == 0 ? "click_recommend_liveend_video|page_studio_l" : "click_recommend_videoend_video|page_studio_v";
                            PointManager.getInstance().dot(dotId, DotUtil.mapToJson(map));
                            EventBus.getDefault().post(new ShowEndRecoVideoEvent(videoBean));
                        }


                        break;
                }
            }
        });
        livingIcon = (ImageView) findViewById(R.id.img_is_living);
        countView = (TextView) findViewById(R.id.txt_count);
        titleView = (TextView) findViewById(R.id.txt_title);

        // Attribute index 0 picks the count icon. A value of 0, which is also the default, gives
        // watch_audience_count; any other value gives watch_times.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ShowEndRecoItemView);
        try {
            Drawable d = context
                    .getResources()
                    .getDrawable(
                            a.getInt(0, 0) == 0 ? R.drawable.watch_audience_count
                                    : R.drawable.watch_times);
            // Bounds must be set by hand, because setCompoundDrawables draws with the drawable's
            // current bounds, unlike the WithIntrinsicBounds variant.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            countView.setCompoundDrawables(d, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
    }

    public void bindVideo(int type, ShowEndRecoVideoBean data) {
        if (data == null) {
            showEmpty();
            return;
        }
        // Source type and mode change only for non-null data; a null bean takes the showEmpty path
        // instead.
        sourceType = type;
        mode = 1;
        this.videoBean = data;
        MasterLog.f("showend_data", data.toString());
        titleView.setText(data.getVideo_title());
        countView.setText(data.getView_num());
        ImageLoader.getInstance().loadImage(coverView, data.getVideo_cover());
        // Video tiles always hide the living badge.
        livingIcon.setVisibility(View.GONE);
    }

    public void bindLive(int type, ShowEndRecoLiveBean data) {
        if (data == null) {
            showEmpty();
            return;
        }
        sourceType = type;
        mode = 0;
        this.liveBean = data;
        MasterLog.f("showend_data", data.toString());
        titleView.setText(data.getRoomName());
        countView.setText(data.getOnline_num());
        ImageLoader.getInstance().loadImage(coverView, data.getRoom_src());
        // The badge shows only when show_status is the string "1". TextUtils.equals treats a null
        // status as not equal, so the badge is hidden in that case.
        if (TextUtils.equals(data.getShow_status(), "1")) {
            livingIcon.setVisibility(View.VISIBLE);
        } else {
            livingIcon.setVisibility(View.GONE);
        }
    }

    private void showEmpty() {
        // Puts the tile into its no-op click state, clears the live bean and shows the "no
        // recommendation" text with a count of "0" and a loading image.
        mode = -1;
        liveBean = null;
        titleView.setText("暂无推荐");
        countView.setText("0");
        ImageLoader.getInstance().loadImage(coverView, R.drawable.image_loading_16_9);
        livingIcon.setVisibility(View.GONE);
    }

}
