/*
 * Holds a columnist entry's click link, display image and link type, each mapped by fastjson from
 * its "mobile_" key and exposed through a getter.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ColumnistBean implements Serializable {

    @JSONField(name = "mobile_url")   //点击链接
    public String mobileUrl;

    @JSONField(name = "mobile_image")   //展示图片
    public String mobileImage;

    @JSONField(name = "mobile_url_type")   //点击链接类型
    public String mobileUrlType;

    /**
     * Values are returned as mapped, and may be null when the key was absent.
     */
    public String getMobileUrl() {
        return mobileUrl;
    }
    public String getMobileImage() {
        return mobileImage;
    }

    public String getMobileUrlType() {
        return mobileUrlType;
    }

    @Override
    public String toString() {
        return "ColumnistBean{" +
                "mobileUrl='" + mobileUrl + '\'' +
                ", mobileImage='" + mobileImage + '\'' +
                ", mobileUrlType='" + mobileUrlType + '\'' +
                '}';
    }
}
