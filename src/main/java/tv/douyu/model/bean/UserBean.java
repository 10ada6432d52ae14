package tv.douyu.model.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    private String uid;
    private String username;
    private String nickname;
    private String email;
    private String lastlogin;
    private String avatar_big;
    private String userQQ;
    private String userGold;
    private String yu_ci;
    private String lever;
    private boolean fullLever;
    private String current_score;
    private String next_score;
    private String userPhone;
    private String phone_status;
    private String email_status;
    private String userFollow;
    private String has_room;
    private String ident;
    private String ident_status;
    private String birthday;
    private String sex;
    private String location;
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

    public String getLever() {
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

    public String getLocation() {
        return location;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
