package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoAuthorBean implements Serializable {

    public ArrayList<VideoAuthorItemBean> data;
}
