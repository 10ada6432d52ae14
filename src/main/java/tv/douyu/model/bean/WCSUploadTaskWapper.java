package tv.douyu.model.bean;

import java.io.Serializable;

public class WCSUploadTaskWapper implements Serializable {

    private String errorMsg;
    private String WCSUploadTask;
    private String file;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getWCSUploadTask() {
        return WCSUploadTask;
    }

    public String getFile() {
        return file;
    }
}
