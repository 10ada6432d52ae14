/*
 * Builds one tracking record through chained setters that each return the same Dot. Some setters
 * take a value, while setD, setA, setI and setV read the device id, platform, login state and app
 * version themselves, so every field stays null until its setter runs.
 */
package tv.douyu.model.bean;

import com.orhanobut.logger.MasterLog;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;

public class Dot implements Serializable {
    private String url;
    private String page;
    private String deviceId;
    private String pageType;
    private String operationType;
    private String platform;
    private String version;
    private String userId;
    private String event;
    private String rid;

    public String getU() {
        return url;
    }

    public Dot setU(String url) {
        this.url = url;
        return this;
    }

    public String getP() {
        return page;
    }

    public Dot setP(String page) {
        this.page = page;
        return this;
    }

    /**
     * Reads the device id from SoraApplication at call time and logs it.
     */
    public Dot setD() {
        this.deviceId = SoraApplication.getInstance().getAppDeviceId();
        MasterLog.c("POINT", "DUID is :" + this.deviceId);
        return this;
    }

    public String getD() {
        return deviceId;
    }

    /**
     * Keeps at most ten characters: "abcdefghijkl" becomes "abcdefghij". A null pageType throws
     * NullPointerException.
     */
    public Dot setPt(String pageType) {
        if (pageType.length() > 10) {
            this.pageType = pageType.substring(0, 10);
        } else {
            this.pageType = pageType;
        }
        return this;
    }

    public String getPt() {
        return pageType;
    }

    /**
     * Same ten-character limit and null rule as setPt.
     */
    public Dot setOt(String operationType) {
        if (operationType.length() > 10) {
            this.operationType = operationType.substring(0, 10);
        } else {
            this.operationType = operationType;
        }
        return this;
    }

    public String getOt() {
        return operationType;
    }

    public Dot setA() {
        this.platform = "android";
        MasterLog.c("POINT", "A/O is :" + this.platform);
        return this;
    }

    public String getA() {
        return platform;
    }

    /**
     * Uses the stored "uid" when a user is logged in, otherwise "0".
     */
    public Dot setI() {
        this.userId = UserInfoManger.getInstance().isLogin() ? UserInfoManger.getInstance().getConfigString("uid") : "0";
        MasterLog.c("POINT", "UID is :" + this.userId);
        return this;
    }

    public String getI() {
        return userId;
    }

    public Dot setE(String event) {
        this.event = event;
        return this;
    }

    public String getE() {
        return event;
    }

    public String getV() {
        return version;
    }

    /**
     * Prefixes the app version code with "v", so code 123 gives "v123".
     */
    public Dot setV() {
        this.version = "v" + SoraApplication.getInstance().getAppVersionCode();
        return this;
    }

    public String getRid() {
        return rid;
    }

    public Dot setRid(String rid) {
        this.rid = rid;
        return this;
    }
}
