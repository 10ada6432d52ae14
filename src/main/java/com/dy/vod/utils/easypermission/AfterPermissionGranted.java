/*
 * Retained at runtime so EasyPermissions can find marked methods by reflection and call them once
 * a request with the matching code is fully granted.
 */
package com.dy.vod.utils.easypermission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记在权限请求全部通过后要再次调用的无参方法, value为请求码
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
