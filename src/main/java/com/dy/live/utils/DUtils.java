/*
 * Static helpers for the recorder, sharing no state, so they can be called in any order. They
 * cover API-level checks and picking the camera size or value closest to a requested one. They
 * also fit a logical size to a display's aspect ratio and trim long chat text and lists. Further
 * helpers rewrite emoticon and room tags in messages and check video settings against
 * VideoParamManager.mobileSettings. The rest report version, rotation, storage space and device
 * identity.
 */
package com.dy.live.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Surface;
import android.widget.TextView;

import com.dy.live.bean.SizeBean;
import com.dy.live.common.VideoParamManager;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.ValidateUtils;

public class DUtils {
    private static final String TAG = "ZC_DUtils";

    public static boolean isSdkAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    // since API 16
    public static boolean isJellyBean() {
        return isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
    }

    // since API 18
    public static boolean isJellyBeanMr2() {
        return isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    // since API 21
    public static boolean isLollipopOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * 寻找anchor的分辨率
     */
    public static SizeBean findClosestSize(List<Camera.Size> sizes, int anchorWidth, int anchorHeight) {
        // A null list gives null; otherwise a SizeBean is built from the chosen size.
        if(sizes == null) return null;

        SizeBean retSize = null;
        boolean exactly = false;
        Camera.Size s = null;
        // First pass looks only for an exact match; s still holds that size when the loop breaks.
        for(int i = 0; i < sizes.size(); i++) {
            s = sizes.get(i);
            if(s.width == anchorWidth && s.height == anchorHeight) {
                exactly = true;
                break;
            }
        }
        if(exactly) {
            retSize = new SizeBean(s);
            return retSize;
        }

        Camera.Size closest = null;
        int foundDiff = 0;
        for(int i = 0; i < sizes.size(); i++) {
            s = sizes.get(i);
            int currentDiff = Math.abs(anchorWidth - s.width) + Math.abs(anchorHeight - s.height);
            // A foundDiff of 0 means nothing has been chosen yet, so the first size is always
            // taken; exact matches are already handled, so a real difference is never 0 here. Ties
            // keep the earlier size. Example: anchor 1280x720 with 1280x768 (diff 48) and 1024x768
            // (diff 304) picks 1280x768.
            if((foundDiff > currentDiff) || (foundDiff == 0)) {
                foundDiff = currentDiff;
                closest = s;
            }
        }

        retSize = new SizeBean(closest);
        return retSize;
    }

    /**
     * 寻找一个最接近于anchor的值
     */
    public static int findClosestValue(List<Integer> values, int anchor) {
        if(values == null) return 0;

        int retValue = 0;
        // An exact hit returns the anchor itself; otherwise the value nearest by absolute
        // difference, the first one on ties. An empty list returns 0. Example: anchor 25 in [15,
        // 24, 30] gives 24.
        if(values.contains(anchor)) {
            retValue = anchor;
        }else {
            int foundDiff = 0;
            for(int v : values) {
                int currentDiff = Math.abs(anchor - v);
                if((foundDiff > currentDiff) || (foundDiff == 0)) {
                    foundDiff = currentDiff;
                    retValue = v;
                }
            }
        }

        return retValue;
    }

    public static Point computeFittedSize(int logicWidth, int logicHeight,
                                          int displayWidth, int displayHeight) {
        Point size = null;
        int width = logicWidth;
        int height = logicHeight;

        // A zero display width or height skips fitting and returns the logical size unchanged.
        if (displayWidth != 0 && displayHeight != 0) {
            double ratio = displayWidth / (double) displayHeight;
            // A landscape logical size keeps its height and derives the width from the display
            // ratio; otherwise the width is kept and the height derived, both rounded to nearest.
            // Example: 640x480 on a 1920x1080 display gives width 853, so the result is 853x480.
            if (logicWidth > logicHeight) {
                width = (int) (ratio * height + 0.5);
            } else {
                height = (int) (width / ratio + 0.5);
            }

            // If the derived size is larger than the display in either direction, the display size
            // itself is used.
            if (width > displayWidth || height > displayHeight) {
                width = displayWidth;
                height = displayHeight;
            }

            size = new Point(width, height);
        } else {
            size = new Point(width, height);
        }

        return size;
    }

    public static boolean isEmptyText(String text) {
        // True for null, blank text, or text that trims to "[]"; the null case short-circuits
        // before trim is reached.
        return !(text != null && text.trim().length() > 0) || "[]".equals(text.trim());
    }

    /**
     * 只保留list末尾的items个元素，移除前面的元素
     */
    public static boolean removeTrailingItems(ArrayList list, int items) {
        // A null list or a non-positive count returns true with no change; otherwise the result is
        // always false.
        if(list == null || items <= 0) return true;

        boolean result = false;
        // Removes from the front until only items elements remain. Example: size 5 and items 2
        // remove indexes 2, 1 and 0, leaving the last two. A list no longer than items is not
        // touched.
        for(int i = list.size() - items; i > 0; i--) {
            list.remove(i - 1);
        }

        return result;
    }

    public static boolean truncateText(TextView view, int limit) {
        // Returns true only for a null view or a non-positive limit; otherwise false, whether or
        // not text was cut.
        if(view == null || limit <= 0) return true;

        CharSequence text = view.getText();
        int currentLength = text.length();
        if(currentLength > limit) {
            // Keeps the tail and drops 100 characters beyond the excess. Example: length 1050 and
            // limit 1000 give a start of 150, keeping the last 900 characters. If the start passes
            // the end, only the last character is kept.
            int newStart = currentLength - limit + 100;
            if(newStart > currentLength) {
                newStart = currentLength - 1;
            }
            view.setText(text.subSequence(newStart, currentLength));
        }

        return false;
    }

    public static String replaceEmoticonTags(String msg) {
        String refmsg = msg;
        // When ValidateUtils counts any emoticon tag, the text from its removeMatches is used from
        // here on. If that text is empty, the whole message becomes the single placeholder [表情].
        if(ValidateUtils.countMatches("\\[emot:\\w+\\]", refmsg) > 0) {
            refmsg = ValidateUtils.removeMatches("\\[emot:\\w+\\]", refmsg);
            if("".equals(refmsg)) {
                return "[表情]";
            }
        }

        String fanal = refmsg.replaceAll("\\[emot:\\w+\\]", "[表情]");
        if(fanal.contains("[room=")) {
            fanal = stripRoomTag(fanal, "\\[room=\\]");
        }
        if(fanal.contains("@S")) {
            fanal = fanal.replaceAll("@S", "/");
        }

        return fanal;
    }

    /**
     * 使用正则表达式去除[room=ROOM_ID]tag
     *
     * @param source 原文本
     * @param tagChars 要去除的内容,可以是具体的多个字符
     */
    public static String stripRoomTag(String source, String tagChars){
        // Null or empty arguments return null, not the source.
        if(source == null || source.length() == 0 || tagChars == null || tagChars.length() == 0) return null;

        int srcLength = source.length();
        // tagChars goes inside a character class, so reg matches possessive runs of any of its
        // characters, not the literal sequence. With "\\[room=\\]", that means runs of [, r, o, m,
        // = and ], in either case.
        String reg = "["+tagChars + "]*+";

        int start = 0;
        int end = 0;

        Pattern p = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
        StringBuffer sb = new StringBuffer(source);
        p.matcher(sb);
        Matcher m = p.matcher(source);

        while(m.find()){

            // The last run containing "[room=" sets start just past it. The last run containing
            // "]" sets end to one past that run's first index, which is m.start() + 1.
            if(m.group().contains("[room=")){
                start = m.end();
            }
            if(m.group().contains("]")) {
                end = m.end() - m.group().length() + 1;
            }

        }
        // With no closing bracket after the opening tag, the source comes back unchanged.
        if(end - 1 < start) {
            return source;
        }
        // Removes the six characters of "[room=" and the closing bracket, keeping the text between
        // them. Example: "hi[room=123]x" gives start 8 and end 12, so the result is "hi" + "123" +
        // "x".
        return source.substring(0, start - 6) + source.substring(start, end - 1) + source.substring(end, srcLength);
    }

    public static String translateNetworkError(String cause) {
        if(cause != null) {
            // Only a host-resolution failure is replaced by the login network hint; any other
            // cause, including null, is returned as is.
            if(cause.startsWith("Unable to resolve host")) {
                return "登录失败，网络连接异常，请检查网络后重试";
            }
        }

        return cause;
    }

    /**
     * 判断视频参数
     */
    public static boolean isResolutionRejected(int width, int height, int fps, int bitrate) {
        int result = checkResolution(width, height, fps, bitrate);
        return result < 0;
    }

    public static int checkResolution(int width, int height, int fps, int bitrate) {
        int result = 0;
        // Checks pixel count, then fps, then bitrate against VideoParamManager.mobileSettings, and
        // returns the first failure as -1, -2 or -3, or 0 when all fit. Example: 1920x1080 against
        // a 1280x720 limit gives -1, even if fps is also too high.
        if((width * height) > (VideoParamManager.mobileSettings.width * VideoParamManager.mobileSettings.height)) {
            result = -1;
        }else if(fps > VideoParamManager.mobileSettings.fps) {
            result = -2;
        }else if(bitrate > VideoParamManager.mobileSettings.bitrate) {
            result = -3;
        }

        return result;
    }

    public static String getTestRtmpUrl() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStamp = dateFormat.format(new Date(System.currentTimeMillis()));
        String rtmpUrl = "rtmp://172.16.172.131:1935/live/test2";
        return rtmpUrl;
    }

