/*
 * An event carrying one int type, expected to be one of the three TYPE_ constants. Receivers
 * decide what to refresh from getType.
 */
package tv.douyu.core.model.bean;

/**
 * Event posted when a tab of the face-score page is clicked again, telling the list to refresh.
 */
public class EventClick {

    public static final int TYPE_HOT_CLICK = 1;
    public static final int TYPE_NEAR_CLICK = 2;
    public static final int TYPE_NEAR_LESS_TIME = 3;

    private int type;

    public EventClick(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
