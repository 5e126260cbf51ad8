package com.elnovex.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers for platform methods that differ between versions.
 */
public final class CommonUtils {

  private CommonUtils() {
  }

  /** The public method of the class with these parameter types, or null when it has none. */
  public static Method isFunctionExist(Class<?> cls, String name, Class<?>[] paramTypes) {
    try {
      return cls.getMethod(name, paramTypes);
    } catch (NoSuchMethodException e) {
      return null;
    }
  }

  /** Calls the method; returns its result, or null when the call failed. */
  public static Object invokeFunction(Object target, Method method, Object... args) {
    try {
      return method.invoke(target, args);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
