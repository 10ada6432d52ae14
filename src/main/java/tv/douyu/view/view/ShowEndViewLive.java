/*
 * A full-screen overlay shown when a live stream ends. It offers follow, exit and stay actions and
 * four recommendations. initViews inflates a portrait or landscape layout according to the
 * inherited orientation, finds the shared views and the four ShowEndRecoItemView tiles, and wires
 * buttons that report click events and then call the LiveEvent set through setLiveEvent.
 * setRecoData fills two live tiles and two video tiles, or shows the empty layout, and then sends
 * one exposure report per tile. setHasFollow sets the follow button's look and label, and the
 * click handler reads that label to choose between follow and unfollow.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.ShowEndRecoLiveBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;

/**
 * 直播退出推荐浮层
 */
public class ShowEndViewLive extends AbsShowEndView {

    private LinearLayout normalContainer;
    private LinearLayout emptyLayout;

    /**
     * Its text doubles as the follow state: the click handler compares it with the followed label
     * that setHasFollow writes.
     */
    protected TextView followButton;
    private TextView lastLiveDateView;
    private TextView lastLiveDateView2;

    /**
     * May be null. Each handler checks it, so clicks that happen before setLiveEvent only send
     * their reports.
     */
    protected ShowEndEventListener.LiveEvent liveEvent;

    public ShowEndViewLive(Context context) {
        super(context);
    }

