/*
 * Pairs a label with a value as two strings behind accessors. Nothing ties the two together, so
 * whoever builds the list must keep the label and the seconds sent consistent.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * One choice of the mute-duration list: the label shown (timeText) and the duration sent to the
 * server (timeValue, in seconds).
 */
public class NoSpeakTimeBean implements Serializable {

    private String timeText;
    private String timeValue;

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }
}
