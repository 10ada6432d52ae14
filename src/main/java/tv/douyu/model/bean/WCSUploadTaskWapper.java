/*
 * Copies what is needed to rebuild an upload out of a WCSUploadTask and makes a fresh task from
 * that copy on demand. The constructor reads the task once; getWCSUploadTask then builds a new
 * task on each call from the saved file, token, url and extra text. The error message is kept only
 * in this object and is never passed on to the rebuilt task.
 */
package tv.douyu.model.bean;

import com.chinanetcenter.wcs.android.entity.OperationMessage;
import com.chinanetcenter.wcs.android.upload.WCSUploadTask;

import java.io.File;
import java.io.Serializable;

/**
 * A Serializable copy of an upload task, so that a failed upload can travel in an Intent: the
 * file, token, url and extra text needed to start it again, and the last error message.
 */
public class WCSUploadTaskWapper implements Serializable {

    private File file;
    private String uploadToken;
    private String serverUrl;
    private String extra;
    private String errorMsg;

    public WCSUploadTaskWapper() {
    }

    /**
     * A null task leaves every field null, so getWCSUploadTask then passes null to each setter.
     */
    public WCSUploadTaskWapper(WCSUploadTask task) {
        if (task != null) {
            file = task.getFile();
            uploadToken = task.getUploadToken();
            serverUrl = task.getServerUrl();
            extra = task.getExtra();
            // A task with no operation message gives a null errorMsg instead of failing.
            OperationMessage message = task.getOperationMessage();
            errorMsg = message == null ? null : message.getMessage();
        }
    }

    public File getFile() {
        return file;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * A new waiting task with the saved file, token, url and extra text.
     */
    public WCSUploadTask getWCSUploadTask() {
        // Each call builds a new task, so two calls give two separate tasks made from the same
        // saved values.
        WCSUploadTask task = new WCSUploadTask();
        task.setFile(file);
        task.setUploadToken(uploadToken);
        task.setServerUrl(serverUrl);
        task.setExtra(extra);
        return task;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
