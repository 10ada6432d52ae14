/*
 * Static file helpers that resolve the external root, app, DCIM, image-cache, disk-cache and video
 * folders, creating them when missing. They also save and load bitmaps, write and read text and
 * bytes, delete files and folder trees, measure folder sizes, and map a Uri to a path. The folder
 * getters build on getExternalStorageRoot or isExternalStorageMounted, and the delete helpers call
 * one another recursively. No state is kept between calls. Several methods catch failures and
 * return null, false or an empty string instead of throwing.
 */
package com.dy.live.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.apache.http.util.EncodingUtils;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;

public class FileUtil {

    private static final String TAG = "FileUtil";

    public static String getExternalStorageRoot() {
        final String cacheDir;

        // When external storage is not mounted, the download cache directory is used instead.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            cacheDir = Environment.getExternalStorageDirectory().toString();
        else
            cacheDir = Environment.getDownloadCacheDirectory().toString();
        return cacheDir;
    }

    public static String getAppStorageDir() {
        String cacheDir = getExternalStorageRoot();
        // The returned path has no trailing separator; the folder is created on demand.
        cacheDir += File.separator
                + SoraApplication.getInstance().getPackageName();
        File cDir = new File(cacheDir);
        if (!cDir.exists()) {
            cDir.mkdirs();
        }
        return cacheDir;
    }

