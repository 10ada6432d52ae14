/*
 * Holds one video danmu as four strings filled through setters. timeLine is the only field with a
 * getter, and because it is kept as text, ordering by it needs a numeric parse.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A danmu of a video: text, colour, the sender and the time line (seconds into the video).
 */
public class HistoryDanmuBean implements Serializable {

    private String timeLine;
    private String content;
    private String color;
    private String uid;

    public String getTimeLine() {
        return timeLine;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTimeLine(String timeLine) {
        this.timeLine = timeLine;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
