/*
 * Holds two totals as strings behind accessors, with no logic. They can be displayed as given, but
 * arithmetic or comparison needs a parse that must allow for null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The author's video totals: plays and subscribers.
 */
public class MyVideoInfoBean implements Serializable {

    private String playedNum;
    private String subscribedNum;

    public String getPlayedNum() {
        return playedNum;
    }

    public String getSubscribedNum() {
        return subscribedNum;
    }

    public void setPlayedNum(String playedNum) {
        this.playedNum = playedNum;
    }

    public void setSubscribedNum(String subscribedNum) {
        this.subscribedNum = subscribedNum;
    }
}
