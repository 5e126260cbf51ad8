package com.elnovex.utils;

import android.app.INotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * 支持系统版本兼容的类
 */
public class VersionWrapper {
  
  /**
   * Returns -1 when the package is not installed; callers treat -1 as "skip the uid overload".
   */
  private static int getApplicationUid(Context context, String packageName) {
    PackageManager pm = context.getPackageManager();
    int uid = -1;
    try {
      uid = pm.getApplicationInfo(packageName, 0).uid;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return uid;
  }

  /**
   * 检测某个app是否允许发出系统通知，无法检测时返回false
   * @param context is used for getPackageManager() if it is necessarily
   * @param iManager INotificationManager来自notification，系统通知管理接口
   * @param packageName 待检测的包名
   */
  public static boolean areNotificationsEnabledForPackage(Context context,
      INotificationManager iManager, String packageName) {
    // Stays false when neither overload exists or the uid cannot be found, matching the "false
    // when undetectable" rule.
    boolean res = false;
    // NOTE uid is not included in some versions
    Class<?>[] paramTypes = { String.class };
    // The single-argument form is tried first; the uid form is only used when it is absent.
    Method method = CommonUtils.isFunctionExist(
        iManager.getClass(), "areNotificationsEnabledForPackage", paramTypes);
    if (method != null) {
      // Unboxing will throw if the reflective call yields null instead of a Boolean.
      res = (Boolean)CommonUtils.invokeFunction(
          iManager, method, packageName);
    } else {
      paramTypes = new Class<?>[]{ String.class, int.class };
      method = CommonUtils.isFunctionExist(
          iManager.getClass(), "areNotificationsEnabledForPackage", paramTypes);
      if (method != null) {
        int uid = getApplicationUid(context, packageName);
        if (uid != -1) {
          res = (Boolean)CommonUtils.invokeFunction(
              iManager, method, packageName, uid);
        }
      }
    }
    return res;
  }
  
  /**
   * 设定哪些app允许发出系统通知
   * @param context is used for getPackageManager() if it is necessarily
   * @param iManager INotificationManager来自notification，系统通知管理接口
   * @param packageName 待设置的包名
   * @param enabled 是否允许发出通知
   */
  public static void setNotificationsEnabledForPackage(Context context,
      INotificationManager iManager, String packageName, boolean enabled) {
    // NOTE uid is not included in some versions
    Class<?>[] paramTypes = { String.class, boolean.class };
    Method method = CommonUtils.isFunctionExist(
        iManager.getClass(), "setNotificationsEnabledForPackage", paramTypes);
    // Unlike the check above, both overloads are tried independently, so on a platform offering
    // both the setting is applied twice with the same value.
    if (method != null) {
      CommonUtils.invokeFunction(
          iManager, method, packageName, enabled);
    }
    
    paramTypes = new Class<?>[]{ String.class, int.class, boolean.class };
    method = CommonUtils.isFunctionExist(
        iManager.getClass(), "setNotificationsEnabledForPackage", paramTypes);
    if (method != null) {
      int uid = getApplicationUid(context, packageName);
      // When the package has no uid, the uid overload is silently skipped and nothing may be
      // changed.
      if (uid != -1) {
        CommonUtils.invokeFunction(
            iManager, method, packageName, uid, enabled);
      }
    }
  }

}
