/*
 * Uses RankAdapter2's rank rows with its third constructor flag fixed to false, and exposes its
 * highlight setter as setHighlighted.
 */
package tv.douyu.control.adapter;

import android.content.Context;

import com.dy.live.adapter.RankAdapter2;
import com.evmeto.lib.xdanmuku.bean.RankBean;

import java.util.List;

/**
 * 观众端(竖屏)的贡献榜列表: 与主播端的榜单行相同
 */
public class RankAdapter extends RankAdapter2 {

    public RankAdapter(List<RankBean> rankBeanList, Context context) {
        super(rankBeanList, context, false);
    }

    /**
     * 是否高亮前三名
     */
    public void setHighlighted(boolean highlighted) {
        setHighlight(highlighted);
    }
}
