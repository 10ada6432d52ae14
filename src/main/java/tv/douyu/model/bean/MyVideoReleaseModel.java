/*
 * Holds one page as a text count plus a list. count is the reported total, not list.size(), so the
 * two can differ; for example, count "35" may arrive with a page of 10 videos.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the author's videos: the total count and the videos.
 */
public class MyVideoReleaseModel implements Serializable {

    private String count;
    private List<MyVideoReleaseBean> list;

    public String getCount() {
        return count;
    }

    public List<MyVideoReleaseBean> getList() {
        return list;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setList(List<MyVideoReleaseBean> list) {
        this.list = list;
    }
}
