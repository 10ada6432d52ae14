/*
 * Shows one contribution ranking list, chosen by rankType, from RankListBean events on the default
 * EventBus. The view registers during construction, unregisters on detach and registers again on
 * re-attach, so it gets events only while registered. Each event either shows the empty layout or
 * loads the chosen list into a RankAdapter. Clicking another user's row posts an AllUserInfoEvent
 * built from that row and sends tracking points.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.adapter.RankAdapter;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RankInfoBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.mediaplay.UIDanmuWidget;

public class WeekRankView extends RelativeLayout {
    private static final String TAG = "WeekRankView";


    ListView rankList;
    LinearLayout emptyLayout;

    private List<RankBean> rankBeans;

    private RankAdapter rankAdapter;


    private long lastClickTime;

    /**
     * Only the two-argument constructor sets rankType; the XML constructors leave -1, which
     * matches no branch, so every event shows the empty layout.
     */
    private int rankType = -1;

    public WeekRankView(Context context,int rankType) {
        super(context);
        // context is set before initView because the inflater reads this field.
        this.context = context;
        this.rankType = rankType;
        initView();
    }


    public WeekRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public WeekRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private Context context;


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_live_week_rank, this);
        rankList = (ListView) findViewById(R.id.rank_list);
        emptyLayout = (LinearLayout) findViewById(R.id.rank_empty_layout);

        registerEventBus();

    }

    /**
     * EventBus finds this handler by its name and calls it on the main thread for each posted
     * RankListBean.
     */
    public void onEventMainThread(RankListBean rankListBean){
        MasterLog.g(TAG,"rankListBean:"+rankListBean);
        if (rankListBean==null){
            rankList.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            return;
        }
        List<RankBean> beans = null;

        // 0 picks getRankBean, 1 picks getRankAllBean and 2 picks getRankDayBean; any other value
        // leaves beans null.
        if (rankType==0){
            beans = rankListBean.getRankBean();
        }else if (rankType==1){
            beans = rankListBean.getRankAllBean();
        }else if (rankType==2){
            beans = rankListBean.getRankDayBean();
        }

        if (beans == null || beans.isEmpty()){
            rankList.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        }else {
            if (rankAdapter == null) {
                // The first non-empty event's list becomes the adapter's backing list; later
                // events clear that same list and copy the new entries in, so the adapter keeps
                // one list object.
                rankBeans = beans;
                rankAdapter = new RankAdapter(rankBeans,context);
                rankAdapter.setHighlighted(true);
                rankList.setAdapter(rankAdapter);
            } else {
                rankBeans.clear();
                rankBeans.addAll(beans);
                rankAdapter.notifyDataSetChanged();
            }
            rankList.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
        }

        // A new listener replaces the old one on every event; it reads rows through rankAdapter,
        // so clicks apply only after a list has loaded.
        rankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RankBean rankBean = (RankBean) rankAdapter.getItem(position);
                // Clicking your own entry does nothing.
                if (!UserInfoManger.getInstance().isCurrentUser(rankBean.getUid())) {
                    String level = rankBean.getLevel();
                    RankInfoBean rankInfoBean = RankInfoManager.getInstance(parent.getContext()).getRankInfo(level);

                    UserInfoBean userInfo = new UserInfoBean();
                    // The level name comes from RankInfoManager; an unknown level gives an empty
                    // string.
                    userInfo.setLevel(rankInfoBean != null ? rankInfoBean.name : "");
                    userInfo.setName(rankBean.getNickname());
                    userInfo.setMedal(rankBean.getMedal());
                    userInfo.setPg(rankBean.getPg());
                    userInfo.setRg(rankBean.getRg());
                    userInfo.setFromType(2);
                    userInfo.setUid(rankBean.getUid());
                    userInfo.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(rankBean.getIcon(), ""));
                    AllUserInfoEvent event = new AllUserInfoEvent(userInfo);
                    EventBus.getDefault().post(event);

                    // The click time is stored and sent as a string together with the danmu
                    // widget's start time.
                    lastClickTime = System.currentTimeMillis();
                    DotManager.sendDotWithRid(lastClickTime + "", UIDanmuWidget.lastInitTime + "", "v_rank_icon", "player", RoomInfoManager.getInstance().getRoom() == null ? "" : RoomInfoManager.getInstance().getRoom().getId(), "");
                    // Type 0 sends the weekly event name; every other type, including 2, sends the
                    // "all" name.
                    if(rankType==0)
                    // click_psendlist_wk_name 点击周贡献榜单用户名 page_studio_p 单点播放器页面
                    PointManager.getInstance().dot("click_psendlist_wk_name|page_studio_p", DotUtil.getPlayerPageId(context), DotUtil.buildKeyValueParams("name",rankBean.getNickname()));
                    else PointManager.getInstance().dot("click_psendlist_all_name|page_studio_p", DotUtil.getPlayerPageId(context), DotUtil.buildKeyValueParams("name",rankBean.getNickname()));

                }
            }
        });

    }


    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered, so this check prevents a double registration and
        // registers again only after a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            registerEventBus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

    }

}
