/*
 * Models a share-prompt event read by fastjson and picks a drawable for it. The nested TYPE enum
 * pairs each event kind with the string code carried in the type field, and getBackGroundImage
 * compares type against those codes to select an image.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import plugin.tv.douyu.android.R;

public class ShareEvent implements Serializable{
    /**
     * Each constant keeps its code as a String because type is deserialized as a String and
     * compared with equals; there is no lookup from code to constant, so callers compare
     * getValue() themselves.
     */
    public enum TYPE{
        WATCH_TIME(
                "1"
        ),//观看时长事件

        YU_WAN_BAO_JI(
                "2"
        ),//鱼丸爆击事件

        HIGH_REWARD(
                "3"
        ),//大额打赏事件

        MIDDLE_REWARD(
                "4"
        ),//中额打赏事件

        LOW_REWARD(
                "5"
        ),//小额打赏事件

        ROCKET(
                "6"
        ),//火箭事件

        PLANE(
                "7"
        ),//飞机事件

        SIX_SIX(
                "8"
        ),//666事件

        ZAN(
                "9"
        ),//赞事件

        LOVE(
                "10"
        ),//爱心事件


        HUNDRED_YU_WAN(
                "11"
        ),//赠送100鱼丸


        MOTOR_BOAT(
                "12"
        ),//赠送等值于100鱼丸的摩托艇


        CAR(
                "13"
        ),//赠送等值于500鱼丸的跑车


        KISS(
                "14"
        );



        TYPE(String value){
            this.value = value;
        }

        private String value;

        public String getValue() {
            return value;
        }
    }



    /**
     * event_id, type and count default to "", while tip_content, git_content and articles start
     * null.
     */
    @JSONField(name = "event_id")
    String event_id = "";                   //事件ID

    @JSONField(name = "type")
    String type = "";                       //事件种类

    @JSONField(name = "count")
    String count = "";                      //个数

    @JSONField(name = "tip_content")
    String tip_content;                      //提示文字

    @JSONField(name = "git_content")
    String git_content;

    @JSONField(name = "article")
    List<String> articles;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTip_content() {
        return tip_content;
    }

    public void setTip_content(String tip_content) {
        this.tip_content = tip_content;
    }

    public String getGit_content() {
        return git_content;
    }

    public void setGit_content(String gift_content) {
        this.git_content = gift_content;
    }

    public List<String> getArticles() {
        return articles;
    }

    public void setArticles(List<String> articles) {
        this.articles = articles;
    }

    @Override
    public String toString() {
        return "ShareEvent{" +
                "event_id='" + event_id + '\'' +
                ", type='" + type + '\'' +
                ", count='" + count + '\'' +
                ", tip_content='" + tip_content + '\'' +
                ", git_content='" + git_content + '\'' +
                ", articles='" + articles + '\'' +
                '}';
    }

    /**
     * Starts from the rocket image, so an unknown, empty or null type falls back to it; each test
     * calls equals on the TYPE value, so a null type never throws. Example: type "8" matches
     * SIX_SIX and yields image_tip_six_six.
     */
    public int getBackGroundImage(){
        int source = R.drawable.image_tip_rocket;
        // HIGH_REWARD, MIDDLE_REWARD and LOW_REWARD (codes "3" to "5") have no branch and get the
        // rocket default.
        if (TYPE.WATCH_TIME.getValue().equals(type)){
            source = R.drawable.image_tip_watch_time;
        }
        else if(TYPE.YU_WAN_BAO_JI.getValue().equals(type)){
            source = R.drawable.image_tip_yu_wan_bao_ji;
        }
        else if(TYPE.ROCKET.getValue().equals(type)){
            // ROCKET repeats the default value, so this branch only matters if the default
            // changes.
            source = R.drawable.image_tip_rocket;
        }
        else if(TYPE.PLANE.getValue().equals(type)){
            source = R.drawable.image_tip_plane;
        }
        else if(TYPE.SIX_SIX.getValue().equals(type)){
            source = R.drawable.image_tip_six_six;
        }
        else if(TYPE.ZAN.getValue().equals(type)){
            source = R.drawable.image_tip_zan;
        }
        else if(TYPE.LOVE.getValue().equals(type)){
            source = R.drawable.image_tip_love;
        }
        else if(TYPE.HUNDRED_YU_WAN.getValue().equals(type)){
            source = R.drawable.image_tip_hundred_yu_wan;
        }
        else if(TYPE.MOTOR_BOAT.getValue().equals(type)){
            source = R.drawable.image_tip_motor_boat;
        }
        else if(TYPE.CAR.getValue().equals(type)){
            source = R.drawable.image_tip_car;
        }
        else if(TYPE.KISS.getValue().equals(type)){
            source = R.drawable.image_tip_kiss;
        }
        return source;
    }
}
