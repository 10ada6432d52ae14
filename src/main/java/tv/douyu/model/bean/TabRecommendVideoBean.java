package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TabRecommendVideoBean implements Serializable {

    public ArrayList<TabRecommendVideoItemBean> data;
}
