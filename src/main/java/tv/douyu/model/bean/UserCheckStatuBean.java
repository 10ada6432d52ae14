/*
 * Both values are public strings read directly, so number must be parsed before it can be used as
 * a count.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Review state of the user's profile check: status and the number of changes left.
 */
public class UserCheckStatuBean implements Serializable {

    public String status;
    public String number;
}
