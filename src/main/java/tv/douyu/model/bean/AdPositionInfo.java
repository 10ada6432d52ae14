/*
 * Describes one ad slot, posid plus the pixel size and full-screen flag the request reports for
 * it. The posid arrives from elsewhere (for example the poslist of AdSwitchInfo), and setMoreInfo
 * must run after it is set to work out width, height and is_full from the screen and the
 * AdvertiseBean.Position value it matches.
 */
package tv.douyu.model.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.activity.PlayerActivity;

public class AdPositionInfo implements Serializable {
    @JSONField(name = "is_fullscr")
    public String is_full;
    @JSONField(name = "posid")
    public String posid;
    @JSONField(name = "w")
    public String width;
    @JSONField(name = "h")
    public String height;
    @JSONField(name = "pid")
    public String pid;


    /**
     * Picks the size rule by comparing posid with the Position values; a posid matching none of
     * the branches, or a null posid, leaves width, height and is_full as they were. Heights are
     * width times a fixed ratio, and the int cast truncates toward zero rather than rounding.
     */
    public void setMoreInfo(Context context) {
        if (AdvertiseBean.Position.Splash.getValue().equals(posid)) {
            width = String.valueOf(DeviceUtils.getScreenWidth(context));
            height = String.valueOf(DeviceUtils.getScreenHeight(context));
            is_full = "1";
        } else if (AdvertiseBean.Position.Home_Reco_1.getValue().equals(posid)
                || AdvertiseBean.Position.Home_Reco_2.getValue().equals(posid)
                || AdvertiseBean.Position.Home_Game.getValue().equals(posid)
                || AdvertiseBean.Position.Home_Entertainment.getValue().equals(posid)
                || AdvertiseBean.Position.Home_OutDoor.getValue().equals(posid)) {
            width = String.valueOf(DeviceUtils.getScreenWidth(context));
            // For a 1080 px wide screen: 1080 * 0.38889 = 420.0012, stored as "420".
            height = String.valueOf((int) (DeviceUtils.getScreenWidth(context) * 0.38889));
            is_full = "0";
        } else if (AdvertiseBean.Position.Home_Mobile.getValue().equals(posid)
                || AdvertiseBean.Position.Live_1.getValue().equals(posid)
                || AdvertiseBean.Position.Live_2.getValue().equals(posid)
                || AdvertiseBean.Position.Live_3.getValue().equals(posid)) {
            // The slot is inset by the padding on both sides; if dip2px returns 15, a 1080 px
            // screen gives width "1050" and height (int)(1050 * 0.19157) = 201.
            int padding = DisPlayUtil.dip2px(context, 5.0F);
            width = String.valueOf(DeviceUtils.getScreenWidth(context) - padding * 2);
            height = String.valueOf((int) ((DeviceUtils.getScreenWidth(context) - padding * 2) * 0.19157));
            is_full = "0";
        } else if (AdvertiseBean.Position.Follow.getValue().equals(posid)) {
            width = String.valueOf(DeviceUtils.getScreenWidth(context));
            // Truncation matters here: 1080 * 0.27222 = 293.9976, stored as "293", not "294".
            height = String.valueOf((int) (DeviceUtils.getScreenWidth(context) * 0.27222));
            is_full = "0";

        } else if (AdvertiseBean.Position.UserCenter.getValue().equals(posid)) {
            int padding = DisPlayUtil.dip2px(context, 12.0F);
            width = String.valueOf(DeviceUtils.getScreenWidth(context) - padding * 2);
            height = String.valueOf((int) ((DeviceUtils.getScreenWidth(context) - padding * 2) * 0.19157));
            is_full = "0";

        } else if (AdvertiseBean.Position.Recharge.getValue().equals(posid)
                || AdvertiseBean.Position.GameCenter.getValue().equals(posid)) {
            width = String.valueOf(DeviceUtils.getScreenWidth(context));
            // On a 1080 px screen 1080 * 0.18518 = 199.9944, stored as "199".
            height = String.valueOf((int) (DeviceUtils.getScreenWidth(context) * 0.18518));
            is_full = "0";

        } else if (AdvertiseBean.Position.PlayerRoom.getValue().equals(posid)) {
            // The size depends on the Context passed in: a PlayerActivity gets the 110 x 66 dp
            // box, any other Context the 80 x 48 dp box.
            if (context instanceof PlayerActivity) {
                width = String.valueOf(DisPlayUtil.dip2px(context, 110.0F));
                height = String.valueOf(DisPlayUtil.dip2px(context, 66.0F));
            } else {
                width = String.valueOf(DisPlayUtil.dip2px(context, 80.0F));
                height = String.valueOf(DisPlayUtil.dip2px(context, 48.0F));
            }
            is_full = "0";
        }
    }

    @Override
    public String toString() {
        return "AdPositionInfo{" +
                "posid='" + posid + '\'' +
                ", pid='" + pid + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", is_full='" + is_full + '\'' +
                '}';
    }
}
