/*
 * Exposes the single string online_time as a public field; callers parse it themselves.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Answer of the sign-in task: how long the user still has to watch (seconds).
 */
public class SignResponseBean implements Serializable {

    public String online_time;
}
