/*
 * Holds the device details sent along with an ad request, serialized by fastjson under the short
 * keys in the annotations. The constructor fills every field from DeviceUtils except the fixed
 * values, so one instance captures the device state at the moment it is built.
 */
package tv.douyu.model.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.DeviceUtils;

public class AdDeviceInfo implements Serializable {
    @JSONField(name = "imei")
    public String imei;
    @JSONField(name = "idfa")
    public String idfa;
    @JSONField(name = "devtype")
    public String deviceType;
    @JSONField(name = "ua")
    public String userAgent = "Douyu_Android";
    @JSONField(name = "os")
    public String os;
    @JSONField(name = "osv")
    public String osv;
    @JSONField(name = "nt")
    public String network;
    @JSONField(name = "op")
    public String operator;
    @JSONField(name = "w")
    public String width;
    @JSONField(name = "h")
    public String height;


    /**
     * Each field is read once here and never refreshed, so build a new instance if network,
     * carrier or screen size may have changed. Numeric results such as width and carrier type are
     * stored as decimal strings.
     */
    public AdDeviceInfo(Context context) {
        imei = DeviceUtils.getDeviceId2(context);
        idfa = "";
        deviceType = "0";
        os = "Android";
        osv = DeviceUtils.getOsVersion();
        network = DeviceUtils.getNetworkTypeCode(context);
        operator = String.valueOf(DeviceUtils.getSimCarrierType(context));
        width = String.valueOf(DeviceUtils.getScreenWidth(context));
        height = String.valueOf(DeviceUtils.getScreenHeight(context));
    }
}
