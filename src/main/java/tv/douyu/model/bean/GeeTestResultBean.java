package tv.douyu.model.bean;

import java.io.Serializable;

public class GeeTestResultBean implements Serializable {

    private String challenge;
    private String validate;
    private String seccode;

    public String getChallenge() {
        return challenge;
    }

    public String getValidate() {
        return validate;
    }

    public String getSeccode() {
        return seccode;
    }
}
