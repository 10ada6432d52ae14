package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SecondTypeVideoChildBean implements Serializable {

    private ArrayList<TabRecommendVideoItemBean> list;

    public ArrayList<TabRecommendVideoItemBean> getList() {
        return list;
    }
}
