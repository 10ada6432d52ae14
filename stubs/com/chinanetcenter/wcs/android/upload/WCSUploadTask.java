/* Stand-in for the Wangsu cloud storage upload SDK (com.chinanetcenter.wcs.android, not served): one file to
 * upload, with its upload token, upload url, the caller's extra text, and its state and progress. A task is
 * known by its local id, the file's absolute path. */
package com.chinanetcenter.wcs.android.upload;

import com.chinanetcenter.wcs.android.entity.OperationMessage;

import java.io.File;

public class WCSUploadTask {

    public static final int STATUS_CANCELLED = -2;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_PAUSED = 3;

    private File file;
    private String uploadToken;
    private String serverUrl;
    private String extra;
    private volatile int status = STATUS_WAITING;
    private volatile OperationMessage operationMessage;
    private volatile long totalSize;
    private volatile long bytesWritten;
    private volatile long speed;

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /** The id the task is stored under: the file's absolute path. */
    public String getLocalId() {
        return file == null ? null : file.getAbsolutePath();
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    /** Marks the task paused, so that the uploader keeps it without running it until it is resumed. */
    public void pause() {
        status = STATUS_PAUSED;
    }

    /** Makes the task a new waiting one: the state, progress and last outcome are cleared. */
    public void reset() {
        status = STATUS_WAITING;
        operationMessage = null;
        bytesWritten = 0;
        speed = 0;
    }

    public OperationMessage getOperationMessage() {
        return operationMessage;
    }

    void setOperationMessage(OperationMessage operationMessage) {
        this.operationMessage = operationMessage;
    }

    public long getTotalSize() {
        return totalSize;
    }

    void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    void setBytesWritten(long bytesWritten) {
        this.bytesWritten = bytesWritten;
    }

    /** The upload speed in bytes per second. */
    public long getSpeed() {
        return speed;
    }

    void setSpeed(long speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "WCSUploadTask{file=" + getLocalId() + ", status=" + status + ", bytesWritten=" + bytesWritten
                + ", totalSize=" + totalSize + ", speed=" + speed + ", operationMessage=" + operationMessage + "}";
    }
}
