/*
 * Bundles the three captcha result strings into one serializable object so they can travel
 * together to the next request. Nothing checks that all three are set, so a partly filled instance
 * is possible.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The result of a slide captcha: challenge, validate and seccode, sent on with the next request.
 */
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

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public void setSeccode(String seccode) {
        this.seccode = seccode;
    }
}
