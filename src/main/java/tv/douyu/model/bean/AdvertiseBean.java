/*
 * Holds one ad returned by the server plus derived view state. Fastjson fills the annotated
 * fields, while setLink splits a combined link into the click link and showUrl. The JSON-string
 * fields ec, i_track_url and c_track_url are parsed on demand by the getters, and the nested
 * Position enum gives the slot ids that AdPositionInfo.setMoreInfo compares posid against.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.List;

import tv.douyu.misc.util.TextUtil;

public class AdvertiseBean implements Serializable {
    @JSONField(name = "adid")
    public String id;
    @JSONField(name = "proid")
    public String proid;
    @JSONField(name = "proname")
    public String name;
    @JSONField(name = "srcid")
    public String url;
    @JSONField(name = "link")
    public String link;
    /**
     * Defaults to "3" when the response carries no showtime.
     */
    @JSONField(name = "showtime")
    public String showtime = "3";
    @JSONField(name = "posid")
    public String posid;
    public String showUrl;
    @JSONField(name = "i_track_url")
    public String i_track_url;
    @JSONField(name = "c_track_url")
    public String c_track_url;
    @JSONField(name = "ec")
    public String ec;

    private int type;
    private boolean isFromGameCenter = false;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFromGameCenter() {
        return isFromGameCenter;
    }

    public void setFromGameCenter(boolean fromGameCenter) {
        isFromGameCenter = fromGameCenter;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // The stored name is whatever TextUtil.format returns, not the raw argument.
        this.name = TextUtil.format(name);
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        MasterLog.c("cici", "AdvertiseBean link: " + link);
        if (!TextUtils.isEmpty(link)) {
            if (link.contains("@dy_url@")) {
                String[] strs = link.split("@dy_url@");
                if (strs != null && strs.length == 1) {
                    this.link = strs[0];
                } else if (strs != null && strs.length > 1) {
                    this.link = strs[0];
                    this.showUrl = strs[1];
                }
            } else {
                this.link = link;
            }

        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    /**
     * Parses ec as a JSON object each time it is called; when parsing yields null the result is
     * "0", otherwise the "is_vertical" value, which is null if that key is absent.
     */
    public String getIsVertical() {
        JSONObject jsonObject = JSON.parseObject(ec);
        return jsonObject == null ? "0" : jsonObject.getString("is_vertical");
    }

    /**
     * Parses i_track_url as a JSON array of strings on every call; returns null when the field is
     * null or parsing throws, so callers must check for null.
     */
    public List<String> getDisplayUrl() {
        if (i_track_url != null) {
            try {
                return JSONArray.parseArray(i_track_url, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same contract as getDisplayUrl, applied to c_track_url.
     */
    public List<String> getClickUrl() {
        if (c_track_url != null) {
            try {
                return JSONArray.parseArray(c_track_url, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Maps each ad slot to the posid string the server uses; getValue returns that string for
     * comparison with posid fields.
     */
    public enum Position {
        Splash("800001"),
        Home_Reco_1("800002"),
        Home_Reco_2("800003"),
        Home_Game("800004"),
        Home_Entertainment("800005"),
        Home_OutDoor("800006"),
        Home_Mobile("800015"),
        Live_1("800007"),
        Live_2("800008"),
        Live_3("800009"),
        Follow("800010"),
        UserCenter("800011"),
        PlayerRoom("800012"),
        Recharge("800013"),
        GameCenter("800014"),
        VideoCommendAd1("800016"),  //视频推荐
        VideoCommendAd2("800017");
        private String value;

        Position(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
