/*
 * Loader callbacks that query MediaStore for videos or images, newest first, and group the rows
 * into FolderInfo objects by parent directory. The loader id decides both the query in
 * onCreateLoader and how rows are read in handleCursor. Results go to CallBack: onError for a null
 * loader, a null cursor or an empty cursor; onFoldersLoaded otherwise, even when every row was
 * filtered out; and onReset when the loader resets.
 */
package com.dy.vod.selector;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dy.vod.selector.bean.FolderInfo;
import com.dy.vod.selector.bean.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaSelectorCallback implements LoaderManager.LoaderCallbacks {

    /**
     * The column order matters: parseFolders reads indexes 0 to 4, and index 2 (DATE_ADDED) is the
     * sort column.
     */
    private final String[] VIDEO_PROJECTION = new String[]{
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media._ID
    };


    /**
     * Images have no duration column, so _ID sits at index 3.
     */
    private final String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
    };



    private FragmentActivity activity;
    private CallBack callback;


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are raw types, so the data is cast to Cursor here.
        handleCursor(loader, (Cursor) data);
    }

    public MediaSelectorCallback(FragmentActivity activity, CallBack callBack) {
        super();

        this.activity = activity;
        this.callback = callBack;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Any id other than the two types gets a null loader.
        if (id == MediaSelectorActivity.TYPE_VIDEO) {
            // Sorting by DATE_ADDED descending puts the newest rows first.
            return new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null, null, VIDEO_PROJECTION[2]+" DESC");
        } else if (id == MediaSelectorActivity.TYPE_IMAGE) {
            return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[2]+" DESC");
        }
        return null;
    }

    public void handleCursor(Loader loader, Cursor data) {
        if (loader == null || data == null) {
            if (callback != null) {
                callback.onError("获取值为空");
            }
            return;
        }
        // Any id other than TYPE_VIDEO is read as images.
        MediaInfo.MediaType mediaType = loader.getId() == MediaSelectorActivity.TYPE_VIDEO ? MediaInfo.MediaType.VIDEO : MediaInfo.MediaType.IMAGE;
        List<FolderInfo> list = parseFolders(data, mediaType);
        // Null comes only from an empty cursor. A non-empty cursor whose rows are all skipped
        // yields an empty list, which is delivered to onFoldersLoaded.
        if (list == null) {
            if (callback != null) {
                callback.onError("获取值为空");
            }
            return;
        }
        if (callback != null) {
            callback.onFoldersLoaded(list);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (callback != null) {
            callback.onReset();
        }
    }

    public List<FolderInfo> parseFolders(Cursor data, MediaInfo.MediaType type) {
        // Zero rows returns null rather than an empty list.
        if (data == null || data.getCount() <= 0) {
            return null;
        }
        List<FolderInfo> list = new ArrayList<>();
        // With a do-while, each continue jumps to moveToNext, so a skipped row still advances the
        // cursor and the loop ends after the last row.
        data.moveToFirst();

        do {
            MediaInfo mediaInfo = null;
            if (type == MediaInfo.MediaType.VIDEO) {
                String path = data.getString(data.getColumnIndexOrThrow(VIDEO_PROJECTION[0]));
                // Only paths ending in "mp4" pass this check.
                if (MediaSelecterFilter.isUnsupportedFormat(path)) {
                    continue;
                }
                String name = data.getString(data.getColumnIndexOrThrow(VIDEO_PROJECTION[1]));
                long dateAdded = data.getLong(data.getColumnIndexOrThrow(VIDEO_PROJECTION[2]));
               long duration = data.getLong(data.getColumnIndexOrThrow(VIDEO_PROJECTION[3]));
                long id = data.getLong(data.getColumnIndexOrThrow(VIDEO_PROJECTION[4]));
                mediaInfo = new MediaInfo(id, path, name, dateAdded, duration, MediaInfo.MediaType.VIDEO);
            } else if (type == MediaInfo.MediaType.IMAGE) {
                String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                long dateAdded = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                long id = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                // Images are stored with a duration of 0.
                mediaInfo = new MediaInfo(id, path, name, dateAdded, 0L, MediaInfo.MediaType.IMAGE);
            }
            if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.path)) {
                continue;
            }
            // Items are grouped by their parent directory.
            File parentFile = new File(mediaInfo.path).getParentFile();
            FolderInfo folderInfo = new FolderInfo();
            folderInfo.name = parentFile.getName();
            folderInfo.path = parentFile.getAbsolutePath();
            // Every row sets a cover, but only the first FolderInfo for each directory is kept.
            // Under the descending sort, that cover is the folder's newest item.
            folderInfo.cover = mediaInfo;
            // Matching relies on FolderInfo's equals. On a match, the item is appended to the
            // existing folder's list and the new object is dropped.
            if (!list.contains(folderInfo)) {
                List<MediaInfo> media = new ArrayList<>();
                media.add(mediaInfo);
                folderInfo.list = media;
                list.add(folderInfo);
            } else {
                FolderInfo f = list.get(list.indexOf(folderInfo));
                f.list.add(mediaInfo);
            }
        } while (data.moveToNext());
        return list;
    }

    public interface CallBack {

        void onReset();

        void onError(String errorMsg);

        void onFoldersLoaded(List<FolderInfo> foldersList);
    }
}
