/*
 * Carries the ad switch reply: the enable flag, the provider and the list of ad slots, mapped from
 * JSON by fastjson. Each AdPositionInfo in posList still needs setMoreInfo before its size fields
 * are filled.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class AdSwitchInfo implements Serializable {
    /**
     * Kept as the raw string from the JSON "enable" key; this class does not interpret it.
     */
    @JSONField(name = "enable")
    public String adSwitch;
    @JSONField(name = "provider")
    public String provider;
    @JSONField(name = "poslist")
    public List<AdPositionInfo> posList;

    @Override
    public String toString() {
        return "AdSwitchInfo{" +
                "adSwitch=" + adSwitch +
                ", posList=" + posList +
                ", provider='" + provider + '\'' +
                '}';
    }
}
