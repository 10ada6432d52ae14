package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class MyVideoReleaseModel implements Serializable {

    private String count;
    private List<Object> list;

    public String getCount() {
        return count;
    }

    public List<Object> getList() {
        return list;
    }
}
