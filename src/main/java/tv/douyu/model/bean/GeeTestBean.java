/*
 * Carries five values read from the JSON keys gt, challenge, success, nickName and pwd, exposed
 * both as public fields and through getters and setters.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GeeTestBean {

    /**
     * The key gt is stored as gtKey. success is the only int field, so an absent key leaves it at
     * 0.
     */
    @JSONField(name = "gt")
    public String gtKey;

    @JSONField(name = "challenge")
    public String challenge;

    @JSONField(name = "success")
    public int success;

    @JSONField(name = "nickName")
    public String nickName;

    @JSONField(name = "pwd")
    public String pwd;


    public String getGtKey() {
        return gtKey;
    }

    public void setGtKey(String gtKey) {
        this.gtKey = gtKey;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
