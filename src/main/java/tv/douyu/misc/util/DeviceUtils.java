/*
 * Static helpers that answer questions about the running app and device: version and name strings,
 * screen size and density, network and SIM type, persisted device identifiers, soft-keyboard
 * control, and text dumps of CPU, build and network details. Apart from constants, no state is
 * kept in fields; each call queries system services, Build constants, files or SharedPreferences
 * afresh. The identifiers are the exception: they are created once and stored (in the device_info
 * preference file, a text file on external storage, or AppConfigManager) so later calls return the
 * same value. Many methods catch exceptions and fall back to "", 0, null or another sentinel
 * instead of throwing. Several helpers build on others: the version formatters on getAppVersion,
 * the density name on the density level, the tablet check on the large-screen check, and the short
 * caller-facing wrappers at the end on the older methods and the product list.
 */
package tv.douyu.misc.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dy.live.common.AppConfigManager;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.UUID;

import tv.douyu.base.SoraApplication;

public class DeviceUtils {

    /**
     * Preference file shared by the device UUID fallback in readDeviceUuid/saveDeviceUuid and by
     * the MD5 UUID in getOrCreateMd5Uuid; the two values live under different keys in the same
     * file.
     */
    private static final String DEVICE_PREFS_NAME = "device_info";

    private static final String DEVICE_UUID_KEY = "device_info_uuid";
    private static final String DEVICE_MD5_UUID_KEY = "device_md5_info_uuid";
    private final static String TAG = "DeviceUtils";

