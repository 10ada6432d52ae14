/*
 * Serializable record for one media file, filled field by field or through the all-fields
 * constructor. equals and hashCode use only path, so id, type and the other fields do not count.
 * In a HashSet, a second entry with the same path is dropped as a duplicate.
 */
package com.dy.vod.selector.bean;

import java.io.Serializable;

/**
 * One image or video found in the media store.
 */
public class MediaInfo implements Serializable {

    public enum MediaType {
        VIDEO, IMAGE
    }

    public long id;
    public String path;
    public String name;
    public long dateAdded;
    /**
     * Duration in milliseconds; 0 for images.
     */
    public long duration;
    /**
     * Stays null for an instance made with the empty constructor until it is assigned.
     */
    public MediaType type;

    /**
     * Leaves numbers at 0 and references null for callers to fill in.
     */
    public MediaInfo() {
    }

    public MediaInfo(long id, String path, String name, long dateAdded, long duration, MediaType type) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.dateAdded = dateAdded;
        this.duration = duration;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaInfo)) {
            return false;
        }
        MediaInfo other = (MediaInfo) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
