/*
 * Drives pull-to-refresh from onTouchEvent. The header's height grows with the finger; on release
 * it either snaps to headerHeight and calls onRefresh, or collapses. Reaching the last row in
 * onScroll, or tapping the footer, calls onLoadMore. pullRefreshing and pullLoading block new
 * requests until the caller ends them with stopRefresh and stopLoadMore. Pages are only counted
 * here: the caller sets setRefresh before each request and reads getPageIndex. Last update times
 * are stored in private SharedPreferences under the UpdateTimeID constant's name.
 */
package com.evmeto.refreshlistview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的ListView: 头部显示刷新状态和上次更新时间(按UpdateTimeID保存), 底部为"加载更多";
 * 记录当前页码(刷新从第1页开始, 加载更多页码加1)。长按列表项请求进入编辑状态
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The preferences file that holds the update times; renaming it loses all stored times.
     */
    private static final String PREFS = "refresh_list_view";
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    /**
     * headerState moves from NORMAL to READY while the dragged header is taller than headerHeight,
     * and to REFRESHING when released in READY.
     */
    private static final int STATE_REFRESHING = 2;

    private LinearLayout headerView;
    private TextView headerText;
    private TextView headerTimeText;
    private TextView footerView;
    private int headerHeight;
    private int headerState = STATE_NORMAL;
    /**
     * -1 means no finger position is being tracked.
     */
    private float lastY = -1;

    private boolean pullRefreshing = false;
    private boolean pullLoading = false;
    private boolean pullLoadEnable = true;
    private boolean refresh = true;
    private int pageIndex = 1;
    private UpdateTimeID updateTimeId;
    private IXListViewListener listViewListener;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        // The drag threshold for READY and the height the header holds while refreshing.
        headerHeight = dp(60);
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerText.setTextColor(Color.parseColor("#666666"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerTimeText = new TextView(context);
        headerTimeText.setTextColor(Color.parseColor("#999999"));
        headerTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        headerView.addView(headerText);
        headerView.addView(headerTimeText);
        // The header starts collapsed at height 0.
        headerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        // a list measures a header of height 0 at its content's height: a box holds it at the height set
        FrameLayout headerBox = new FrameLayout(context);
        headerBox.addView(headerView);
        // Added as not selectable, so taps on the header do not act as item clicks.
        addHeaderView(headerBox, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.parseColor("#666666"));
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footerView.setText("加载更多");
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(48)));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });

        setOnScrollListener(this);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item triggers the same edit request regardless of position; the long click
                // is consumed only when a listener is set.
                if (listViewListener != null) {
                    listViewListener.onSetEditable(true);
                    return true;
                }
                return false;
            }
        });
        updateHeader();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Adds the footer before handing over the adapter, so ListView wraps the adapter with the
        // footer already in place. The footer count check keeps it from being added twice.
        if (pullLoadEnable && getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listViewListener = listener;
    }

    public void setUpdateTimeId(UpdateTimeID updateTimeId) {
        this.updateTimeId = updateTimeId;
        updateHeader();
    }

    /**
     * 是否允许上拉加载更多(不允许时隐藏底部)
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            // Added here only if an adapter is already set; otherwise setAdapter adds it.
            if (getFooterViewsCount() == 0 && getAdapter() != null) {
                addFooterView(footerView, null, false);
            }
            footerView.setVisibility(VISIBLE);
        } else {
            // The count check assumes footerView is the only footer this list has.
            if (getFooterViewsCount() > 0) {
                removeFooterView(footerView);
            }
        }
    }

    /**
     * true: 下一次请求为刷新(第1页); false: 加载下一页
     */
    public void setRefresh(boolean refresh) {
        // Call this once per request. For example, after a refresh the page is 1, and two later
        // calls with false give 3.
        this.refresh = refresh;
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
    }

    public boolean getRefresh() {
        return refresh;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 刷新是否成功; 成功时记录更新时间
     */
    public void setRefreshResult(boolean success) {
        // The time is saved only on success and when an id is set. The result text lasts until the
        // next updateHeader, which stopRefresh calls.
        if (success && updateTimeId != null) {
            getPrefs().edit().putLong(updateTimeId.name(), System.currentTimeMillis()).apply();
        }
        headerText.setText(success ? "刷新成功" : "刷新失败");
    }

    public void stopRefresh() {
        pullRefreshing = false;
        headerState = STATE_NORMAL;
        setHeaderHeight(0);
        updateHeader();
    }

    public void stopLoadMore() {
        pullLoading = false;
        footerView.setText("加载更多");
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void updateHeader() {
        switch (headerState) {
            case STATE_READY:
                headerText.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                headerText.setText("正在刷新...");
                break;
            default:
                headerText.setText("下拉刷新");
                break;
        }
        // 0 means no time has been stored, and the time line is left empty; otherwise it shows
        // month, day, hour and minute.
        long time = updateTimeId == null ? 0 : getPrefs().getLong(updateTimeId.name(), 0);
        headerTimeText.setText(time == 0 ? "" : "上次更新: "
                + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Clamped so that an upward drag cannot give a negative height.
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    private void startLoadMore() {
        // Guards against duplicate loads and against loading while a refresh is running; onScroll
        // can call this on every scroll frame.
        if (!pullLoadEnable || pullLoading || pullRefreshing) {
            return;
        }
        pullLoading = true;
        footerView.setText("正在加载...");
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Starts tracking when a move arrives without a recorded down.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The pull applies only at the top of the list, and only while the header is open
                // or the finger moves down. The 1.8 factor damps it: a 90 px finger move grows the
                // header by 50 px.
                if (!pullRefreshing && getFirstVisiblePosition() == 0
                        && (headerView.getHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (headerView.getHeight() + deltaY / 1.8f));
                    // getHeight reflects the last layout pass, not the height just set, so READY
                    // follows the previous frame's height.
                    int state = headerView.getHeight() > headerHeight ? STATE_READY : STATE_NORMAL;
                    if (state != headerState) {
                        headerState = state;
                        updateHeader();
                    }
                    // Keeps the list pinned at the top, and returning true stops ListView from
                    // scrolling with the drag.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action end the drag and reset tracking.
                lastY = -1;
                if (!pullRefreshing && getFirstVisiblePosition() == 0 && headerView.getHeight() > 0) {
                    // Released in READY: hold the header open and start the refresh. Released
                    // short of the threshold: collapse.
                    if (headerState == STATE_READY) {
                        pullRefreshing = true;
                        headerState = STATE_REFRESHING;
                        updateHeader();
                        setHeaderHeight(headerHeight);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Needs at least one real row beyond the header and footer, so an empty list (count 2)
        // never loads. The call fires whenever the last row is visible.
        if (pullLoadEnable && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        /**
         * 列表请求进入(true)或退出编辑状态
         */
        void onSetEditable(boolean editable);
    }
}
