package tv.douyu.model.bean;

import java.io.Serializable;

public class PersonalLetterModel implements Serializable {

    public String id;
    public String status;
    public String pages;

    private boolean check;
    private boolean read;

    public boolean isCheck() {
        return check;
    }

    public boolean isRead() {
        return read;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
