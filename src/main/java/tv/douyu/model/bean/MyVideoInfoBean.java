package tv.douyu.model.bean;

import java.io.Serializable;

public class MyVideoInfoBean implements Serializable {

    private String playedNum;
    private String subscribedNum;

    public String getPlayedNum() {
        return playedNum;
    }

    public String getSubscribedNum() {
        return subscribedNum;
    }
}