    public ShowEndViewLive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowEndViewLive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(AttributeSet attrs) {
        super.initViews(attrs);
        // Orientation is read after the superclass step; only PORTRAIT and LANDSCAPE inflate a
        // layout, and the lookups below need one of the two.
        if (orientation == Orientation.PORTRAIT){
            LayoutInflater.from(context).inflate(R.layout.view_showend_live_port, this);
        }else if(orientation == AbsShowEndView.Orientation.LANDSCAPE){
            LayoutInflater.from(context).inflate(R.layout.view_showend_live_land, this);
        }

        // Returning true consumes every touch that lands on the root, so those touches are not
        // passed on to views behind this overlay.
        this.findViewById(R.id.rootLayout).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        playerNameView = (TextView) findViewById(R.id.player_name);
        avatarView = (CustomImageView) findViewById(R.id.avatar_image);
        normalContainer = (LinearLayout) findViewById(R.id.normal_container);
        // This id comes from the R class of the emptylayout library, not from the app's own R.
        emptyLayout = (LinearLayout) findViewById(com.kanak.emptylayout.R.id.empty_layout);
        followButton = (TextView) findViewById(R.id.btn_follow);
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap asks to follow whenever the label is anything but the followed text. For
                // example, "+ 关注" gives follow = true and stat "1", while "已关注" gives false and
                // "2".
                boolean follow = !TextUtils.equals("已关注", followButton.getText().toString());
                //dot
                Map<String, String> map = new HashMap<String, String>();
                map.put("s_type", orientation == Orientation.PORTRAIT ? "1" : "2");
                map.put("stat", follow ? "1" : "2");
                PointManager.getInstance().dot("click_liveend_follow|page_studio_l", DotUtil.mapToJson(map));

                if (liveEvent != null) {
                    // The button is not restyled here; only setHasFollow changes its text and
                    // colours.
                    liveEvent.onFollow(follow);
                }
            }
        });
        item1 = (ShowEndRecoItemView) findViewById(R.id.item1);
        item2 = (ShowEndRecoItemView) findViewById(R.id.item2);
        item3 = (ShowEndRecoItemView) findViewById(R.id.item3);
        item4 = (ShowEndRecoItemView) findViewById(R.id.item4);

        lastLiveDateView = (TextView) findViewById(R.id.txt_last_live_date);
        lastLiveDateView2 = (TextView) findViewById(R.id.txt_last_live_date_2);
        bindButtonListeners();
    }

    private void bindButtonListeners() {
        // Landscape wires only btn_back. Portrait wires btn_exit and two stay-in-room views, so
        // each layout needs the ids its branch looks up.
        if (orientation == Orientation.LANDSCAPE){
            ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (liveEvent != null) {
                        liveEvent.onBack();
                    }
                }
            });
        }else {
            ((ImageView) findViewById(R.id.btn_exit)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (liveEvent != null) {
                        liveEvent.onExit();
                    }
                }
            });

            ((TextView) findViewById(R.id.txt_stay_in_room)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //dot
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("s_type", orientation == Orientation.PORTRAIT ? "1" : "2");
                    PointManager.getInstance().dot("click_liveend_stay|page_studio_l", DotUtil.mapToJson(map));

                    if (liveEvent != null) {
                        liveEvent.onStayInRoom();
                    }
                }
            });

            ((TextView) findViewById(R.id.btn_stay_in_room)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (liveEvent != null) {
                        liveEvent.onStayInRoom();
                    }
                }
            });

        }
    }

    public void setRecoData(LiveShowEndRecoListBean bean) {
        // Anything other than exactly two live entries and two video entries hides the tiles and
        // shows the empty layout. For example, three live rooms or a null video list both lead
        // here.
        if (bean == null || bean.getLive_list() == null || bean.getVideo_list() == null || !(bean.getLive_list().size() == 2) || !(bean.getVideo_list().size() == 2)) {
            normalContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        normalContainer.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // Live beans go to the first two tiles and videos to the last two. All are bound with
        // source type 0, so video tile clicks report the live-end event id.
        item1.bindLive(0, bean.getLive_list().get(0));
        item2.bindLive(0, bean.getLive_list().get(1));
        item3.bindVideo(0, bean.getVideo_list().get(0));
        item4.bindVideo(0, bean.getVideo_list().get(1));

        // Each tile gets one exposure report, with pos 1 or 2 within its own list. An exception
        // from a bean stops only the remaining reports; the tiles are already bound.
        try {
            Map<String, String> map = new HashMap<String, String>();
            // One map is reused across passes. Each pass overwrites all seven keys, so no value
            // carries over from the previous entry.
            for (int i = 0; i < 2; i++) {
                ShowEndRecoLiveBean liveBean = bean.getLive_list().get(i);
                map.put("s_type", orientation == Orientation.PORTRAIT ? "1"
                        : "2");
                map.put("pos", Integer.toString(i + 1));
                map.put("rid", liveBean.getRoomId());
                map.put("rt", "");
                map.put("tid", liveBean.getCid2());
                map.put("rpos", liveBean.getRpos());
                map.put("sub_rt", "");
                PointManager
                        .getInstance()
                        .dot("show_recommend_liveend_room|page_studio_l",
                                DotUtil.mapToJson(map));
            }

            Map<String, String> map1 = new HashMap<String, String>();
            for (int i = 0; i < 2; i++) {
                ShowEndRecoVideoBean videoBean = bean.getVideo_list().get(i);
                map1.put("s_type", orientation == Orientation.PORTRAIT ? "1"
                        : "2");
                map1.put("pos", Integer.toString(i + 1));
                map1.put("vid", videoBean.getHash_id());
                map1.put("rt", videoBean.getRanktype());
                map1.put("tid", videoBean.getCid1());
                map1.put("rpos", videoBean.getRpos());
                map1.put("sub_rt", videoBean.getRecomType());
                PointManager
                        .getInstance()
                        .dot("show_recommend_liveend_video|page_studio_l",
                                DotUtil.mapToJson(map1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setHasFollow(boolean followed) {
        // The label set here is the exact string the follow click compares against, so the two
        // must stay in step. The followed state is grey, the unfollowed state orange.
        followButton.setBackgroundResource(followed ? R.drawable.bg_round_stroke_ddd : R.drawable.bg_round_stroke_dyorange);
        followButton.setText(followed ? "已关注" : "+ 关注");
        followButton.setTextColor(followed ? Color.parseColor("#999999") : Color.parseColor("#ff7700"));
    }

    public void setLastLiveDate(String dateString) {
        // Both date views receive the same string.
        lastLiveDateView.setText(dateString);
        lastLiveDateView2.setText(dateString);
    }

    public void setLiveEvent(ShowEndEventListener.LiveEvent event){
        this.liveEvent = event;
    }

}
