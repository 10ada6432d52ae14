/*
 * Wraps the support-library permission calls in three stateless steps: hasPermissions checks, and
 * requestPermissions asks through an Activity or support Fragment. The host must then call
 * onRequestPermissionsResult from its own result callback, which splits the answer into granted
 * and denied lists. Each receiver implementing PermissionCallbacks gets one or both lists. When
 * nothing was denied, every method on that receiver or its superclasses annotated with the request
 * code is invoked by reflection. The request code is the only link between a request and its
 * result.
 */
package com.dy.vod.utils.easypermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限工具: 检查、请求权限, 并把请求结果分发给PermissionCallbacks;
 * 全部通过时调用接收者中标注了@AfterPermissionGranted(请求码)的方法
 */
public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * 是否已获得全部权限(6.0以下总是true)
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Below API 23 permissions are granted at install time, so no check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty perms array passes the loop and returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限; host为Activity或support Fragment。rationale为说明文字(此处不另行弹窗)
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        // With a Fragment host, the result arrives at the Fragment's own
        // onRequestPermissionsResult rather than the Activity's.
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            throw new IllegalArgumentException("host must be an Activity or a support Fragment");
        }
    }

    /**
     * 在onRequestPermissionsResult中调用, 把结果分发给receivers
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching grant result counts as denied. For example,
            // permissions [CAMERA, RECORD_AUDIO] with grantResults [GRANTED] give granted [CAMERA]
            // and denied [RECORD_AUDIO].
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            // Both callbacks can fire for one result, granted first, and the same list instances
            // are passed to every receiver.
            if (!granted.isEmpty() && receiver instanceof PermissionCallbacks) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty() && receiver instanceof PermissionCallbacks) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
            // Annotated methods run only when at least one permission was asked and none was
            // denied, so an empty permissions array runs nothing. This does not depend on the
            // receiver implementing PermissionCallbacks.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        Class<?> clazz = receiver.getClass();
        // Walks up the class chain so annotated methods declared in superclasses, private ones
        // included, are found.
        while (clazz != null && clazz != Object.class) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation != null && annotation.value() == requestCode) {
                    // A matching method with parameters throws instead of being skipped, so only
                    // parameterless methods can run.
                    if (method.getParameterTypes().length > 0) {
                        throw new RuntimeException("Cannot execute method " + method.getName()
                                + " because it is non-void method and/or has input parameters.");
                    }
                    try {
                        if (!method.isAccessible()) {
                            // Lets private annotated methods be invoked.
                            method.setAccessible(true);
                        }
                        method.invoke(receiver);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        // The annotated method's own exception is taken out of
                        // InvocationTargetException and rethrown wrapped in a RuntimeException.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
