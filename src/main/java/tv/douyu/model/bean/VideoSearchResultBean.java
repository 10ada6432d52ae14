/*
 * Wraps the search hits in one list of SearchVideoBean entries; the list stays null until
 * setSearchVideoBeenList runs, so callers check it before iterating.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The videos found by the search.
 */
public class VideoSearchResultBean implements Serializable {

    private List<SearchVideoBean> searchVideoBeenList;

    public List<SearchVideoBean> getSearchVideoBeenList() {
        return searchVideoBeenList;
    }

    public void setSearchVideoBeenList(List<SearchVideoBean> searchVideoBeenList) {
        this.searchVideoBeenList = searchVideoBeenList;
    }
}
