package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class H5GameBean implements Serializable {

    private List<Object> gameInfos;
    private String listTitle;

    public List<Object> getGameInfos() {
        return gameInfos;
    }

    public String getListTitle() {
        return listTitle;
    }

    public static class H5GameInfo implements Serializable {
    }
}
