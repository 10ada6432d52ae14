/*
 * Holds one video record by combining fields that fastjson fills from JSON, each under the key
 * named in its @JSONField, with local state that is set while a release is in progress. Every
 * JSON-mapped field is kept as a string, including counters, duration and flag values, so callers
 * parse them where they need numbers. The local fields are the upload task and its wrapper, the
 * cover file and path, the video file path and the transcoding data. They carry no @JSONField, and
 * none is derived from another, so each must be set on its own.
 */
package tv.douyu.model.bean;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;
import com.chinanetcenter.wcs.android.upload.WCSUploadTask;
import com.dy.live.utils.FileUtil;
import com.dy.video.TranscodingBean;

import java.io.File;
import java.io.Serializable;

import tv.douyu.base.SoraApplication;

/**
 * Because the class is Serializable, Java serialization of an instance fails with
 * NotSerializableException if any non-null field has a type that is not itself serializable. The
 * fields to watch are the upload task, its wrapper and the transcoding object; the File and String
 * fields serialize as usual.
 */
public class MyVideoReleaseBean implements Serializable {
    /**
     * The JSON key point_id fills videoId, so the id read through getVideoId is the JSON's point
     * id, not a key named video_id.
     */
    @JSONField(name = "point_id")
    private String videoId;
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "video_status")
    private String status;
    @JSONField(name = "video_title")
    private String title;
    @JSONField(name = "video_content")
    private String content;
    /**
     * Cover value as it arrives under video_cover. It is separate from coverFile and
     * coverFilePath, which hold a local cover and are never filled from this value.
     */
    @JSONField(name = "video_cover")
    private String picSrc; // video cover
    @JSONField(name = "hash_id")
    private String hashId;
    /**
     * View and share counts stay as the raw JSON strings, and a missing key leaves them null, so
     * parse them with a null check before doing arithmetic.
     */
    @JSONField(name = "view_num")
    private String clickedNum;
    @JSONField(name = "share_num")
    private String sharedNum;
    /**
     * The duration is stored as a string in whatever unit the JSON uses; nothing here converts it.
     */
    @JSONField(name = "video_duration")
    private String durationTime;
    /**
     * Creation and update times are kept exactly as received from ctime and utime, unparsed.
     */
    @JSONField(name = "ctime")
    private String createTime;
    @JSONField(name = "utime")
    private String updateTime;
    @JSONField(name = "nickname")
    private String nickname;
    /**
     * Two category ids. cate1_name and cate2_name below carry the matching names as separate
     * strings, and neither pair is checked against the other.
     */
    @JSONField(name = "cid1")
    private String cid1;
    @JSONField(name = "cid2")
    private String cid2;
    /**
     * The is_replay, is_re_audit and is_vertical flags are strings, so tests against them must
     * compare text; a null means the key was absent.
     */
    @JSONField(name = "is_replay")
    private String is_replay;
    @JSONField(name = "is_re_audit")
    private String is_re_audit;
    @JSONField(name = "is_vertical")
    private String is_vertical;
    @JSONField(name = "cate1_name")
    private String cate1Name;
    @JSONField(name = "cate2_name")
    private String cate2Name;

    private WCSUploadTask uploadTask;
    /**
     * coverFile, coverFilePath and videoFilePath are independent: setting the file does not update
     * the path, and setting the path does not update the file.
     */
    private File coverFile;
    private String coverFilePath;
    private String videoFilePath;
    private TranscodingBean transcodingBean;
    /**
     * @return the videoId
     */
    public String getVideoId() {
        return videoId;
    }
    /**
     * @param videoId the videoId to set
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }
    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }
    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }
    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }
    /**
     * @return the picSrc
     */
    public String getPicSrc() {
        return picSrc;
    }
    /**
     * @param picSrc the picSrc to set
     */
    public void setPicSrc(String picSrc) {
        this.picSrc = picSrc;
    }
    /**
     * @return the hashId
     */
    public String getHashId() {
        return hashId;
    }
    /**
     * @param hashId the hashId to set
     */
    public void setHashId(String hashId) {
        this.hashId = hashId;
    }
    /**
     * @return the clickedNum
     */
    public String getClickedNum() {
        return clickedNum;
    }
    /**
     * @param clickedNum the clickedNum to set
     */
    public void setClickedNum(String clickedNum) {
        this.clickedNum = clickedNum;
    }
    /**
     * @return the sharedNum
     */
    public String getSharedNum() {
        return sharedNum;
    }
    /**
     * @param sharedNum the sharedNum to set
     */
    public void setSharedNum(String sharedNum) {
        this.sharedNum = sharedNum;
    }
    /**
     * @return the durationTime
     */
    public String getDurationTime() {
        return durationTime;
    }
    /**
     * @param durationTime the durationTime to set
     */
    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }
    /**
     * @return the createTime
     */
    public String getCreateTime() {
        return createTime;
    }
    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    /**
     * @return the updateTime
     */
    public String getUpdateTime() {
        return updateTime;
    }
    /**
     * @param updateTime the updateTime to set
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }
    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    /**
     * @return the cid1
     */
    public String getCid1() {
        return cid1;
    }
    /**
     * @param cid1 the cid1 to set
     */
    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }
    /**
     * @return the cid2
     */
    public String getCid2() {
        return cid2;
    }
    /**
     * @param cid2 the cid2 to set
     */
    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    public String getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    public WCSUploadTask getUploadTask() {
        return uploadTask;
    }

    /**
     * The wrapper and the raw uploadTask are set separately, and nothing here keeps them
     * consistent. The wrapper does not appear in toString output, so log lines show only the raw
     * uploadTask.
     */
    private WCSUploadTaskWapper uploadTaskWapper;

    public WCSUploadTaskWapper getUploadTaskWapper() {
        return uploadTaskWapper;
    }

    public void setUploadTaskWapper(WCSUploadTaskWapper uploadTaskWapper) {
        this.uploadTaskWapper = uploadTaskWapper;
    }

    public String getIs_re_audit() {
        return is_re_audit;
    }

    public void setIs_re_audit(String is_re_audit) {
        this.is_re_audit = is_re_audit;
    }

    public void setUploadTask(WCSUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }
    /**
     * @return the cate1Name
     */
    public String getCate1Name() {
        return cate1Name;
    }
    /**
     * @param cate1Name the cate1Name to set
     */
    public void setCate1Name(String cate1Name) {
        this.cate1Name = cate1Name;
    }
    /**
     * @return the cate2Name
     */
    public String getCate2Name() {
        return cate2Name;
    }
    /**
     * @param cate2Name the cate2Name to set
     */
    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    /**
     * Writes the bitmap through FileUtil.saveBitmapToFile, using the application instance as
     * context and the given name. Whatever File that call returns replaces any earlier cover file,
     * while coverFilePath is left unchanged. The bitmap itself is not kept by the bean.
     */
    public void setCoverFile(Bitmap bitmap, String name) {
        this.coverFile = FileUtil.saveBitmapToFile(SoraApplication.getInstance(), bitmap, name);
    }

    /**
     * Stores the given File reference as is, with no check that it exists and no change to
     * coverFilePath.
     */
    public void setCoverFile(File coverFile) {
        this.coverFile = coverFile;
    }

    public File getCoverFile() {
        return coverFile;
    }

    public String getCoverFilePath() {
        return coverFilePath;
    }

    public void setCoverFilePath(String coverFilePath) {
        this.coverFilePath = coverFilePath;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public TranscodingBean getTranscodingBean() {
        return transcodingBean;
    }

    public void setTranscodingBean(TranscodingBean transcodingBean) {
        this.transcodingBean = transcodingBean;
    }

    /**
     * Builds a one-line dump of every JSON field followed by the local state. Null fields print as
     * null, and the upload task, cover file and transcoding object print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "MyVideoReleaseBean{" +
                "videoId='" + videoId + '\'' +
                ", userId='" + userId + '\'' +
                ", status='" + status + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", picSrc='" + picSrc + '\'' +
                ", hashId='" + hashId + '\'' +
                ", clickedNum='" + clickedNum + '\'' +
                ", sharedNum='" + sharedNum + '\'' +
                ", durationTime='" + durationTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", nickname='" + nickname + '\'' +
                ", cid1='" + cid1 + '\'' +
                ", cid2='" + cid2 + '\'' +
                ", is_replay='" + is_replay + '\'' +
                ", is_re_audit='" + is_re_audit + '\'' +
                ", is_vertical='" + is_vertical + '\'' +
                ", cate1Name='" + cate1Name + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", uploadTask=" + uploadTask +
                ", coverFile=" + coverFile +
                ", coverFilePath='" + coverFilePath + '\'' +
                ", videoFilePath='" + videoFilePath + '\'' +
                ", transcodingBean='" + transcodingBean + '\'' +
                '}';
    }
}
