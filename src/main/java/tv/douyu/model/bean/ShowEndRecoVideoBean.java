package tv.douyu.model.bean;

import java.io.Serializable;

public class ShowEndRecoVideoBean implements Serializable {

    private String hash_id;
    private String ranktype;
    private String cid1;
    private String rpos;
    private String recomType;
    private String video_title;
    private String view_num;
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
}
