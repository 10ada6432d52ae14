/*
 * Serializable folder record with public fields. Identity is the path alone: records with the same
 * path but different names, covers or lists are equal and hash alike, and two null paths are
 * equal.
 */
package com.dy.vod.selector.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A folder of media files; two folders are equal when their paths are equal.
 */
public class FolderInfo implements Serializable {

    public String name;
    public String path;
    public MediaInfo cover;
    public List<MediaInfo> list;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FolderInfo)) {
            return false;
        }
        FolderInfo other = (FolderInfo) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
