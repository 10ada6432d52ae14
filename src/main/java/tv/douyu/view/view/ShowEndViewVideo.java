/*
 * A full-screen overlay shown when a video finishes. It offers subscribe, collect, share, replay
 * and back actions and four recommended videos. initViews inflates the portrait or landscape
 * layout, finds the tiles and buttons, and wires each button to report a click and then call the
 * VideoEvent set through setVideoEvent. Subscribe and collect read their own button text to decide
 * which state to request, so setHasSub and setHasCollect must write the exact labels the handlers
 * compare against. Replay and back hide the overlay before they notify the callback.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ShowEndRecoVideoBean;

/**
 * 视频点播退出推荐浮层
 */
public class ShowEndViewVideo extends AbsShowEndView {

    private TextView subscribeButton;
    private TextView collectButton;
    private TextView replayButton;
    private TextView shareButton;
    private ImageView backButton;

    /**
     * Needs at least four entries; a null list returns early and leaves the tiles as they were.
     * Tiles are bound with source type 1, so their clicks report the video-end event id.
     */
    public void setRecoData(List<ShowEndRecoVideoBean> data) {
        if (data == null) {
            return;
        }
        item1.bindVideo(1, data.get(0));
        item2.bindVideo(1, data.get(1));
        item3.bindVideo(1, data.get(2));
        item4.bindVideo(1, data.get(3));

        // Exposure reports use pos 1 to 4 and take tid from getCid2. An exception from a bean
        // stops only the remaining reports.
        try {
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < 4; i++) {
                ShowEndRecoVideoBean videoBean = data.get(i);
                map.put("s_type", orientation == Orientation.PORTRAIT ? "1"
                        : "2");
                map.put("pos", Integer.toString(i + 1));
                map.put("vid", videoBean.getHash_id());
                map.put("rt", videoBean.getRanktype());
                map.put("tid", videoBean.getCid2());
                map.put("rpos", videoBean.getRpos());
                map.put("sub_rt", videoBean.getRecomType());
                PointManager
                        .getInstance()
                        .dot("show_recommend_videoend_video|page_studio_v",
                                DotUtil.mapToJson(map));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHasCollect(boolean collected) {
        // The label is the same string the collect click compares with, so after a collected state
        // the next tap requests uncollect.
        collectButton.setText(collected ? "已收藏" : "收藏");
        Drawable d = context.getResources().getDrawable(
                collected ? R.drawable.x_showend_faverite_on
                        : R.drawable.x_showend_faverite_off);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); // 设置边界
        // The icon goes in the top slot, above the label.
        collectButton.setCompoundDrawables(null, d, null, null);
    }

    public void setHasSub(boolean subscribed) {
        // Same grey and orange scheme as the live follow button. The label is what the subscribe
        // click compares with.
        subscribeButton.setBackgroundResource(subscribed ? R.drawable.bg_round_stroke_ddd : R.drawable.bg_round_stroke_dyorange);
        subscribeButton.setText(subscribed ? "已订阅" : "+ 订阅");
        subscribeButton.setTextColor(subscribed ? Color.parseColor("#999999") : Color.parseColor("#ff7700"));
    }

    public ShowEndViewVideo(Context context) {
        super(context);
    }

    public ShowEndViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowEndViewVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(AttributeSet attrs) {
        super.initViews(attrs);
        if (orientation == Orientation.PORTRAIT){
            LayoutInflater.from(context).inflate(R.layout.view_showend_video_port, this);
        }else if(orientation == AbsShowEndView.Orientation.LANDSCAPE){
            LayoutInflater.from(context).inflate(R.layout.view_showend_video_land, this);
        }

        // Returning true consumes every touch on the root, so those touches are not passed on to
        // views behind this overlay.
        this.findViewById(R.id.rootLayout).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        playerNameView = (TextView) findViewById(R.id.player_name);
        avatarView = (CustomImageView) findViewById(R.id.avatar_image);

        item1 = (ShowEndRecoItemView) findViewById(R.id.item1);
        item2 = (ShowEndRecoItemView) findViewById(R.id.item2);
        item3 = (ShowEndRecoItemView) findViewById(R.id.item3);
        item4 = (ShowEndRecoItemView) findViewById(R.id.item4);

        subscribeButton = (TextView) findViewById(R.id.btn_follow);
        subscribeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "+ 订阅" gives subscribe = true and stat "1", while "已订阅" gives false
                // and "2". The button is not restyled here.
                boolean subscribe = !TextUtils.equals("已订阅", subscribeButton
                        .getText().toString());

                Map<String, String> map = new HashMap<String, String>();
                map.put("s_type", orientation == Orientation.PORTRAIT ? "1" : "2");
                map.put("stat", subscribe ? "1" : "2");
                PointManager.getInstance().dot(
                        "click_videoend_order|page_studio_v",
                        DotUtil.mapToJson(map));

                if (videoEvent != null) {
                    videoEvent.onSubscribe(subscribe);
                }
            }
        });

        collectButton = (TextView) findViewById(R.id.btn_collect);
        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same label test as subscribe: any text other than "已收藏" requests collect, with
                // stat "1".
                boolean collect = !TextUtils.equals("已收藏", collectButton
                        .getText().toString());
                Map<String, String> map = new HashMap<String, String>();
                map.put("s_type", orientation == Orientation.PORTRAIT ? "1" : "2");
                map.put("stat", collect ? "1" : "2");
                PointManager.getInstance()
                        .dot("click_videoend_collect|page_studio_v",
                                DotUtil.mapToJson(map));
                if (videoEvent != null) {
                    videoEvent.onCollect(collect);
                }
            }
        });

        shareButton = (TextView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("s_type", orientation == Orientation.PORTRAIT ? "1" : "2");
                PointManager.getInstance()
                        .dot("click_videoend_share|page_studio_v",
                                DotUtil.mapToJson(map));
                if (videoEvent != null) {
                    videoEvent.onShare();
                }
            }
        });

        replayButton = (TextView) findViewById(R.id.btn_replay);
        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("s_type", orientation == Orientation.PORTRAIT ? "1" : "2");
                PointManager.getInstance()
                        .dot("click_videoend_replay|page_studio_v",
                                DotUtil.mapToJson(map));
                // The whole overlay is hidden before the callback runs, and this happens even when
                // no VideoEvent is set.
                setVisibility(View.GONE);
                if (videoEvent != null) {
                    videoEvent.onReplay();
                }
            }
        });

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back hides the overlay without sending a click report, unlike replay.
                setVisibility(View.GONE);
                if (videoEvent != null) {
                    videoEvent.onBack();
                }
            }
        });
    }

    /**
     * May be null. Each handler checks it, so taps before setVideoEvent only send reports, or for
     * replay and back only hide the overlay.
     */
    protected ShowEndEventListener.VideoEvent videoEvent;

    public void setVideoEvent(ShowEndEventListener.VideoEvent event) {
        this.videoEvent = event;
    }
}
