/*
 * Static helpers that read manifest meta-data and version values, get the signing certificate of
 * an APK file by reflecting on the platform's hidden package parser, and compute MD5 digests of
 * strings, single files and directory trees. getSignature is built on parsePackageInfo,
 * getFileMd5Hex on getFileDigest, and getDirFileMd5s on getFileMd5. Calls share no state apart
 * from the two version constants.
 */
package tv.douyu.plugintool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * Returned as-is by getVersionName; the installed package's versionName is never consulted.
     */
    private static final String VERSION_NAME = "2.4.2.1";
    /**
     * Added to the installed versionCode in getVersionCode, e.g. a versionCode of 5 is reported as
     * 10242005.
     */
    private static final int VERSION_CODE_OFFSET = 10242000;

    /**
     * Reads a manifest meta-data entry of the calling app's own package. Returns null when the
     * context is null, the name is empty or the lookup fails. Otherwise the value is turned into
     * text by concatenation, so an integer entry comes back as its digits and an absent key comes
     * back as the four-letter string null, not a null reference.
     */
    public static String getMetaDataValue(Context context, String name) {
        String value = null;
        if ((context != null) && (!TextUtils.isEmpty(name))) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if ((ai != null) && (ai.metaData != null)) {
                        value = "" + ai.metaData.get(name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Parses the APK file at apkPath rather than an installed package. Returns its first signing
     * certificate, or null when parsing fails or the archive carries no signatures.
     */
    public static Signature getSignature(Context context, String apkPath) {
        PackageInfo pkgInfo = parsePackageInfo(apkPath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        if ((pkgInfo != null) && (pkgInfo.signatures != null) && (pkgInfo.signatures.length > 0)) {
            return pkgInfo.signatures[0];
        }
        return null;
    }

    /**
     * Parses an APK file with android.content.pm.PackageParser through reflection, because that
     * class is hidden from the public SDK. A missing class, a method whose signature differs on
     * the running platform version, or an exception thrown inside the parser all end in the catch
     * block, which logs and returns null.
     */
    public static PackageInfo parsePackageInfo(String archiveFilePath, int flags) {
        try {
            Class pkgParserCls = Class.forName("android.content.pm.PackageParser");
            Class pkgCls = null;
            // The nested Package class is found by its binary name because the two method lookups
            // below need it as a parameter type.
            for (Class inClass : pkgParserCls.getDeclaredClasses()) {
                if (0 == inClass.getName().compareTo("android.content.pm.PackageParser$Package")) {
                    pkgCls = inClass;
                    break;
                }
            }
            Constructor pkgParserCt = pkgParserCls.getConstructor(new Class[] { String.class });
            Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod(
                    "parsePackage",
                    new Class[] {
                            File.class, String.class,
                            DisplayMetrics.class, Integer.TYPE
                    }
            );
            Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod(
                    "collectCertificates",
                    new Class[] { pkgCls, Integer.TYPE }
            );
            Method pkgParser_generatePackageInfoMtd = pkgParserCls.getDeclaredMethod(
                    "generatePackageInfo",
                    new Class[] { pkgCls, int[].class, Integer.TYPE, Long.TYPE, Long.TYPE }
            );
            // setAccessible lets the reflective calls reach these members even when they are not
            // public.
            pkgParserCt.setAccessible(true);
            pkgParser_parsePackageMtd.setAccessible(true);
            pkgParser_collectCertificatesMtd.setAccessible(true);
            pkgParser_generatePackageInfoMtd.setAccessible(true);

            Object pkgParser = pkgParserCt.newInstance(new Object[] { archiveFilePath });
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            // The parser always gets flags 0; the caller's flags only decide whether certificates
            // are collected and what generatePackageInfo fills in.
            Object pkg = pkgParser_parsePackageMtd.invoke(pkgParser,
                    new Object[] { new File(archiveFilePath), archiveFilePath,
                            metrics, Integer.valueOf(0) });
            if (pkg == null) {
                return null;
            }
            // Certificates must be collected on the parsed package before generatePackageInfo
            // runs, or PackageInfo.signatures stays empty even when GET_SIGNATURES is requested.
            if ((flags & PackageManager.GET_SIGNATURES) != 0) {
                pkgParser_collectCertificatesMtd.invoke(pkgParser,
                        new Object[] { pkg, Integer.valueOf(0) });
            }

            // The receiver is null, so generatePackageInfo must be static; gids are passed as null
            // and both timestamps as 0.
            PackageInfo info = (PackageInfo) pkgParser_generatePackageInfoMtd.invoke(null,
                    new Object[] { pkg, null, flags, Long.valueOf(0L), Long.valueOf(0L) });
            return info;
        } catch (Exception e) {
            Log.e("Signature Monitor",
                    "android.content.pm.PackageParser reflection failed: " + e.toString());
        }
        return null;
    }

    /**
     * Joins contents with no separator, hashes the result, then hashes the secret prefixed to that
     * hash: MD5(secret + MD5(a + b + ...)). A null element is appended as the text null, and an
     * empty contents array hashes the empty concatenation.
     */
    public static String signedMd5(String secret, String... contents) {

        String string = "";
        for (String content : contents) {
            string = string + content;
        }

        return MD5.getMD5(secret + MD5.getMD5(String.valueOf(string)));
    }

    /**
     * Hashes the concatenation with no separator, so ("ab", "c") and ("a", "bc") give the same
     * digest.
     */
    public static String concatMd5(String... contents) {

        String string = "";
        for (String content : contents) {
            string = string + content;
        }

        return MD5.getMD5(String.valueOf(string));
    }

    public static String getVersionName(final Context context) {

        return VERSION_NAME;
    }

    // Return 0 if version code is not found
    public static int getVersionCode(final Context context) {

        // Only NameNotFoundException maps to 0; a null context is not checked and fails with
        // NullPointerException.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode + VERSION_CODE_OFFSET;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return 0;
        }
    }

    /**
     * 获取文件MD5值
     */
    public static String getFileMd5(File file) {

        // Directories and missing paths give null, and getDirFileMd5s relies on this to skip
        // entries that are not regular files.
        if (!file.isFile()) {
            return null;
        }

        String ret = null;
        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // BigInteger with signum 1 reads the digest as unsigned, and %032x pads with leading
            // zeros, so a digest whose first byte is 0x00 still yields 32 hex characters.
            ret = String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            // Any I/O or digest failure is only logged, and the method returns null just as it
            // does for a non-file.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取文件MD5值
     */
    public static byte[] getFileDigest(String path) throws Exception {

        // Unlike getFileMd5, failures propagate to the caller, and the raw 16-byte digest is
        // returned instead of hex text.
        InputStream is = new FileInputStream(path);
        byte[] buffer = new byte[1024];
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        int numRead = 0;
        while ((numRead = is.read(buffer)) > 0) {
            md5.update(buffer, 0, numRead);
        }

        is.close();
        return md5.digest();
    }

    public static String getFileMd5Hex(String path) throws Exception {

        byte[] b = getFileDigest(path);
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 255 turns the signed byte into 0..255. Adding 256 forces a three-digit
            // base-16 value, and cutting its leading 1 keeps any leading zero: byte 0x0a gives
            // 266, "10a", then "0a"; byte -1 gives 255, 511, "1ff", then "ff".
            int temp = b[i] & 255;
            String s = Integer.toString(temp + 256, 16).substring(1);
            ret = ret + s;
        }
        return ret;
    }

    /**
     * 获取目录下文件MD5值
     */
    public static Map<String, String> getDirFileMd5s(File rootFile, boolean recursive) {

        // Returns null only for a non-directory root; recursive calls always pass directories, so
        // putAll never receives null.
        if (!rootFile.isDirectory()) {
            return null;
        }

        // Keys are the paths File.getPath returns, so files with the same name in different
        // subdirectories stay distinct.
        Map<String, String> map = new HashMap<String, String>();
        File[] files = rootFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // When recursive is false a subdirectory falls into the else branch, where getFileMd5
            // returns null and the entry is left out.
            if (file.isDirectory() && recursive) {
                map.putAll(getDirFileMd5s(file, recursive));
            } else {
                String md5 = getFileMd5(file);
                if (md5 != null) {
                    map.put(file.getPath(), md5);
                }
            }
        }

        return map;
    }
}
