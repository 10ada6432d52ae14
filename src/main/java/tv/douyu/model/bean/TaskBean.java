package tv.douyu.model.bean;

import java.io.Serializable;

public class TaskBean implements Serializable {

    public int id;
    public int times;
    public int reward_times;
    public String text;
}
