/*
 * Groups runtime permissions under request codes, checks whether a group is granted, asks the
 * system for the missing ones, and shows dialogs that lead to the app's settings page.
 * getPermissionsForRequest is the one place that maps a code to its array. Both check-and-request
 * methods look the code up, test it with hasPermissions and, only if something is missing, request
 * the whole array under that same code, so the platform's result callback can be matched by it.
 * allGranted reads the grant array from that callback. The two dialog methods differ in whether a
 * button also finishes the activity and releases the application's managers.
 */
package tv.douyu.misc.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;

/**
 * 申请权限以及弹框提示 公共类
 */
public class PermissionUtils {
    /**
     * Short aliases of the platform permission names, used to build the groups below.
     */
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
    public static final String WRITE_SETTINGS = Manifest.permission.WRITE_SETTINGS;


    /**
     * 通话状态，读写文件
     */
    public static final int REQUEST_CODE_PHONE_STORAGE = 11;
    /**
     * Each code selects a group in getPermissionsForRequest and comes back unchanged in the result
     * callback; REQUEST_CODE_OTHER maps to no group.
     */
    public static final int REQUEST_CODE_CAMERA = 12;
    public static final int REQUEST_CODE_MEDIA = 13;
    public static final int REQUEST_CODE_MEDIA_ALT = 14;
    public static final int REQUEST_CODE_LOCATION = 15;
    public static final int REQUEST_CODE_SETTINGS = 16;
    public static final int REQUEST_CODE_OTHER = 17;



    private static final String TAG =PermissionUtils.class.getSimpleName();


    /**
     * 读取手机状态和读写文件
     */
    public static final String[] PHONE_STORAGE_PERMISSIONS = new String[]{
            READ_PHONE_STATE,
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE};

    public static final String[] CAMERA_PERMISSIONS = new String[]{
            CAMERA};

    /**
     * Shared by REQUEST_CODE_MEDIA and REQUEST_CODE_MEDIA_ALT, which differ only in the code the
     * result carries; it holds location as well as camera and microphone.
     */
    public static final String[] MEDIA_PERMISSIONS = new String[]{
            CAMERA,
            RECORD_AUDIO,
            ACCESS_FINE_LOCATION,
            ACCESS_COARSE_LOCATION};

    public static final String[] LOCATION_PERMISSIONS = new String[]{
            ACCESS_FINE_LOCATION,
            ACCESS_COARSE_LOCATION};

    /**
     * WRITE_SETTINGS is not a runtime grant; hasPermissions tests it through
     * Settings.System.canWrite instead.
     */
    public static final String[] SETTINGS_PERMISSIONS = new String[]{
            WRITE_SETTINGS};

    public static String[] getPermissionsForRequest(int requestCode) {
        String[] permissionsForRequest = null;
        // Unknown codes and REQUEST_CODE_OTHER leave the result null, which both check methods
        // treat as nothing to ask for. The array returned is the shared static one.
        switch (requestCode) {
            case REQUEST_CODE_PHONE_STORAGE:
                permissionsForRequest = PHONE_STORAGE_PERMISSIONS;
                break;
            case REQUEST_CODE_CAMERA:
                permissionsForRequest = CAMERA_PERMISSIONS;
                break;
            case REQUEST_CODE_MEDIA:
                permissionsForRequest = MEDIA_PERMISSIONS;
                break;
            case REQUEST_CODE_MEDIA_ALT:
                permissionsForRequest = MEDIA_PERMISSIONS;
                break;
            case REQUEST_CODE_LOCATION:
                permissionsForRequest = LOCATION_PERMISSIONS;
                break;
            case REQUEST_CODE_SETTINGS:
                permissionsForRequest = SETTINGS_PERMISSIONS;
                break;
            case REQUEST_CODE_OTHER:

                break;
        }
        return permissionsForRequest;
    }

