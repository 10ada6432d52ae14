/*
 * Holds the signed-in user's account data as properties with getters and setters. fastjson fills
 * them, and where a server key differs from the field name, a JSONField annotation on the field
 * names the key. Most values, apart from the level flags, are kept as text, so status fields are
 * compared as strings. The bean is Serializable, so a whole user can be passed or stored as one
 * object.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The signed-in user as the login answer gives it.
 */
public class UserBean implements Serializable {

    private String uid;
    private String username;
    private String nickname;
    private String email;
    private String lastlogin;
    private String avatar_big;
    /**
     * The server key qq lands in userQQ; the getter and setter keep the field's name, so only the
     * annotation ties the two together, and changing the key here changes what is read.
     */
    @JSONField(name = "qq")
    private String userQQ;
    /**
     * The key gold1 binds to userGold; for example, an answer with gold1 "250" gives getUserGold()
     * "250".
     */
    @JSONField(name = "gold1")
    private String userGold;
    private String yu_ci;
    /**
     * A primitive int, so an answer without a level leaves 0 rather than null.
     */
    private int lever;
    /**
     * The key is_full_lv binds to the boolean fullLever, which is read through isFullLever; when
     * the key is absent, the field stays false.
     */
    @JSONField(name = "is_full_lv")
    private boolean fullLever;
    /**
     * current_score and next_score are kept as text, so any arithmetic on them needs a parse
     * first.
     */
    private String current_score;
    private String next_score;
    /**
     * mobile_phone binds to userPhone, while phone_status keeps the server name as its field name.
     */
    @JSONField(name = "mobile_phone")
    private String userPhone;
    private String phone_status;
    private String email_status;
    /**
     * The key follow binds to userFollow; has_room, ident and ident_status use the server names as
     * they are.
     */
    @JSONField(name = "follow")
    private String userFollow;
    private String has_room;
    private String ident;
    private String ident_status;
    private String birthday;
    private String sex;
    private Location location;
    /**
     * Filled from a pwd key in the answer or through setPwd; nothing else here sets it.
     */
    private String pwd;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public String getAvatar_big() {
        return avatar_big;
    }

    public String getUserQQ() {
        return userQQ;
    }

    public String getUserGold() {
        return userGold;
    }

    public String getYu_ci() {
        return yu_ci;
    }

    public int getLever() {
        return lever;
    }

    public boolean isFullLever() {
        return fullLever;
    }

    public String getCurrent_score() {
        return current_score;
    }

    public String getNext_score() {
        return next_score;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getPhone_status() {
        return phone_status;
    }

    public String getEmail_status() {
        return email_status;
    }

    public String getUserFollow() {
        return userFollow;
    }

    public String getHas_room() {
        return has_room;
    }

    public String getIdent() {
        return ident;
    }

    public String getIdent_status() {
        return ident_status;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public Location getLocation() {
        return location;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public void setAvatar_big(String avatar_big) {
        this.avatar_big = avatar_big;
    }

    public void setUserQQ(String userQQ) {
        this.userQQ = userQQ;
    }

    public void setUserGold(String userGold) {
        this.userGold = userGold;
    }

    public void setYu_ci(String yu_ci) {
        this.yu_ci = yu_ci;
    }

    public void setLever(int lever) {
        this.lever = lever;
    }

    public void setFullLever(boolean fullLever) {
        this.fullLever = fullLever;
    }

    public void setCurrent_score(String current_score) {
        this.current_score = current_score;
    }

    public void setNext_score(String next_score) {
        this.next_score = next_score;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setPhone_status(String phone_status) {
        this.phone_status = phone_status;
    }

    public void setEmail_status(String email_status) {
        this.email_status = email_status;
    }

    public void setUserFollow(String userFollow) {
        this.userFollow = userFollow;
    }

    public void setHas_room(String has_room) {
        this.has_room = has_room;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setIdent_status(String ident_status) {
        this.ident_status = ident_status;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
