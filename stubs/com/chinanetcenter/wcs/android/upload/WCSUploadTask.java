/* Stand-in for the Wangsu cloud storage upload SDK (com.chinanetcenter.wcs.android, not served): one file to
 * upload, with its upload token, upload url, the caller's extra text, and its state and progress. A task is
 * known by its local id, the file's absolute path. A notification hands the callback a copy with the task's state
 * as it was when it was sent; what is set on the copy (token, url, extra, pause, reset) or asked of the uploader
 * with it goes to the uploader's own task. */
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
    /** The uploader's own task, when this one is a notification's copy of it. */
    private WCSUploadTask live;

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
        if (live != null) {
            live.setUploadToken(uploadToken);
        }
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        if (live != null) {
            live.setServerUrl(serverUrl);
        }
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
        if (live != null) {
            live.setExtra(extra);
        }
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
        if (live != null) {
            live.pause();
        }
    }

    /** Makes the task a new waiting one: the state, progress and last outcome are cleared. */
    public void reset() {
        status = STATUS_WAITING;
        operationMessage = null;
        bytesWritten = 0;
        speed = 0;
        if (live != null) {
            live.reset();
        }
    }

    /** The task the uploader runs: this one, or the one this is a notification's copy of. */
    WCSUploadTask live() {
        return live != null ? live : this;
    }

    /** A copy of the present state, for a notification. */
    WCSUploadTask snapshot() {
        WCSUploadTask copy = new WCSUploadTask();
        copy.file = file;
        copy.uploadToken = uploadToken;
        copy.serverUrl = serverUrl;
        copy.extra = extra;
        copy.status = status;
        copy.operationMessage = operationMessage;
        copy.totalSize = totalSize;
        copy.bytesWritten = bytesWritten;
        copy.speed = speed;
        copy.live = live();
        return copy;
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
