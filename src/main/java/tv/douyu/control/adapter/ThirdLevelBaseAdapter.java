/*
 * Base class for third-level category live lists, where each list row holds two live rooms side by
 * side. The flat liveList is paired into rows: getCount halves it, rounding up, and row n covers
 * items 2n and 2n+1. Subclasses use getLiveItem to fetch each half. go2ThreePlayRoom opens a room
 * and logs the click with the category id and whether the All tab was shown.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveBean;

import plugin.tv.douyu.android.R;

/**
 * 三级分类直播列表的基类: 每行两个直播间, 子类决定行布局(横屏封面/竖屏封面)
 */
public abstract class ThirdLevelBaseAdapter extends BaseAdapter {

    /**
     * Used both to start the play activity and by subclasses.
     */
    protected FragmentActivity activity;
    protected List<LiveBean> liveList = new ArrayList<>();
    /**
     * Chooses which click event name go2ThreePlayRoom logs.
     */
    protected boolean isAll;
    protected String cateId;

    public ThirdLevelBaseAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 是否为"全部"标签
     */
    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /**
     * Neither clearData nor addData notifies the list; the caller must call notifyDataSetChanged
     * after changing the data.
     */
    public void clearData() {
        liveList.clear();
    }

    public void addData(List<LiveBean> list) {
        if (list != null) {
            liveList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        // Rounds up so an odd last item still gets a row. Five rooms make 3 rows, and the last row
        // has only a left item.
        return (liveList.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the left room of the row. Subclasses use getLiveItem to get the right one.
        return getLiveItem(position * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected LiveBean getLiveItem(int index) {
        // Returns null for an index past the end. For an odd count, getLiveItem(2n+1) on the last
        // row is null, and the subclass must handle that empty right half.
        return index >= 0 && index < liveList.size() ? liveList.get(index) : null;
    }

    /**
     * 进入三级分类下的直播间
     */
    protected void go2ThreePlayRoom(LiveBean item) {
        // Without a network the click only shows a toast. The room is not opened and nothing is
        // logged.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            return;
        }
        item.startPlayActivity(activity);
        // The event is logged after the activity start is requested. Its parameters are the
        // category id as tid and the room id as rid.
        PointManager.getInstance().dot(isAll ? "click_third_all_room|page_live" : "click_third_room|page_live",
                DotUtil.buildKeyValueParams(new String[]{"tid", cateId, "rid", item.getId()}));
    }
}