    public static String getVideoDirectory() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStamp = dateFormat.format(new Date(System.currentTimeMillis()));
        String videofile = "/sdcard/douyu/video/";

        String pathname = videofile;

        return pathname;
    }

    public static String getVersionName(Context context) {
    	// Fixed string, whatever the context.
    	return "2.4.2.1";
    }
    
    public static int getVersionCode(Context context){
    	int version = 0;
    	try {
    		version = Integer.parseInt(getVersionName(context).replace(".", ""));
		} catch (Exception e) {
		}
    	
    	return version;
    }
    
    public static int getRotationDegrees(Activity activity) {
    	int degrees = 0;
    	// A rotation outside the four Surface constants leaves 0 degrees.
    	switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_0: degrees = 0; break;
        case Surface.ROTATION_90: degrees = 90; break;
        case Surface.ROTATION_180: degrees = 180; break;
        case Surface.ROTATION_270: degrees = 270; break;
    	}
    	
    	return degrees;
    }
    
    
    public static boolean isWithinLastMinute(long srcTime) {  
    	long currentTime = System.currentTimeMillis();
    	long gapTime = currentTime - srcTime;
    	
    	MasterLog.f("testGap", "gapTime = " + gapTime);
 
    	// A gap of exactly 0 gives false. A srcTime in the future gives a negative gap, which
    	// counts as true.
    	return gapTime != 0 && gapTime < 60 * 1000;  
    }  

    public static long getAvailableStorageBytes() {
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = 0;
        long availableBlocks = 0;
        // The long getters exist from API 18; older devices use the int ones. The product is the
        // free bytes on external storage.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        }else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }
        return availableBlocks * blockSize;
    }

    public static String getAvailableStorageText() {
        long available = getAvailableStorageBytes();
        return Formatter.formatFileSize(SoraApplication.getInstance(), available);
    }

    private static final String targetBrand = "360";
    private static final String targetModel = "1505-A01";
    public static boolean isTargetDevice() {
        boolean result = false;
        // Both brand and model must match exactly; TextUtils.equals accepts null values.
        if(TextUtils.equals(Build.BRAND, targetBrand) && TextUtils.equals(Build.MODEL, targetModel)) {
            result = true;
        }
        return result;
    }

    public static boolean hasEnoughStorage() {
        MasterLog.f("testroom", getAvailableStorageBytes() + "");
        MasterLog.f("testroom", getAvailableStorageText());
        // The threshold is 100 MiB, which is 104857600 bytes.
        return getAvailableStorageBytes() > 100 * 1024 * 1024;
    }

    /** At least four CPU cores: enough for the advanced beauty filter while recording. */
    public static boolean isHighPerformanceDevice() {
        return tv.douyu.misc.util.DeviceUtils.getCpuCoreCount() >= 4;
    }
}
