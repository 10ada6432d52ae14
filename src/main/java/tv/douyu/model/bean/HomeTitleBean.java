/*
 * Holds a home title entry parsed by fastjson, plus an index field that has no JSON name
 * annotation.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomeTitleBean implements Serializable {
    @JSONField(name = "title")
    public String title = "";
    @JSONField(name = "is_video")
    public String is_video;
    @JSONField(name = "identification")
    public String identification = "";

    public int index;
}
