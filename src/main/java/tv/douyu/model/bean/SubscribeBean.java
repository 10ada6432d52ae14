package tv.douyu.model.bean;

/**
 * An entry of the subscription list as the subscription tab names it; the same server entry as
 * SubscribeAuthorBean (one subscribed author), parsed from the same endpoint.
 */
public class SubscribeBean extends SubscribeAuthorBean {
}
