/*
 * Holds a list of RankBean entries for a message typed Type.DAYRANK. The map constructor runs
 * Response's constructor, sets the type, then hands itself and the map to MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DayRankListChangeBean extends Response implements Serializable {
    /**
     * Starts as an empty list, and getRankDayBean returns this same list object rather than a
     * copy.
     */
    private ArrayList<RankBean> rankDayBean = new ArrayList<>();

    public DayRankListChangeBean() {
        mType = Type.DAYRANK;
    }

    public DayRankListChangeBean(HashMap<String, String> map) {
        super(map);
        mType = Type.DAYRANK;
        MessagePack.unpack(this, map);
    }

    public ArrayList<RankBean> getRankDayBean() {
        return rankDayBean;
    }

    public void setRankDayBean(ArrayList<RankBean> rankDayBean) {
        this.rankDayBean = rankDayBean;
    }

    @Override
    public String toString() {
        return "DayRankListChangeBean{" +
                "rankDayBean=" + rankDayBean +
                '}';
    }
}
