/*
 * Holds one recommended video exactly as parsed: nine string fields with paired getters and
 * setters and no logic. hash_id, cid1, cid2, ranktype, recomType and rpos are stored and returned
 * untouched.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A video recommended when a show ends.
 */
public class ShowEndRecoVideoBean implements Serializable {

    private String hash_id;
    private String ranktype;
    private String cid1;
    private String rpos;
    private String recomType;
    /**
     * May be null or empty, and callers that show it must handle both.
     */
    private String video_title;
    /**
     * View count as text; turning it into a number needs a parse, which fails on null or
     * non-numeric input.
     */
    private String view_num;
    /**
     * Cover address as received; may be null and is not validated.
     */
    private String video_cover;
    private String cid2;

    public String getHash_id() {
        return hash_id;
    }

    public String getRanktype() {
        return ranktype;
    }

    public String getCid1() {
        return cid1;
    }

    public String getRpos() {
        return rpos;
    }

    public String getRecomType() {
        return recomType;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getView_num() {
        return view_num;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getCid2() {
        return cid2;
    }

    public void setHash_id(String hash_id) {
        this.hash_id = hash_id;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }
}
