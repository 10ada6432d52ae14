/*
 * Carries one user's display data for a message. It is filled either field by field through
 * setters or all at once from the library's own UserInfoBean via fillFrom. fillFrom turns raw
 * codes into display values as it copies them: the avatar through AvatarUrlManager, the level
 * through RankInfoManager, and the medal through MedalInfoManager inside setMedal. Most getters
 * pass their field through orEmpty and so return "" instead of null, but getFromType, getContent
 * and getCt return the field as stored.
 */
package tv.douyu.model.bean;

import android.content.Context;
import android.text.TextUtils;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.MedalInfoManager;
import tv.douyu.control.manager.RankInfoManager;

/**
 * 用于封装弹幕中用户信息的对象
 */
public class UserInfoBean {

    private String level;// 等级
    private String name;// 昵称
    private String userUrl;// 头像地址
    private String medal;// 徽章
    /**
     * pg, rg and bg are copied as is from the library bean in fillFrom, and their getters return
     * "" when they are unset.
     */
    private String pg;
    private String rg;
    private String bg;
    private String uid; //uid
    private String cid;
    /**
     * Defaults to 0 and is set only by setFromType, since fillFrom does not touch it.
     */
    private int fromType;
    /**
     * The myRoom values are not filled by fillFrom and change only through their own setters.
     */
    private String myRoomPg;
    private String myRoomRg;
    private String content;
    private String ct;
    private String group;// group code, as the rank list sends it
    /**
     * score and rankBg have setters but no getters here; toString is the only reader in this
     * class.
     */
    private String score;// 贡献值
    private String rankBg;// 等级背景
    /**
     * getUserType returns "" while this is null or empty.
     */
    private String userType;// 账号类型: empty/0-3 ordinary, others special accounts (9, 15...)

    public int getFromType() {
        return fromType;
    }

    public String getContent(){
        return content;
    }

    public void setFromType(int type){
        this.fromType = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The bean must not be null, because every line calls its getters. The context is used only
     * for RankInfoManager, while setMedal looks up MedalInfoManager with the application instance.
     * fromType, content, group, score, rankBg, userType and the myRoom values are left alone, so
     * values set earlier survive a call.
     */
    public void fillFrom(Context context, com.evmeto.lib.xdanmuku.bean.UserInfoBean bean){
        // The avatar URL is derived from the raw ic value and the uid together.
        setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(bean.getIc(), bean.getUid()));
        setCid(bean.getCid());
        setUid(bean.getUid());
        // Converts the raw level into its medal picture URL through RankInfoManager.
        setLevel(RankInfoManager.getInstance(context).getMedalPic(bean.getLevel()));
        setName(bean.getNickName());
        setPg(bean.getPg());
        setRg(bean.getRg());
        setBg(bean.getBg());
        // Passes the raw gt code, which setMedal converts before storing.
        setMedal(bean.getGt());
        setCt(bean.getCt());
    }
    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getUid() {
        return orEmpty(uid);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return orEmpty(cid);
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMyRoomRg() {
        return orEmpty(myRoomRg);
    }

    public void setMyRoomRg(String rg) {
        this.myRoomRg = rg;
    }

    public String getMyRoomPg() {
        return orEmpty(myRoomPg);
    }

    public void setMyRoomPg(String pg) {
        this.myRoomPg = pg;
    }
    public String getBg() {
        return orEmpty(bg);
    }

    public void setBg(String bg) {
        this.bg = bg;
    }


    public String getPg() {
        return orEmpty(pg);
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRg() {
        return orEmpty(rg);
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getMedal() {
        return orEmpty(medal);
    }

    /**
     * Stores the manager's result for gt rather than gt itself, so getMedal returns the converted
     * value. Calling setMedal with that value would convert it a second time.
     */
    public void setMedal(String gt) {
        MedalInfoManager manager = MedalInfoManager.getInstance(SoraApplication.getInstance());
        medal = manager.getMedalInfo(gt);
    }

    public String getLevel() {
        return orEmpty(level);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return orEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserUrl() {
        return orEmpty(userUrl);
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getGroup() {
        return orEmpty(group);
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setRankBg(String rankBg) {
        this.rankBg = rankBg;
    }

    public String getUserType() {
        return orEmpty(userType);
    }

    /**
     * TextUtils.isEmpty is true for both null and zero length, so both come back as "".
     */
    private String orEmpty(final String s){
        return TextUtils.isEmpty(s) ? "" : s;
    }

    @Override
    public String toString() {
        // Prints the raw fields, nulls included, and labels medal as gt and userUrl as userurl.
        return "UserInfoBean{" +
                "level='" + level + '\'' +
                ", name='" + name + '\'' +
                ", userurl='" + userUrl + '\'' +
                ", gt='" + medal + '\'' +
                ", pg='" + pg + '\'' +
                ", rg='" + rg + '\'' +
                ", bg='" + bg + '\'' +
                ", uid='" + uid + '\'' +
                ", cid='" + cid + '\'' +
                ", fromType=" + fromType +
                ", myRoomPg='" + myRoomPg + '\'' +
                ", myRoomRg='" + myRoomRg + '\'' +
                ", content='" + content + '\'' +
                ", ct='" + ct + '\'' +
                ", group='" + group + '\'' +
                ", score='" + score + '\'' +
                ", rankBg='" + rankBg + '\'' +
                ", userType='" + userType + '\'' +
                '}';
    }
}
