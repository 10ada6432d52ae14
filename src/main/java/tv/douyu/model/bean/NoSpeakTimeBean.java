package tv.douyu.model.bean;

import java.io.Serializable;

public class NoSpeakTimeBean implements Serializable {

    private String timeText;
    private String timeValue;
    private String timeName;
    private String time;

    public String getTimeText() {
        return timeText;
    }

    public String getTimeValue() {
        return timeValue;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
