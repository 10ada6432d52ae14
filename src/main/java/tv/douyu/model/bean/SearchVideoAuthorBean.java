package tv.douyu.model.bean;

import java.io.Serializable;

public class SearchVideoAuthorBean implements Serializable {

    private String nickName;

    public String getNickName() {
        return nickName;
    }
}
