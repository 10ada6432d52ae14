/*
 * Holds one video of a list as server-named properties and derives the texts its list item shows.
 * getDurationStr turns seconds into a clock string, getPlayTimesStr shortens the play count
 * through NumberUtils, and getUpdateTimeStr turns seconds since the epoch into a date.
 * startVideoPlayer opens VideoPlayerActivity with hash_id, so that id must be set before it is
 * called.
 */
package tv.douyu.model.bean;

import android.app.Activity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.activity.VideoPlayerActivity;

/**
 * One video of a video list, with the text forms of its duration, play count and upload date
 * that the list items show.
 */
public class VideoInfoBean implements Serializable {

    @JSONField(name = "hash_id")
    private String hash_id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "nickname")
    private String author;
    @JSONField(name = "cover_src")
    private String cover_src;
    /**
     * Duration in seconds.
     */
    @JSONField(name = "video_duration")
    private String videoDuration;
    @JSONField(name = "view_num")
    private String viewNum;
    /**
     * Upload time in seconds.
     */
    @JSONField(name = "update_time")
    private String updateTime;
    /**
     * "1" for a replay of a live show.
     */
    @JSONField(name = "is_replay")
    private String is_replay;
    @JSONField(name = "cid2")
    private String cid2;
    /**
     * "2" for a video that comes from a recommendation.
     */
    @JSONField(name = "video_source")
    private String videoSource;
    /**
     * ranktype, recomType and rpos are passed through as text; nothing in this class reads them.
     */
    @JSONField(name = "ranktype")
    private String rankType;
    @JSONField(name = "recomType")
    private String recomType;
    @JSONField(name = "rpos")
    private String rpos;

    public String getHash_id() {
        return hash_id;
    }

    public void setHash_id(String hash_id) {
        this.hash_id = hash_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover_src() {
        return cover_src;
    }

    public void setCover_src(String cover_src) {
        this.cover_src = cover_src;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    /**
     * The duration as m:ss, or h:mm:ss from one hour on; for example 75 gives "01:15".
     */
    public String getDurationStr() {
        // A negative parse result is clamped to 0, so the output is never a negative time and
        // becomes "00:00" instead.
        long seconds = NumberUtils.parseLongCeil(videoDuration);
        if (seconds < 0) {
            seconds = 0;
        }
        // The total is split into whole hours, minutes and seconds; for example, 3725 gives h 1, m
        // 2 and s 5.
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        // Hours appear only from 3600 seconds on, so 3725 prints "01:02:05"; %02d pads but doesn't
        // cut, so 360000 seconds prints "100:00:00".
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        // Minutes are padded as well, so 5 seconds gives "00:05".
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The play count, shortened with the ten-thousand unit above 10000.
     */
    public String getPlayTimesStr() {
        // The view text is parsed to an int first, and formatCompactCount then picks the short
        // form from that number.
        return NumberUtils.formatCompactCount(NumberUtils.parseIntCeil(viewNum));
    }

    /**
     * The upload date as yyyy-MM-dd; empty when there is no upload time.
     */
    public String getUpdateTimeStr() {
        long seconds = NumberUtils.parseLongCeil(updateTime);
        // Zero and negative times both return an empty string, so the epoch itself is never
        // printed as 1970-01-01.
        if (seconds <= 0) {
            return "";
        }
        // Multiplying seconds by 1000 gives the milliseconds Date needs. The format uses the
        // device's default time zone, so the same time can print as different days on different
        // devices. A fresh formatter is made on each call, so no formatter state is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
    }

    /**
     * Opens the player for this video.
     */
    public void startVideoPlayer(Activity activity) {
        // hash_id is the only value passed, and a null hash_id reaches VideoPlayerActivity.start
        // as it is.
        VideoPlayerActivity.start(activity, hash_id);
    }
}
