package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SecondTypeVideoBean implements Serializable {

    public ArrayList<SecondTypeVideoChildBean> data;
}
