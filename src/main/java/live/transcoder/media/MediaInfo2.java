/*
 * Reads metadata for one media path through a MediaMetadataRetriever. setDataSource must succeed
 * before the metadata getters return anything but 0. Width, height, rotation and duration are
 * parsed from metadata strings and cached only when positive, while file name, extension and size
 * come from the file system using the stored path. The frame methods call the retriever directly.
 * isPortrait combines width, height and rotation.
 */
package live.transcoder.media;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Class for retrieving media metadata information.
 */
public class MediaInfo2 {

    private MediaMetadataRetriever retriever; //获取音视频的元数据
    private String dataSource;
    private boolean prepared = false; //是否解析完成

    private int width; //宽
    private int height;//高

    private long duration;
    private int rotation; //旋转角度

    public MediaInfo2() {
        retriever = new MediaMetadataRetriever();
    }

    /**
     * prepared turns false for an empty path or any retriever error; dataSource changes only on
     * success.
     */
    public void setDataSource(String data) {
        try {
            if (!TextUtils.isEmpty(data) && null != retriever) {
                retriever.setDataSource(data);
                dataSource = data;
                prepared = true;
            } else {
                prepared = false;
            }
        } catch (Exception e) {
            prepared = false;
        }
    }

    public boolean isPrepared(){
        return prepared;
    }


    public String getDataSource(){
        return dataSource;
    }

    /**
     * Get filename of the  MediaMetadata
     */
    public String getFileName() {
        // Returns null for an empty path or for a path that is not an existing file.
        String fileName = null;
        if (!TextUtils.isEmpty(dataSource)) {
            File file = new File(dataSource);
            if (file.exists()) {
                fileName = file.getName();
            }
        }
        return fileName;
    }

    /**
     * get file extension
     */
    public String getFileExtension() {
        String fileExt = null;
        if (!TextUtils.isEmpty(dataSource)) {
            File file = new File(dataSource);
            if (file.exists()) {
                String fileName = file.getName();
                // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the
                // whole name comes back, so "clip.mp4" gives "mp4" and "clip" gives "clip".
                fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
            }
        }
        return fileExt;
    }

    /**
     * Get file size the  MediaMetadata
     */
    public long getFileSize() {
        long filesize = 0;
        if (!TextUtils.isEmpty(dataSource)) {
            File file = new File(dataSource);
            if (file.isFile() && file.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    // For a file stream, available gives the bytes left to read, which here is the
                    // whole file; any error leaves 0.
                    filesize = fis.available();
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } catch (Throwable e) {
                }
            }
        }

        return filesize;
    }


    /**
     * get Video Width
     */
    public int getWidth() {
        if (prepared && null != retriever) {
            // Zero is never cached, so a missing value is read from the retriever again on every
            // call.
            if (width > 0) {
                return width;
            }
            String widthValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // Only strings made of digits and spaces are parsed.
            if (!TextUtils.isEmpty(widthValue) && isNumeric(widthValue)) {
                width = Integer.valueOf(widthValue);
                return width;
            }
        }
        return 0;
    }

    /**
     * get Video height
     */
    public int getHeight() {
        if (prepared && null != retriever) {
            if (height > 0) {
                return height;
            }
            String heightValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(heightValue) && isNumeric(heightValue)) {
                height = Integer.valueOf(heightValue);
                return height;
            }
        }
        return 0;
    }

    /**
     * Get File rotation
     */
    @SuppressLint("NewApi")
    public int getRotation() {
        if (prepared && null != retriever) {
            // A rotation of 0 is not cached and is read again each call.
            if (rotation > 0) {
                return rotation;
            }

            String rotationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(rotationValue) && isNumeric(rotationValue)) {
                rotation = Integer.valueOf(rotationValue);
                return rotation;
            }
        }
        return 0;
    }

    public long getDuration() {
        if (prepared && null != retriever) {
            if (duration > 0) {
                return duration;
            }

            // Metadata duration is in milliseconds.
            String durationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(durationValue) && isNumeric(durationValue)) {
                duration = Long.valueOf(durationValue);
                return duration;
            }
        }
        return 0;
    }

    /**
     * Get isPortrait
     */
    public boolean isPortrait() {
        boolean isPortrait = false;
        // Example: 1920x1080 with rotation 90 is portrait, and 1080x1920 with rotation 0 is
        // portrait. Any rotation other than 0, 90, 180 or 270 gives false.
        if (getWidth() >= getHeight()) { //宽大于高，默认为横版
            if (getRotation() == 0 || getRotation() == 180) {
                isPortrait = false;
            } else if (getRotation() == 90 || getRotation() == 270) {
                isPortrait = true;
            }

        } else {  //宽小于高，默认为竖版
            if (getRotation() == 0 || getRotation() == 180) {
                isPortrait = true;
            } else if (getRotation() == 90 || getRotation() == 270) {
                isPortrait = false;
            }
        }
        return isPortrait;
    }

    //Get Video thumbnail,default getFrameAt(time * 0.38)
    public Bitmap getThumbnail() {
        Bitmap bitmap = null;
        if (prepared && null != retriever && getDuration() > 0) {
            // The duration is in milliseconds and getFrameAtTime takes microseconds: a duration of
            // 10000 gives 3800000.
            long time = 38 * getDuration() * 1000 / 100;
            bitmap = retriever.getFrameAtTime(time);
        }
        return bitmap;
    }

    /**
     * Returns a representative frame of the source, or {@code null} if there is no retriever.
     */
    @SuppressLint("NewApi")
    public Bitmap getCurrentFrame() {
        return (null != retriever) ? retriever.getFrameAtTime() : null;
    }

    /**
     * Get the video frame at timeUs
     */
    @SuppressLint("NewApi")
    public Bitmap getFrameAt(long timeUs) {
        return (null != retriever) ? retriever.getFrameAtTime(timeUs) : null;
    }

    /**
     * Same as getFrameAt, with an option for choosing the frame near timeUs.
     */
    @SuppressLint("NewApi")
    public Bitmap getFrameAtOption(long timeUs, int option) {
        return (null != retriever) ? retriever.getFrameAtTime(timeUs, option) : null;
    }

    /**
     * release the retriever
     */
    public void release() throws IOException {
        if (null != retriever) {
            retriever.release();
        }
    }


    /**
     * Check string is numeric
     */
    private boolean isNumeric(CharSequence string) {
        if (string != null) {
            int length = string.length();
            for (int i = 0; i < length; i++) {
                char character = string.charAt(i);
                // 0x20 is the space character; Character.isDigit also accepts digits from
                // non-Latin scripts.
                if (Character.isDigit(character) || string.charAt(i) == 0X20) {
                    continue;
                }
                return false;
            }
            // An empty string passes, but the getters check for empty text first.
            return true;
        } else {
            return false;
        }
    }
}
