package tv.douyu.model.bean;

import java.io.Serializable;

public class SubscribeAuthorBean implements Serializable {

    private String authorUid;
    private String authorName;
    private boolean check;

    public String getAuthorUid() {
        return authorUid;
    }

    public String getAuthorName() {
        return authorName;
    }

    public boolean isCheck() {
        return check;
    }
}