    /**
     * Returns the version name from DUtils, or "" if that call throws, so callers that parse the
     * result (getAppVersionCode, getFormattedAppVersion) get "" rather than an exception.
     */
    public static String getAppVersion(Context context) {
        String result = "";
        try {
            result = DUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resolves the human-readable app label through the package's ApplicationInfo; any failure in
     * the lookup yields "".
     */
    public static String getAppName(Context context) {
        String result = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            result = info.applicationInfo.loadLabel(manager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a number by deleting every dot from the version name, e.g. "1.10.2" becomes "1102"
     * and parses to 1102. A version with non-digit characters, or an empty one, fails to parse and
     * the exception is swallowed, leaving 0.
     */
    public static int getAppVersionCode(Context context) {
        int result = 0;
        try {
            String version = getAppVersion(context);
            result = Integer.parseInt(version.replace(".", ""));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Keeps the first dot and drops the rest, e.g. "1.2.3": firstIndex is 1, the head is "1." and
     * ".2.3" loses its dots to "23", giving "1.23". A version with no dot makes firstIndex -1,
     * substring(-1) throws, and "" is returned.
     */
    public static String getFormattedAppVersion(Context context) {
        String result = "";
        try {
            String version = getAppVersion(context);
            int firstIndex = version.indexOf(".");
            result = version.substring(0, firstIndex + 1) + version.substring(firstIndex).replace(".", "");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Same lookup as getInstalledVersionCode, but it logs the package name and prints the stack
     * trace on failure.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        MasterLog.g("cici3", "packageName: " + packageName);
        // -999 is returned only when the package lookup throws, for example when the package is
        // not installed.
        int result = -999;
        try {
            result = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Treats the device as a tablet only when both the physical diagonal reaches 6 inches and the
     * configuration reports at least a large screen layout, so a large-DPI phone with a big pixel
     * count alone does not qualify.
     */
    public static boolean isTablet(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // 屏幕宽度(像素)
        float width = displayMetrics.widthPixels;
        //屏幕高度(像素)
        float height = displayMetrics.heightPixels;


        //算出英寸
        //屏幕高度（英寸）
        double gaoyingcun = height / displayMetrics.ydpi;
        //屏幕宽度（英寸）
        double kuanyingcun = width / displayMetrics.xdpi;


        //勾股定理
        double mPhoneSize = Math.sqrt(Math.pow(gaoyingcun, 2) + Math.pow(kuanyingcun, 2));

        MasterLog.c("ZC_", "[isTablet] screenInches:" + mPhoneSize);
        // Both conditions are needed: the diagonal comes from pixel counts and dpi, while
        // isLargeScreen uses the system's own size bucket.
        return mPhoneSize >= 6 && isLargeScreen(context);
    }

    /**
     * Computes the diagonal in inches as sqrt((w/xdpi)^2 + (h/ydpi)^2) and rounds it to one
     * decimal. Example: 1080x1920 at 440 dpi gives 2.45 and 4.36 inches, about 5.007, returned as
     * 5.0.
     */
    public static double getScreenInches(Context context) {
        double gwidth = 0;
        double ghigh = 0;
        double size = 0;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        gwidth = Math.pow(width / dm.xdpi, 2.0);
        ghigh = Math.pow(height / dm.ydpi, 2.0);

        size = Math.sqrt(gwidth + ghigh);

        // The pattern formats to one decimal place, so the value goes through text and is parsed
        // back by NumberUtils.parseDoubleSafe instead of being rounded numerically.
        DecimalFormat df = new DecimalFormat("0.0 ");
        String result = df.format(size);

        return NumberUtils.parseDoubleSafe(result);
    }

    public static boolean isLargeScreen(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // The mask isolates the size bits of screenLayout; large and xlarge both pass the >=
        // comparison, while small, normal and undefined do not.
        int screenLayout = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Maps the active network to "WIFI", "2G", "3G" or "4G", and to the literal text "null" when
     * there is no active network. Mobile subtypes not listed in the switch, and connection types
     * that are neither WiFi nor mobile, leave the result as "".
     */
    public static String getNetworkType(Context context) {
        String result = "";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            result = "null"; //没有网络，为了跟网络等级区分，等级都是1、2、3、4
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            result = "WIFI";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int type = info.getSubtype();
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    result = "2G";
                    break;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    result = "3G";
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    result = "4G";
                    break;
            }
        }

        return result;
    }

    /**
     * Unlike getNetworkType, this requires the network to be connected and returns the platform's
     * own type name, or "" otherwise.
     */
    public static String getNetworkTypeName(Context context) {
      NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      return (info != null && info.isConnected()) ? info.getTypeName() : "";
    }

    /**
     * Numeric counterpart of getNetworkType: "0" for no network, "1" for WiFi, "2"/"3"/"4" for the
     * listed mobile subtypes. Unlisted subtypes and other connection types keep the initial "0",
     * so they are indistinguishable from no network.
     */
    public static String getNetworkTypeCode(Context context) {
        String result = "0";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            result = "0"; //没有网络，为了跟网络等级区分，等级都是1、2、3、4
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            result = "1";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int type = info.getSubtype();
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    result = "2";
                    break;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    result = "3";
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    result = "4";
                    break;
            }
        }

        return result;
    }

    /**
     * Compares the SIM operator code against fixed strings and returns 1, 2 or 3; two codes share
     * type 1. A null operator, an empty string or any unlisted code returns 0.
     */
    public static int getSimCarrierType(Context context) {
        int type = 0;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();

        if (operator == null) {
            type = 0;
        } else if (operator.equals("46000")
                || operator.equals("46002")) {
            type = 1;
        } else if (operator.equals("46001")) {
            type = 2;
        } else if (operator.equals("46003")) {
            type = 3;
        }

        return type;
    }

    /**
     * Reads the UUID from deviceid.txt in the external storage root when storage is mounted,
     * otherwise from the preference file. Lines are concatenated without separators. A mounted
     * card without the file, or any exception, returns "".
     */
    public static String readDeviceUuid(Context context) {
        StringBuffer sb = new StringBuffer();
        String result = "";

        try {
            String state = Environment.getExternalStorageState();
            // The branch mirrors saveDeviceUuid: a value saved while storage was mounted is read
            // back only while it is mounted again, since each branch consults a single store.
            if(state.equals(Environment.MEDIA_MOUNTED))  {
                File sdCardDir = Environment.getExternalStorageDirectory();
                File destFile = new File(sdCardDir.getCanonicalPath() + "/deviceid.txt");
                MasterLog.c("SDC", "sdcard exist read from");
                if (destFile.exists()) {
                    FileInputStream fis = new FileInputStream(destFile);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                    String str = null;
                    while ((str = reader.readLine()) != null) {
                        sb.append(str);
                    }
                    fis.close();
                    result = sb.toString();
                } else {
                    MasterLog.c("SDC", "file doesnot exist");
                }
            } else {
                //read from shared preference.
                SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS_NAME, 0);
                MasterLog.c("SDC", "sdk not exist read from sp xmlfile");
                result = prefs.getString(DEVICE_UUID_KEY, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Writes the UUID to exactly one place chosen by the current storage state, overwriting
     * deviceid.txt or the preference entry; errors are printed and otherwise ignored.
     */
    public static void saveDeviceUuid(Context context, String uuid) {
        try {
            String state = Environment.getExternalStorageState();
            if(state.equals(Environment.MEDIA_MOUNTED))  {
                File sdCardDir = Environment.getExternalStorageDirectory();
                FileOutputStream fos = new FileOutputStream(sdCardDir.getCanonicalPath() + "/deviceid.txt");
                fos.write(uuid.getBytes());
                fos.close();
            } else {
                //save file to shared preference.
                SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS_NAME, 0);
                // commit() writes synchronously, so the value is on disk before the method
                // returns.
                prefs.edit().putString(DEVICE_UUID_KEY, uuid).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the MD5 identifier on first use from a new RandomGUID and stores it; every later
     * call finds the stored value and returns it unchanged. An empty stored string counts as
     * missing and is regenerated.
     */
    public static String getOrCreateMd5Uuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS_NAME, 0);
        String result = prefs.getString(DEVICE_MD5_UUID_KEY, "");
        if (TextUtils.isEmpty(result)) {
            RandomGUID guid = new RandomGUID();
            result = guid.md5Value;
            prefs.edit().putString(DEVICE_MD5_UUID_KEY, result).commit();
        }

        return result;
    }

    /**
     * Build.PRODUCT values matched exactly (case-sensitive) by isListedProduct; the wrappers at
     * the end turn a match into disabled features.
     */
    private static String[] PRODUCT_LIST = { "Coolpad5216S", };

    public static boolean isListedProduct() {
        boolean result = false;
        String product = Build.PRODUCT;
        for (int i = 0; i < PRODUCT_LIST.length; i++){
            if (PRODUCT_LIST[i].equals(product)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Buckets densityDpi into three levels: up to DENSITY_HIGH (240) is 1, exactly DENSITY_XHIGH
     * (320) is 2, everything else is 3. Values between the two, such as 280, therefore land in
     * level 3 alongside xxhdpi.
     */
    public static int getDensityLevel(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int dntLevel;

        if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            dntLevel = 1;
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            dntLevel = 2;
        } else {
            dntLevel = 3;
        }

        return dntLevel;
    }

    /**
     * Translates getDensityLevel into "low", "middle" or "high"; any other level also yields
     * "high".
     */
    public static String getDensityName(Context context) {
        String dntName = "";

        switch (getDensityLevel(context)) {
            case 1:
                dntName = "low";
                break;

            case 2:
                dntName = "middle";
                break;

            case 3:
                dntName = "high";
                break;

            default:
                dntName = "high";
                break;
        }

        return dntName;
    }


    /**
     * 得到屏幕宽度
     *
     * @param context
     */
    public static int getScreenWidth(Context context) {
        // The branch depends on API level: 14–16 call the raw width through reflection, 17 and up
        // use getRealMetrics, and older versions fall back to the app's display metrics. Both
        // newer paths report the full display including system bars; a failing reflective or
        // real-metrics call leaves 0.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int widthPixels = 0;
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                // Reflection is used because getRawWidth is not part of the public API on these
                // versions; invoke returns an Integer that is unboxed here.
                widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(wm.getDefaultDisplay());
            }
            catch (Exception ignored) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(metrics);
                widthPixels = metrics.widthPixels;

            }
            catch (Exception ignored) {
            }
        } else {
            widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        }
        return widthPixels;
    }




    /**
     * 得到屏幕高度
     *
     * @param context
     */
    @SuppressLint("NewApi")
    public static int getScreenHeight(Context context) {
        // Height twin of getScreenWidth with the same API-level branches and the same 0 result
        // when the reflective or real-metrics call throws.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int heightPixels = 0;
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(wm.getDefaultDisplay());
            }
            catch (Exception ignored) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(metrics);
                heightPixels = metrics.heightPixels;

            }
            catch (Exception ignored) {
            }
        } else {
            heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        }
        return heightPixels;
    }


    /**
     * 根据当前activity获取statusBar高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // Uses the top of the window's visible frame, which sits just below the status bar. When
        // that top is 0 it falls back to the system dimension read by getSystemStatusBarHeight.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if(statusBarHeight == 0){
            statusBarHeight = getSystemStatusBarHeight(activity.getBaseContext());
        }
        MasterLog.c("ZC_", "[getStatusHeight1] " + statusBarHeight);

        return statusBarHeight;
    }

    /**
     * 获得状态栏的高度
     *
     * @param context
     */
    public static int getSystemStatusBarHeight(Context context) {
        // Reads the resource id of status_bar_height from the internal R$dimen class by
        // reflection, then converts that dimension to pixels with the app's resources. Any of the
        // caught reflection or parsing failures leaves 0.
        int statusHeight = 0;
        try {
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            // The field value is the integer resource id; it is turned into a string and parsed
            // back before being resolved as a dimension.
            int resId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
            statusHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }
        MasterLog.c("ZC_","[getStatusHeight2] " + statusHeight);

        return statusHeight;
    }

    /**
     * 获取虚拟按键的高度
     *
     * @param context
     */
    public static int getVirtualKeysHeight(Context context) {
        // Resolves three navigation-bar dimensions from R$dimen by reflection, but the result is
        // the navigation_bar_width value; the two heights are read only for the log line. The
        // result is 0 when soft keys are absent, when the API level is below 19, or when any
        // reflective step throws before the width is stored.
        int navigationBarWidth = 0;
        int barHeight = 0;
        int barHeightLandscape = 0;
        Class<?> c;
        Object obj;
        Field field;
        int id = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("navigation_bar_width");
            id = Integer.parseInt
                    (field.get(obj).toString());
            int width = context.getResources().getDimensionPixelSize(id);

            field = c.getField("navigation_bar_height");
            id = Integer.parseInt(field.get(obj).toString());
            barHeight = context.getResources().getDimensionPixelSize(id);

            field = c.getField("navigation_bar_height_landscape");
            id = Integer.parseInt(field.get(obj).toString());
            barHeightLandscape = context.getResources().getDimensionPixelSize(id);

            // the width is only kept once all three dimensions were resolved
            navigationBarWidth = width;
            MasterLog.c("ZC_","[getVirtualKeys] statusWidth:" + navigationBarWidth + ",barHeight:" + barHeight + ",barHeightLandscape:" + barHeightLandscape);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // Devices with a permanent menu key are treated as having no on-screen keys, so the width
        // is discarded.
        if (!hasSoftKeys(context)) {
            navigationBarWidth = 0;
        }
        int height = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            height = navigationBarWidth;
        }
        MasterLog.c("ZC_","[getVirtualKeys] " + height);
        return height;
    }

    /**
     * 判断是否有底部虚拟按键
     *
     * @param context
     */
    public static boolean hasSoftKeys(Context context) {
        // On API 14 and later, the absence of a hardware menu key is taken as the presence of
        // on-screen keys; below 14 the answer is always false.
        boolean hasSoftwareKeys = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            hasSoftwareKeys = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }

        return hasSoftwareKeys;
    }

    /**
     * API 11 and below return 0 without touching the decor view.
     */
    public static int getSystemUiVisibility2(Activity activity) {
        if (Build.VERSION.SDK_INT <= 11) {
            return 0;
        } else {
            return activity.getWindow().getDecorView().getSystemUiVisibility();
        }
    }

    /**
     * 强制显示键盘
     *
     * @param activity
     */
    public static void showKeyboard(Context activity) {
        // The caller must pass an Activity; the null check guards only a null argument, since
        // casting null succeeds.
        Activity at = (Activity) activity;
        if (at != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) at.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Uses the token of the focused view, so a view must hold focus when this runs.
            inputMethodManager.showSoftInputFromInputMethod(at.getCurrentFocus().getWindowToken(), 0);

            // toggleSoftInput flips the current keyboard state, so calling this while the keyboard
            // is already shown hides it.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 键盘隐藏
     *
     * @param context
     */
    public static void hideActivityKeyboard(Context context) {
        // Hides the keyboard only when the input method is active and some view has focus, whose
        // window token is needed for the hide call; otherwise it does nothing.
        Activity mActivity = (Activity) context;
        if (mActivity != null) {
            InputMethodManager imeManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imeManager.isActive() && mActivity.getCurrentFocus() != null) {
                imeManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Focuses the field first so the input method has a target, then asks for an implicit show; a
     * null field is ignored.
     */
    public static void showSoftInput2(Context context, EditText editText) {
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager imManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 软键盘显示
     *
     * @param context
     * @param button
     */
    public static void showSoftInputForButton(Context context, RadioButton button) {
        // A radio button is not normally focusable in touch mode, so both flags are set before
        // focus is requested; the keyboard is shown only if the second requestFocus reports
        // success.
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        button.requestFocus();
        if (button.requestFocus()) {
            InputMethodManager imManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            imManager.showSoftInput(button, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Null-safe on both arguments; after hiding, the field also loses focus so the caret and focus
     * highlight go away.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        MasterLog.f("testhh", "hideKeyboard");
        if (context != null && editText != null) {
            MasterLog.f("testhh", "hideKeyboard 111");
            InputMethodManager imManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.clearFocus();
        }
    }

    public static String getSimSerialNumber2(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber();
    }

    public static String getSubscriberId2(Context context) {
        TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return mTm.getSubscriberId();
    }

    public static String getDeviceId2(Context context) {
        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Returns the text "null" when there is no connection info, not a null reference; otherwise
     * whatever the platform reports as the MAC address.
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? "null" : wifiInfo.getMacAddress();
    }

    /**
     * Logs several Build fields for diagnostics, then returns the model with spaces replaced by
     * underscores, e.g. "Model X 2" becomes "Model_X_2"; an empty or null model yields "".
     */
    public static String getModelName() {

        MasterLog.f("tag", "model:" + Build.MODEL
                + ",DEVICE:" + Build.DEVICE
                + ",HARDWARE:" + Build.HARDWARE
                + ",HOST:" + Build.HOST
                + ",TYPE:" + Build.TYPE
                + ",RELEASE:" + Build.VERSION.RELEASE
                + ",CODENAME:" + Build.VERSION.CODENAME
        );
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.replace(" ", "_");
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取wifi的ip
     *
     * @param context
     */
    public static String getWifiInfo(Context context) {
        // Builds a multi-line, human-readable dump of the DHCP addresses and the current WiFi IP
        // and MAC, logs it and returns it. Any exception, such as missing WiFi info, is logged and
        // null is returned.
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo di = wm.getDhcpInfo();
            WifiInfo wi = wm.getConnectionInfo();
            StringBuilder mBuilder = new StringBuilder();
            mBuilder.append("网络信息：");
            mBuilder.append("\nipAddress：").append(intToIp(di.ipAddress));
            mBuilder.append("\nnetmask：").append(intToIp(di.netmask));
            mBuilder.append("\ngateway：").append(intToIp(di.gateway));
            mBuilder.append("\nserverAddress：").append(intToIp(di.serverAddress));
            mBuilder.append("\ndns1：").append(intToIp(di.dns1));
            mBuilder.append("\ndns2：").append(intToIp(di.dns2));
            mBuilder.append("\n");
            mBuilder.append("Wifi信息：");
            mBuilder.append("\nIpAddress：").append(intToIp(wi.getIpAddress()));
            mBuilder.append("\nMacAddress：").append(wi.getMacAddress());
            MasterLog.g("wifiInfo", mBuilder.toString());
            return mBuilder.toString();
        } catch (Exception e) {
            MasterLog.g("wifiInfo", "wifiInfo failed: " + e.getMessage());
        }

        return null;
    }

    private static String intToIp(int address) {
        return (address & 0xFF) + "." + (0xFF & address >> 8) + "." + (0xFF & address >> 16) + "." + (0xFF & address >> 24);
    }

    // 获取Gprs的ip地址
    public static String getLocalIpAddress() {
        // Walks every network interface in enumeration order and returns the first IPv4 address
        // that is not loopback; this may be a WiFi or mobile address depending on which interface
        // comes first. No match, or an exception, yields null.
        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {

                Enumeration addresses = ((NetworkInterface) interfaces.nextElement()).getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) addresses.nextElement();
                    if ((!inetAddress.isLoopbackAddress()) && ((inetAddress instanceof Inet4Address))) {
                        MasterLog.g("gprsIP", "ipAddress: " + inetAddress.getHostAddress());
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            MasterLog.g("gprsIP", "ipAddress failed: " + e.getMessage());
        }

        return null;
    }

    /**
     * 是否竖屏
     */
    public static boolean isPortrait() {
        // Reads the application's configuration rather than an activity's; both this and
        // isLandscape return false for an undefined or square orientation.
        return SoraApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 是否横屏
     */
    public static boolean isLandscape() {
        return SoraApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @SuppressWarnings("deprecation")
    public static boolean isScreenOn2(Context context) {
        // Uses the deprecated PowerManager.isScreenOn, which reports whether the display is
        // interactive.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }
    /**
     * 复制字符到剪切板
     *
     * @param text
     */
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(Context context, String text) {
        // Uses the older text-only ClipboardManager API, so the clip carries no label or MIME
        // type.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
    }

    /**
     * The view's own context supplies the input method service, so no separate context is needed;
     * flag 0 requests a normal show.
     */
    public static void showSoftInputForView(@NonNull View view){
        InputMethodManager imManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imManager.showSoftInput(view, 0);
    }

    public static void hideSoftInputForView(@NonNull View view){
        InputMethodManager imManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Format is height first, then width, e.g. "1920*1080" on a portrait phone; both come from the
     * full-display measurements of getScreenHeight/getScreenWidth.
     */
    public static String getScreenResolution(){
        SoraApplication instance = SoraApplication.getInstance();
        int screenHeight = getScreenHeight(instance);
        int screenWidth = getScreenWidth(instance);
        return screenHeight + "*" + screenWidth;
    }


    /**
     * Appends every line of /proc/cpuinfo, then the max frequency of cpu0, each line followed by a
     * newline. If either read fails with an IOException, whatever was collected so far is still
     * logged and returned.
     */
    public static String getCpuInfo() {
        StringBuilder info = new StringBuilder();
        info.append("CPU_INFO:");
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                info.append(line).append("\n");
            }
            br.close();
            // 获取CPU最大频率
            br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            while ((line = br.readLine()) != null) {
                info.append(line).append("\n");
            }
            br.close();
        } catch (IOException e) {
            MasterLog.f(TAG, "CPU_INFO an error occured when collect crash info" + e.getMessage());
            e.printStackTrace();
        }
        MasterLog.c(info.toString());
        return info.toString();
    }

    /**
     * Concatenates the reflective dump of all static fields of Build and Build.VERSION under a
     * "BUILD_INFO:" prefix.
     */
    public static String getBuildInfo(){
        StringBuilder info = new StringBuilder();
        info.append("BUILD_INFO:");
        info.append(dumpStaticFields(Build.class));
        info.append(dumpStaticFields(Build.VERSION.class));
        MasterLog.c(info.toString());
        return info.toString();
    }



    /**
     * For each declared field, appends " name:" and then the value plus a newline. A field whose
     * value is null, or that cannot be read, throws inside the loop; the error is printed and the
     * entry is left as " name:" with no value or newline.
     */
    private static String dumpStaticFields(Class cls) {
        StringBuffer sb = new StringBuffer();
        sb.append("\nCLASSNAME:" + cls.getSimpleName());
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                sb.append(" " + field.getName() + ":");
                sb.append(field.get(null).toString() + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * Creates a random UUID on first use and stores it through AppConfigManager, so later calls
     * return the same value; an empty stored value counts as missing.
     */
    public static String getAppUuid() {
        String uuid = AppConfigManager.getInstance().getDeviceUuid();
        if(TextUtils.isEmpty(uuid)){
            uuid = UUID.randomUUID().toString();
            AppConfigManager.getInstance().setDeviceUuid(uuid);
        }
        return uuid;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     * @return The number of cores, or 1 if failed to get result
     */
    public static int getCpuCoreCount() {
        // Counts the entries in /sys/devices/system/cpu whose names pass CPU_CORE_FILTER. A null
        // listing throws a NullPointerException that is caught and gives 1, but a readable
        // directory with no matching entries gives 0. API 10 and below always return 1.
        int cores = 1;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                //Get directory containing CPU info
                File dir = new File("/sys/devices/system/cpu/");
                //Filter to only list the devices we care about
                File[] files = dir.listFiles(CPU_CORE_FILTER);
                //Return the number of cores (virtual CPU devices)
                cores = files.length;
            } catch(SecurityException | NullPointerException e) {
                cores = 1;
            }
        }
        return cores;
    }

    /**
     * 获取手机的总内存
     */
    public static long getTotalMemory() {
        // Converts MemoryInfo.totalMem from bytes to MiB with integer division, e.g. 3,221,225,472
        // bytes gives 3072. Below API 16 the field is unavailable and 0 is returned.
        long totalMemory = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) SoraApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            totalMemory = mi != null ? (mi.totalMem / 1024) / 1024 : 0;
        }
        return totalMemory;
    }


    /**
     * 是否是高端华为手机
     */
    public static boolean isHighEndHuaweiDevice() {
        // Requires more than three cores, more than 2047 MiB of memory (at least 2 GiB), and a
        // lowercased Build.BRAND equal to the fixed brand string; a device on API 16 or lower
        // reports 0 MiB and therefore fails.
        int cpuCorCount = DeviceUtils.getCpuCoreCount();
        long memory = DeviceUtils.getTotalMemory();
        return cpuCorCount > 3 && memory > 2047 && TextUtils.equals(Build.BRAND.toLowerCase(), "huawei");
    }





        //Private Class to display only CPU devices in the directory listing
        private static final FileFilter CPU_CORE_FILTER = new FileFilter() {
            // Accepts names made of "cpu" followed only by digits, such as "cpu0" or "cpu12";
            // "cpufreq" and "cpuidle" are rejected. A bare "cpu" is also accepted, because the
            // digit loop then runs zero times.
            @Override
            public boolean accept(File pathname) {
                //Accept filenames that are "cpu" followed only by digits
                String name = pathname.getName();
                if (name.startsWith("cpu")) {
                    for (int i = 3; i < name.length(); i++) {
                        if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }

        };

    /*
     * The names the callers use for the device helpers above.
     */

    /** The phone's device id ("" where it cannot be read). */
    public static String getDeviceId(Context context) {
        // Converts both a null id and any exception from the telephony call, such as a missing
        // permission, into "".
        try {
            String id = getDeviceId2(context);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Convenience overload that uses the application instance as the context.
     */
    public static String getDeviceId() {
        return getDeviceId(SoraApplication.getInstance());
    }

    /** The "User-Device" header value of the API services. */
    public static String getDeviceInfo(Context context) {
        // The context argument is not used; the value comes entirely from EncryptionUtil.
        return EncryptionUtil.buildUserDevice();
    }

    /**
     * Only exceptions are turned into ""; when WiFi has no connection info the result is still the
     * text "null" from getWifiMacAddress.
     */
    public static String getMacAddress(Context context) {
        try {
            return getWifiMacAddress(context);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsType() {
        return "android";
    }

    /** The version code of an installed app, -999 when it is not installed. */
    public static int getInstalledVersionCode(Context context, String packageName) {
        // Any lookup failure, not only a missing package, produces -999.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -999;
        }
    }

    /** Hides the soft keyboard of the activity (context must be one). */
    public static void hideSoftInput(Context context) {
        // hideActivityKeyboard casts its argument to Activity, so other context types are filtered
        // out here and the call silently does nothing for them.
        if (context instanceof Activity) {
            hideActivityKeyboard(context);
        }
    }

    /** Devices on the product list cannot afford danmu and gift animations. */
    public static boolean isDanmakuEnabled() {
        // Same check as isSupported: any device whose Build.PRODUCT is on PRODUCT_LIST gets false.
        return !isListedProduct();
    }

    public static boolean isSupported() {
        return !isListedProduct();
    }

    /** Hard decoding needs Android 4.1 (MediaCodec) and is off on the listed products. */
    public static boolean isHardDecodeUnsupported() {
        // True when either condition holds: an API level below 16, where MediaCodec-based decoding
        // is not available, or a listed product, regardless of API level.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || isListedProduct();
    }
}
