/*
 * Static helpers that read the app's own package data, start camera and crop screens, convert
 * images, and sort the build's distribution channel. The channel checks each look up the
 * UMENG_CHANNEL meta-data entry of the running application through SoraApplication. They compare
 * it with fixed text or with the AppConfig lists, and each has its own fallback when the lookup
 * fails. The image helpers can be chained: captureImage and cropImage write to a Uri the caller
 * supplies, loadBitmapFromUri reads it back, and encodeBitmapToBase64 makes PNG-based Base64 that
 * saveBase64Image decodes and stores as JPEG. No state is kept between calls.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.config.AppConfig;

public class ManifestUtil {

    private static final String TAG = "ManifestUtil";

    /**
     * Both version getters hand the context to DUtils and return its value unchanged.
     */
    public static int getVersionCode(Context context, String packageName) {
        return DUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context, String packageName) {
        return DUtils.getVersionName(context);
    }

    /**
     * Asking the PackageManager for the package info with no flags is the test: a
     * NameNotFoundException means not installed, so an unknown package name returns false rather
     * than throwing.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static String getAppName(Context context) {
        return context.getResources().getText(R.string.app_name).toString();
    }

    public static void captureImage(Uri pictureUri, int requestCode, Activity activity) {
        String state = Environment.getExternalStorageState();
        // Nothing happens when external storage is not mounted: no activity starts, so no result
        // for requestCode ever arrives.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent takePictureFromCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            MasterLog.g(TAG, Environment.getExternalStorageDirectory().getAbsolutePath());
            // With EXTRA_OUTPUT set, the camera writes the full picture to pictureUri, where the
            // caller can read it after the result comes back, for example through
            // loadBitmapFromUri.
            takePictureFromCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
            activity.startActivityForResult(takePictureFromCaptureIntent, requestCode);
        }

    }

    public static void resizeDialog(Activity activity, Dialog dialog) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Landscape (width greater than height) sets only the width, to 55%; otherwise height
        // becomes 35% and width 85%. A 1920x1080 display gives width 1056; a 1080x1920 display
        // gives height 672 and width 918. A square display takes the second branch.
        if (display.getWidth() > display.getHeight()) {
            lp.width = (int) (display.getWidth() * 0.55);
        } else {
            lp.height = (int) (display.getHeight() * 0.35);
            lp.width = (int) (display.getWidth() * 0.85);
        }
        // Writing the edited attributes back is what makes the window take the new size.
        dialog.getWindow().setAttributes(lp);
    }

    public static void cropImage(Uri pictureUri, int outputX, int outputY, int requestCode, Activity activity) {
        // The crop result is written back to pictureUri, so it replaces the picture that was
        // passed in.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(pictureUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        // return-data false keeps the bitmap out of the result Intent; the cropped JPEG is read
        // from pictureUri instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);

    }

    public static Bitmap loadBitmapFromUri(Uri pictureUri, Activity activity) {
        Bitmap bitmap = null;
        try {
            // Returns null when the Uri cannot be opened; decodeStream also yields null for data
            // that is not a decodable image, so callers must check for null either way.
            bitmap = BitmapFactory.decodeStream(activity.getContentResolver()
                    .openInputStream(pictureUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream compressStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the whole encoded image is held
        // in memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, compressStream);

        return compressStream.toByteArray();
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        String result = null;
        // A null bitmap gives a null result rather than an empty string.
        if (bitmap != null) {
            byte[] bitmapBytes = bitmapToPngBytes(bitmap);
            MasterLog.g(TAG, "bitmapBytes" + bitmapBytes.length);
            // Base64.DEFAULT wraps the output with newlines; saveBase64Image decodes with the same
            // flag.
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            MasterLog.g(TAG, "result" + result.length());
        }
        return result;
    }

    /**
     * 保存base64编码图像并返回文件大小
     */
    public static long saveBase64Image(String base64Data, String fileName) {

        long size = 0L;

        // Decoding with Base64.DEFAULT accepts the line-wrapped output of encodeBitmapToBase64.
        // The bitmap is then re-encoded as JPEG below, so a PNG source is stored as JPEG whatever
        // extension fileName has.
        byte[] decodedString = Base64.decode(base64Data, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        // The file sits directly under /sdcard/, and an existing file of that name is truncated
        // when the stream opens.
        File file = new File("/sdcard/", fileName);
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that cannot be opened for writing gives size 0.
            return size;
        }

        // compress returns false when the bitmap could not be written; then the stream is only
        // closed and 0 is returned.
        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
            try {
                FileInputStream input = new FileInputStream(file);
                // The size returned is what available() reports on a new input stream over the
                // written file.
                size = input.available();
                outputStream.flush();
                outputStream.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Smallest width or height, in pixels, that the halving loop in decodeSampledBitmap allows.
     */
    private static final int MIN_BMP_SIZE = 100;

    /**
     * 从文件加载缩小采样后的图片
     */
    public static Bitmap decodeSampledBitmap(File file) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // 这一步是必须的，inJustDecodeBounds如果设置为true,则时针对bitmap进行分析，并不生成，
            // 这样就避免在分析的时候重复占用一块内存。
            option.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in; no pixels
            // are decoded.
            BitmapFactory.decodeStream(in, null, option);

            int width = option.outWidth;
            int height = option.outHeight;
            int scale = 1;
            // Halves both sides while each half stays at least MIN_BMP_SIZE. For 1000x800 it goes
            // to 500x400 (scale 2), then 250x200 (4), then 125x100 (8). The next halves, 62 and
            // 50, are too small, so scale stays 8. An image with a side under 200 keeps scale 1.
            while (true) {
                if (width / 2 < MIN_BMP_SIZE || height / 2 < MIN_BMP_SIZE) {
                    break;
                }
                width /= 2;
                height /= 2;
                scale *= 2;
            }

            // 这一步是必须的。将option.inJustDecodeBounds设置成false,bitmap将被解析
            // 如果不设置为false，bitmap的结果返回为null
            option.inJustDecodeBounds = false;
            // inSampleSize表示缩略图大小相对于原始图片的缩放倍数
            option.inSampleSize = scale;
            in = new FileInputStream(file);
            // Decodes a second time from a new stream with inSampleSize set, so a 1000x800 file
            // loads at about 125x100; a missing file is caught below and gives null.
            bitmap = BitmapFactory.decodeStream(in, null, option);
        } catch (FileNotFoundException e) {
        }
        return bitmap;

    }

    /**
     * Defaults to true: a failed lookup or an empty channel counts as market, and only a non-empty
     * value other than market gives false.
     */
    public static boolean isMarketChannel() {
        boolean result = true;
        SoraApplication app = SoraApplication.getInstance();
        String umChannel;
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            // If the application has no meta-data bundle, metaData is null; the
            // NullPointerException is caught by the Exception handler and the default is returned.
            umChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            MasterLog.c("cici", "umChannel1: " + umChannel);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        if (!TextUtils.isEmpty(umChannel)) {
            result = umChannel.equals("market");
        }
        return result;
    }

    /**
     * Defaults to false and is true only when the channel exactly equals one of the two values
     * compared below, case-sensitively.
     */
    public static boolean isMeizuOrAnzhiChannel() {
        boolean result = false;
        SoraApplication app = SoraApplication.getInstance();
        String umChannel;
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            umChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            MasterLog.c("cici", "umChannel2: " + umChannel);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        if (!TextUtils.isEmpty(umChannel)) {
            result = umChannel.equals("meizu") || umChannel.equals("anzhi");
        }
        return result;
    }

    /**
     * True only for a non-empty channel equal to the argument, so asking for an empty or null
     * channel always gives false.
     */
    public static boolean isUmengChannel(String channel){
        boolean result = false;
        SoraApplication app = SoraApplication.getInstance();
        String umChannel;
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            umChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            MasterLog.c("cici", "umChannel3: " + umChannel);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        if (!TextUtils.isEmpty(umChannel)) {
            result = umChannel.equals(channel);
        }
        return result;
    }

    /**
     * Unlike the checks above, no empty test comes before the loop. TextUtils.equals treats two
     * nulls as equal, so a missing entry matches only if AppConfig.appStores holds a null. A
     * failed lookup gives false.
     */
    public static boolean isInChannelWhitelist() {
        boolean result = false;
        SoraApplication app = SoraApplication.getInstance();
        String umChannel;
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            umChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            MasterLog.c("cici", "umChannel4: " + umChannel);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        for (int i = 0; i < AppConfig.appStores.length; i++) {
            if (TextUtils.equals(umChannel,AppConfig.appStores[i])) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Same scan as isInChannelWhitelist but over AppConfig.payChannels; a failed lookup or no
     * match gives false.
     */
    public static boolean isInChannelBlacklist() {
        boolean result = false;
        SoraApplication app = SoraApplication.getInstance();
        String umChannel;
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            umChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            MasterLog.c("cici", "umChannel45: " + umChannel);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        for (int i = 0; i < AppConfig.payChannels.length; i++) {
            if (TextUtils.equals(umChannel,AppConfig.payChannels[i])) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the channel text, or market when the lookup fails or the entry is missing or empty,
     * so the result is never null or empty.
     */
    public static String getUmengChannel() {
        SoraApplication app = SoraApplication.getInstance();
        String channel = "market";
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            return channel;
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "market";
        }
        return channel;
    }

    public static String getChannelId(){
        int channelId = 94;
        SoraApplication app = SoraApplication.getInstance();
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);

            // getInt returns 94 when CHANNEL_ID is absent, and a failed lookup also leaves 94; the
            // number is returned as decimal text such as "94".
            channelId = appInfo.metaData.getInt("CHANNEL_ID",94);
        } catch (Exception e) {

        }
        return channelId+"";
    }
}
