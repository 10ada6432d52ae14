/*
 * Wraps only the author's nickName as parsed; null until set, with no other data or logic.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A video author found by the search.
 */
public class SearchVideoAuthorBean implements Serializable {

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
