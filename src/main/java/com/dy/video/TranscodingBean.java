/*
 * Serializable description of one transcode job, passed to ProcessService in the "transcodingBean"
 * intent extra and queued there. It pairs source and destination paths with a min and max value,
 * which are handed unchanged to DYMediaTranscoder.transcode, and with the upload details kept for
 * the video. It also has status and progress fields that start at STATUS_READY and 0.
 */
package com.dy.video;

import java.io.Serializable;

/**
 * 转码任务通过intent传递，包含了上传信息bean
 */

public class TranscodingBean implements Serializable{

    //准备中
    public static final int STATUS_READY = 90;
    //转码中
    public static final int STATUS_TRANSING = 91;
    //转码失败
    public static final int STATUS_FAIL = 92;
    //转码完成
    public static final int STATUS_FINISH = 93;

    /**
     * Carried along with the job. ProcessService reads only the two paths and the two values, not
     * this bean.
     */
    private UpLoadVideoInfoBean upLoadVideoInfoBean;
    private String originPath;
    private String destPath;
    /**
     * Passed as the third argument of transcode, and maxValue as the fourth; their meaning is set
     * by the transcoder, not by this class.
     */
    private long minValue;
    private long maxValue;
    /**
     * Holds one of the four STATUS_ constants above. Neither constructor changes it, so a new job
     * stays STATUS_READY until setStatus is called.
     */
    private int status = STATUS_READY;
    private int progress = 0;

    /**
     * Leaves every reference field null and both values at 0 until the setters fill them.
     */
    public TranscodingBean() {
    }

    public TranscodingBean(UpLoadVideoInfoBean upLoadVideoInfoBean , String originPath, String destPath, long minValue, long maxValue) {
        this.upLoadVideoInfoBean = upLoadVideoInfoBean;
        this.originPath = originPath;
        this.destPath = destPath;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public UpLoadVideoInfoBean getUpLoadVideoInfoBean() {
        return upLoadVideoInfoBean;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getDestPath() {
        return destPath;
    }

    public long getMinValue() {
        return minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpLoadVideoInfoBean(UpLoadVideoInfoBean upLoadVideoInfoBean) {
        this.upLoadVideoInfoBean = upLoadVideoInfoBean;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        // Prints "null" if upLoadVideoInfoBean is null, as after the no-arg constructor; ProcessService
        // calls this for every queued task.
        return "TranscodingBean{" +
                "upLoadVideoInfoBean=" + upLoadVideoInfoBean +
                ", \noriginPath='" + originPath + '\'' +
                ", \ndestPath='" + destPath + '\'' +
                ", \nminValue=" + minValue +
                ", maxValue=" + maxValue +
                ", status=" + status +
                ", progress=" + progress+
                '}';
    }
}
