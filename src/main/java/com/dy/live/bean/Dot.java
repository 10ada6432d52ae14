/*
 * Builds one tracking event through chained setters that each return this, so a record can be
 * filled in one expression such as new Dot().setD().setI().setE(name). Four setters take no
 * argument and pull their value from app state: setD the app UUID, setI the logged-in uid or "0",
 * setA a fixed tag and setV the version code. setD, setA and setI also log the value they stored.
 * setPt and setOt cap their input at ten characters.
 */
package com.dy.live.bean;

import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;

public class Dot implements Serializable {

    //用户名
    private String u;
    //平台 android
    private String p;
    //设备的uuid
    private String d;
    //当用户没有登录时，默认为0
    private String i;
    //页面类型
    private String pt;
    //进入页面的来源
    private String ot;
    /**
     * Set only through setA, which stores the ANDROID_LIVE_TOOL tag.
     */
    private String a;
    //事件名
    private String e;
    //app版本号
    private String v;
    //房间id
    private String rid;
    private static final String ANDROID_LIVE_TOOL = "androidLiveTool";

    public String getU() {
        return u;
    }

    public Dot setU(String u) {
        this.u = u;
        return this;
    }

    public String getP() {
        return p;
    }

    public Dot setP(String p) {
        this.p = p;
        return this;
    }

    public Dot setD() {
        this.d = DeviceUtils.getAppUuid();
        MasterLog.c("DUID is :" + d);
        return this;
    }

    public String getD() {
        return d;
    }

    public Dot setPt(String pt) {
        // Cuts longer values to their first 10 characters, so a 14-character page name keeps
        // indexes 0 to 9. A null argument throws NullPointerException here.
        if (pt.length() > 10) {
            this.pt = pt.substring(0, 10);
        } else {
            this.pt = pt;
        }
        return this;
    }

    public String getPt() {
        return pt;
    }

    public Dot setOt(String ot) {
        // Uses the same 10-character cut as setPt and fails the same way on null.
        if (ot.length() > 10) {
            this.ot = ot.substring(0, 10);
        } else {
            this.ot = ot;
        }
        return this;
    }

    public String getOt() {
        return ot;
    }

    public Dot setA() {
        this.a = ANDROID_LIVE_TOOL;
        MasterLog.c("A/O is :" + a);
        return this;
    }

    public String getA() {
        return a;
    }

    public Dot setI() {
        // Reads the login state when called, so the stored id reflects the user at that moment,
        // not when the Dot was created.
        this.i = UserInfoManger.getInstance().isLogin() ? UserInfoManger.getInstance().getUid() : "0";
        MasterLog.c("UID is :" + i);
        return this;
    }

    public String getI() {
        return i;
    }

    public Dot setE(String e) {
        this.e = e;
        return this;
    }

    public String getE() {
        return e;
    }

    public String getV() {
        return v;
    }

    public Dot setV() {
        // Prefixes the version code with "v", so code 123 becomes "v123". Unlike setD, setA and
        // setI, this setter logs nothing.
        this.v = "v" + DUtils.getVersionCode(SoraApplication.getInstance());
        return this;
    }

    public String getRid() {
        return rid;
    }

    public Dot setRid(String rid) {
        this.rid = rid;
        return this;
    }

    @Override
    public String toString() {
        return "Dot{" +
                "u='" + u + '\'' +
                ", p='" + p + '\'' +
                ", d='" + d + '\'' +
                ", i='" + i + '\'' +
                ", pt='" + pt + '\'' +
                ", ot='" + ot + '\'' +
                ", a='" + a + '\'' +
                ", e='" + e + '\'' +
                ", v='" + v + '\'' +
                ", rid='" + rid + '\'' +
                '}';
    }
}
