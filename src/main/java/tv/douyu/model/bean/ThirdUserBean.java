/*
 * Turns the sign-in message text into a ThirdUserBean with fastjson, which fills the public fields
 * nickname, img_url and union_id from JSON keys of the same names; keys not named here are
 * ignored.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * The user profile a third-party sign-in hands back: nickname, avatar url and the union id.
 */
public class ThirdUserBean implements Serializable {

    public String nickname;
    public String img_url;
    public String union_id;

    /**
     * Parses the sign-in message; null when it is empty or not valid JSON.
     */
    public static ThirdUserBean parseJson(String json) {
        try {
            return JSON.parseObject(json, ThirdUserBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