    public static String getPackageStorageDir(Context ctx) {
        String cacheDir = getExternalStorageRoot();
        // Same as getAppStorageDir, but the package name comes from the given context.
        cacheDir += File.separator + ctx.getPackageName();
        File cDir = new File(cacheDir);
        if (!cDir.exists()) {
            cDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     *  Environment.DIRECTORY_DCIM + "/douyu/"
     */
    public static String getDcimDouyuDir(){
        // Ends in a separator, so callers can append a file name directly.
        String dcimPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        + File.separator
                        + "douyu" + File.separator;
        File file = new File(dcimPath);
        if(!file.exists()){
            boolean result = file.mkdirs();
            if(result){
                MasterLog.f(TAG, "make dir");
            }
        }
        return dcimPath;
    }

    /**
     * Whether sdcard exists.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Get image cache directory.
     */
    public static File getImageCacheDir(Context context) {
        File cacheDir;
        String dirName = File.separator + "douyu_img";
        // If external storage is not mounted, the context's internal cache folder is used; either
        // way the folder is named douyu_img.
        if (isExternalStorageMounted()) {
            cacheDir = new File(Environment.getExternalStorageDirectory(),
                    dirName);
        } else {
            cacheDir = new File(context.getCacheDir(), dirName);
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File saveBitmapToFile(Context ctx, Bitmap bitmap,
                                        String filename) {

        MasterLog.f("vsave", "saveBitmap2file filename  = " + filename);
        // Always PNG at quality 100, whatever extension filename has. The target File is returned
        // even when the stream could not be opened.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        FileOutputStream fos = null;
        File f = null;
        try {
            f = new File(getImageCacheDir(ctx), filename);
            // On FileNotFoundException nothing is written; the stream is closed in finally.
            fos = new FileOutputStream(f);
            bitmap.compress(format, 100, fos);
        } catch (FileNotFoundException e) {
            MasterLog.f("vsave", "saveBitmap2file error  = " + e.toString());
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f;
    }

    /**
     * Get such file from files directory, create it if it does not exists.
     */
    public static File getOrCreateFile(Context ctx, String fileName) {
        // Kept in the app's private files folder. An existing file is returned as is; null comes
        // back if creation returns false or throws.
        File file = new File(ctx.getFilesDir(), fileName);
        if (!file.exists()) {
            try {
                if (file.createNewFile())
                    return file;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return file;
    }

    // delete dir and files
    public static void deleteQuietly(String path) {
        // The folder is emptied first, because File.delete removes a directory only when it is
        // empty; then the path itself is deleted. Errors are printed, not thrown.
        try {
            deleteDirectoryContents(path);
            String pathFile = path.toString();
            File f = new File(pathFile);
            f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteDirectoryContents(String dirPath) {
        boolean delete = false;
        File dirPathFile = new File(dirPath);
        // A missing path returns false.
        if (dirPathFile == null || !dirPathFile.exists())
            return delete;
        if (dirPathFile.isDirectory()) {
            String[] fileList = dirPathFile.list();
            for (int i = 0; i < fileList.length; i++) {
                File file;
                // Avoids a doubled separator when dirPath already ends in one.
                if (dirPath.endsWith(File.separator))
                    file = new File(dirPath + fileList[i]);
                else
                    file = new File(dirPath + File.separator + fileList[i]);
                // delete sub file
                if (file.isFile())
                    file.delete();
                // recursively delete
                if (file.isDirectory()) {
                    // A subfolder is emptied, then handed to deleteQuietly, which empties it again
                    // and deletes it.
                    deleteDirectoryContents(dirPath + File.separator
                            + fileList[i]);
                    deleteQuietly(dirPath + File.separator + fileList[i]);
                    delete = true;
                }
            }
        }
        // True only if at least one subfolder was met; plain file deletions do not affect the
        // result.
        return delete;
    }

    public static long getFolderSize(File folder) {
        long folderSize = 0;
        if (folder == null || !folder.isDirectory())
            return 0;
        File[] filelist = folder.listFiles();
        // Each entry adds its length; a subfolder also adds its own contents recursively.
        for (File file : filelist) {
            if (file.isFile()) {
                folderSize += file.length();
            } else if (file.isDirectory()) {
                folderSize += file.length();
                folderSize += getFolderSize(file);
            }
        }
        return folderSize;
    }

    public static String formatSizeMb(long size) {

        String result = "";
        double base = 1024 * 1024;
        DecimalFormat fnum = new DecimalFormat("0.00");
        // Divides by 1024*1024 with two decimals. Example: 1572864 bytes gives 1.50MB.
        result = fnum.format((size + 0.0) / base) + "MB";
        return result;
    }

    // 删除文件或文件夹
    public static boolean deletePath(String filePath) {

        boolean result = false;

        File file = new File(filePath);

        // A missing path returns false; files and folders each go to their own helper.
        if (!file.exists()) {
            return result;
        }

        if (file.isFile()) {
            return deleteFile(filePath);
        } else {
            return deleteDirectory(filePath);
        }

    }

    public static boolean deleteFile(String fileName) {
        boolean result = false;
        File file = new File(fileName);
        // Returns true once File.delete has been called, whatever it returned.
        if (file.isFile() && file.exists()) {
            file.delete();
            result = true;
        }
        return result;
    }

    public static boolean deleteDirectory(String filePath) {
        boolean result = false;
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File filePathStr = new File(filePath);
        if (!filePathStr.exists() || !filePathStr.isDirectory()) {
            return result;
        }
        File[] files = filePathStr.listFiles();
        // an empty directory is deleted as well
        result = true;
        // Stops at the first child that fails and then keeps the folder. The folder itself is
        // deleted only when every child succeeded.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                result = deleteFile(files[i].getAbsolutePath());
                if (!result) {
                    break;
                }
            } else {
                result = deleteDirectory(files[i].getAbsolutePath());
                if (!result) {
                    break;
                }
            }
        }

        if (result) {
            result = filePathStr.delete();

        }
        return result;
    }

    /**
     * 加载本地图片
     */
    public static Bitmap loadBitmap(String fileName, int type) {
        // A local copy under DisPlayUtil.getLocalImageDir(type) is preferred; otherwise the same
        // name is read from that type's assets folder. Any failure, including a missing asset,
        // gives null.
        String sdCardPath = DisPlayUtil.getLocalImageDir(type) + File.separator
                + fileName;
        Bitmap bitmap = null;

        try {
            File file = new File(sdCardPath);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(sdCardPath);
            } else {
                String assetPath = DisPlayUtil.getAssetImageDir(type)
                        + File.separator + fileName;
                AssetManager assetManager = SoraApplication.getInstance().getAssets();
                InputStream is = assetManager.open(assetPath);
                bitmap = BitmapFactory.decodeStream(is);
            }

        } catch (Exception e) {

        }

        return bitmap;
    }

    /**
     * write string to file
     */
    public static boolean writeStringToFile(String filePath, String fileName,
                                            String text) {
        boolean result = false;
        // Writes only while external storage is mounted; otherwise it returns false without
        // touching the disk.
        String storageState = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)
                ? Environment.MEDIA_MOUNTED : null;
        if (storageState != null) {
            String content = text;
            FileOutputStream fileOutputStream = null;
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // fileName is appended directly, so filePath must end in a separator.
                fileOutputStream = new FileOutputStream(filePath
                        + fileName);
                // getBytes uses the platform default charset.
                fileOutputStream.write(content.getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }



    /**
     * 读取文件全部内容为byte[]
     */
    public static byte[] readFileBytes(File file) throws IOException {
        byte[] buffer = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            // available() is taken as the whole length and filled by a single read. Any error
            // gives null instead of an IOException.
            int length = fis.available();

            buffer = new byte[length];

            fis.read(buffer);

            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
        }

        return buffer;
    }

    /**
     * 读取assets中的文件全部内容为String
     */
    public static String readAssetAsString(Context context, String filePath) {
        String res = "";
        try {
            // The whole asset is read into one buffer and decoded as UTF-8. On any error the empty
            // string is returned.
            InputStream in = context.getResources().getAssets().open(filePath);
            // get the size of stream
            int size = in.available();
            // read into the buffer
            byte[] buffer = new byte[size];
            in.read(buffer);
            // utf-8 charset
            res = EncodingUtils.getString(buffer, "UTF-8");
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 从content pro中获取文件的 实际路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri == null) {
            return filePath;
        }
        final String scheme = uri.getScheme();
        // file
        if (scheme == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // For content Uris, the MediaStore DATA column of the first row is read. It stays null
            // when the cursor is null or empty, or when the column is absent.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[] { MediaStore.Images.ImageColumns.DATA },
                    null, null, null);
            // cursor is not null and get file path
            if (cursor != null) {
                // 从游标中获取真实地址
                if (cursor.moveToFirst()) {
                    int columnindex = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnindex > -1) {
                        filePath = cursor.getString(columnindex);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }
    
    /**
     * 取文件名称
     */
    public static String getFileName(String filepath) {
    	String fileName = "";
    	// Returns the text after the last slash, so "a/b.png" gives "b.png". With no slash, or
    	// with a trailing slash, it returns an empty string.
    	int index = filepath.lastIndexOf("/");
    	
    	if(index != -1){
    		fileName = filepath.substring(index + 1);
    	}
    	
    	
    	return fileName;
    }

    /** The app's disk cache: the external cache folder when there is one, else the internal one. */
    public static File getDiskCacheDir(Context context) {
        // getExternalCacheDir can return null, which also falls back to the internal cache.
        File dir = isExternalStorageMounted() ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }

    /** The folder that recorded videos are written to, ending in a separator: callers append a file name. */
    public static String getVideoDir() {
        // getAppStorageDir has no trailing separator, so one is added before the video folder
        // name.
        String dir = getAppStorageDir() + File.separator + "video" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /** Makes the parent folders of path and removes an older file there, ready to be written. */
    public static void prepareFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
    }

    /** A picture file as a Drawable, or null when it cannot be read. */
    public static Drawable getDrawableFromFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : new BitmapDrawable(SoraApplication.getInstance().getResources(), bitmap);
    }

    /** A picture by name (".png" is added to a name without extension), see loadBitmap. */
    public static Bitmap getBitmap(String name, int type) {
        // Example: "logo" becomes "logo.png", while "logo.jpg" is passed unchanged. Any dot
        // counts, so "a.b" gets nothing added.
        return loadBitmap(name.indexOf('.') < 0 ? name + ".png" : name, type);
    }
}
