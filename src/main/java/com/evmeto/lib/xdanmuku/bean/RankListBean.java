/*
 * Holds a Response tagged RANKLIST with three separate lists of RankBean entries, each starting
 * empty. The map constructor forwards the map to Response, sets the type tag, then calls
 * MessagePack.unpack. The getters return the live lists and the setters replace them outright.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RankListBean extends Response implements Serializable {
    /**
     * Each list is created empty for every instance, so a getter returns an empty list, not null,
     * unless something assigns null. The getter hands out this same list, not a copy.
     */
    private ArrayList<RankBean> rankBean = new ArrayList<>();
    private ArrayList<RankBean> rankAllBean = new ArrayList<>();
    private ArrayList<RankBean> rankDayBean = new ArrayList<>();

    public RankListBean() {
        mType = Type.RANKLIST;
    }

    public RankListBean(HashMap<String, String> map) {
        super(map);
        mType = Type.RANKLIST;
        MessagePack.unpack(this, map);
    }

    public ArrayList<RankBean> getRankBean() {
        return rankBean;
    }

    public void setRankBean(ArrayList<RankBean> rankBean) {
        this.rankBean = rankBean;
    }

    public ArrayList<RankBean> getRankAllBean() {
        return rankAllBean;
    }

    public void setRankAllBean(ArrayList<RankBean> rankAllBean) {
        this.rankAllBean = rankAllBean;
    }

    public ArrayList<RankBean> getRankDayBean() {
        return rankDayBean;
    }

    public void setRankDayBean(ArrayList<RankBean> rankDayBean) {
        this.rankDayBean = rankDayBean;
    }

    @Override
    public String toString() {
        return "RankListBean{" +
                "rankBean=" + rankBean +
                ", rankAllBean=" + rankAllBean +
                ", rankDayBean=" + rankDayBean +
                '}';
    }
}
