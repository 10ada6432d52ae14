package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A page of the followed-rooms list; the caller hands it on as a whole.
 */
public class FollowCombineBean implements Serializable {
}
