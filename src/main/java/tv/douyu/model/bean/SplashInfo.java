package tv.douyu.model.bean;

import java.io.Serializable;

public class SplashInfo implements Serializable {

    public String local_file;
}