    /**
     * This method checks the permission.
     *
     * @param context     上下文信息
     * @param permissions 申请的权限列表
     * @return 是否有权限
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Before API 23 permissions are granted at install, so the method returns true without
        // looking at the array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // A null context or a null entry is skipped and counts as granted. For {CAMERA,
                // WRITE_SETTINGS} with the camera granted but canWrite false, the second entry
                // makes the result false.
                if (context != null && permission != null && (WRITE_SETTINGS.equals(permission)
                        ? !Settings.System.canWrite(context)
                        : ContextCompat.checkSelfPermission(context,
                        permission) != PackageManager.PERMISSION_GRANTED)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * for Activity Call back
     */
    public static boolean checkAndRequestPermissions(Activity activity, int requestCode) {
        final String[] permissionsForRequest = getPermissionsForRequest(requestCode);
        if (permissionsForRequest != null && permissionsForRequest.length != 0) {
            boolean granted = (hasPermissions(activity, permissionsForRequest));
            if (!granted) {
                // The request runs asynchronously. The false returned reflects the state before
                // the user answers, and the answer reaches the activity's
                // onRequestPermissionsResult with this requestCode.
                ActivityCompat.requestPermissions(activity, permissionsForRequest, requestCode);
            }
            return granted;
        }
        // A code with no group counts as granted.
        return true;
    }

    /**
     * for Fragment Call back
     */
    public static boolean checkAndRequestFragmentPermissions(Fragment fragment, int requestCode) {
        final String[] permissionsForRequest = getPermissionsForRequest(requestCode);
        if (permissionsForRequest != null && permissionsForRequest.length != 0) {
            // A detached fragment has no context; hasPermissions then skips every entry and
            // reports true, so no request is made.
            boolean granted = (hasPermissions(fragment.getContext(), permissionsForRequest));
            if (!granted) {
                // Requesting through the fragment sends the answer to the fragment's own
                // onRequestPermissionsResult rather than the activity's.
                fragment.requestPermissions(permissionsForRequest, requestCode);
            }
            return granted;
        }
        return true;
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty results array, as delivered when a request is interrupted, counts as not
        // granted.
        if (grantResults.length < 1) {
            return false;
        }

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    // 提示弹出框
    private static void showPermissionAlertDialog(Context context, String message,
                                                  DialogInterface.OnClickListener pBtn,
                                                  DialogInterface.OnClickListener nBtn) {
        // A null listener still lets its button dismiss the dialog, with no other action.
        AlertDialog customDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(message)
                .setTitle("权限提示")
                .setPositiveButton("确定", pBtn)
                .setNegativeButton("取消", nBtn)
                .create();
        customDialog.show();
    }

    /**
     *  拒绝提示，确定后跳转到应用设置并退出
     *
     * @param context 上下文信息
     * @param message 弹框提示信息
     */
    public static void showPermissionDeniedDialogWithSettings(final Activity context,
                                                              final String message) {
        // Confirm opens this app's details page in system settings, then finishes the activity and
        // releases the application's managers.
        showPermissionAlertDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                MasterLog.g(TAG, "getPackageName(): " + context.getPackageName());
                // The package: Uri built from the activity's own package name picks which app's
                // details page opens.
                i.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(i);
                context.finish();
                SoraApplication.getInstance().releaseManagers();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Cancel also finishes and releases, except when the message is exactly the
                // location prompt text compared here; any other text, even a close variant, closes
                // the activity.
                boolean isLocationPrompt = TextUtils.equals("请在设置中开启读取定位信息权限", message);
                if(!isLocationPrompt) {
                    context.finish();
                    SoraApplication.getInstance().releaseManagers();
                }

            }
        });
    }

    /**
     * for其他界面拒绝提示
     * @param context 上下文信息
     * @param message 弹框提示信息
     */
    public static void showPermissionRationaleDialog(final Context context,
                                                     final String message) {
        // Same settings shortcut as above, but nothing is finished or released and cancel only
        // dismisses; any Context is accepted.
        showPermissionAlertDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                MasterLog.g(TAG, "getPackageName(): " + context.getPackageName());
                i.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(i);
            }
        }, null);
    }
}
