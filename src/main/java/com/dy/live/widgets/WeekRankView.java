/*
 * Shows one ranking list taken from a RankListBean according to rankType, and switches between a
 * ListView and an empty-state layout. The constructor fields decide the layout, so the (context,
 * rankType, landscape) constructor is the one that yields a working list. The XML constructors
 * keep rankType at -1 and landscape false, and with -1 every update falls through to the empty
 * state. Updates arrive through onEventMainThread, which builds the adapter once and afterwards
 * refreshes the same list in place.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.dy.live.adapter.RankAdapter2;
import com.dy.live.bean.LiveToolDanmuBean;

import java.util.List;

import plugin.tv.douyu.android.R;

public class WeekRankView extends RelativeLayout {
    private final static String TAG = "WeekRankView";
    private Context context;
    private int rankType = -1;//0:周榜 1:总榜 2:日榜
    private RankAdapter2 adapter;
    private List<RankBean> rankList;
    private boolean landscape = false;
    private onRankItemClickListener itemClickListener;

    ListView listView;
    LinearLayout emptyLayout;

    public interface onRankItemClickListener {
        void onItemClick(LiveToolDanmuBean bean);
    }

    /**
     * rankType and landscape are assigned before initView because initView chooses the portrait or
     * landscape layout from landscape.
     */
    public WeekRankView(Context context, int rankType, boolean landscape) {
        super(context);
        this.context = context;
        this.rankType = rankType;
        this.landscape = landscape;
        initView();
    }

    public WeekRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WeekRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setListener(onRankItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void initView() {
        if (!landscape) {
            LayoutInflater.from(context).inflate(R.layout.view_live_week_rank2, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_live_week_rank_land, this);
        }
        // Both views must exist in each of the two layouts, since onEventMainThread toggles them
        // without null checks.
        listView = (ListView) findViewById(R.id.rank_list);
        emptyLayout = (LinearLayout) findViewById(R.id.rank_empty_layout);
        initEmptyState();
    }

    /**
     * A null bean, or a null or empty selected list, shows the empty layout and leaves any
     * existing adapter untouched. Otherwise rankType 0, 1 or 2 picks getRankBean, getRankAllBean
     * or getRankDayBean.
     */
    public void onEventMainThread(RankListBean rankBeanList) {
        if (rankBeanList == null) {
            listView.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        } else {
            List<RankBean> list = null;
            if (rankType == 0) {
                list = rankBeanList.getRankBean();
            } else if (rankType == 1) {
                list = rankBeanList.getRankAllBean();
            } else if (rankType == 2) {
                list = rankBeanList.getRankDayBean();
            }
            if (list == null || list.isEmpty()) {
                listView.setVisibility(GONE);
                emptyLayout.setVisibility(VISIBLE);
            } else {
                // The first non-empty list becomes the adapter's backing list itself, so later
                // updates must change that same object rather than replace it.
                if (adapter == null) {
                    rankList = list;
                    adapter = new RankAdapter2(rankList, context, landscape);
                    adapter.setHighlight(true);
                    listView.setAdapter(adapter);
                } else {
                    // The identity check matters: if the same list instance arrives again, clear()
                    // would empty it and addAll would then copy nothing, blanking the ranking.
                    if (rankList != list) {
                        rankList.clear();
                        rankList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }
                listView.setVisibility(VISIBLE);
                emptyLayout.setVisibility(GONE);
            }
        }
    }

    private void initEmptyState() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
