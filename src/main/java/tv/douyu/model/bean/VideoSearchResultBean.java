package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class VideoSearchResultBean implements Serializable {

    private List<Object> searchVideoBeenList;

    public List<Object> getSearchVideoBeenList() {
        return searchVideoBeenList;
    }
}
