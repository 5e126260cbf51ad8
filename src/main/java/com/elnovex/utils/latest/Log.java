/*
 * Static wrappers over android.util.Log, one per level. Each message passes through
 * String.valueOf, so a null msg is logged as the text "null". print is a debug-level trace that
 * the public flag mIsPrint can switch off for all callers at once.
 */
package com.elnovex.utils.latest;

/**
 * Logging of the note stack, forwarded to android.util.Log; print() is trace output at debug
 * level.
 */
public final class Log {

  /** When false, print() traces are dropped. */
  public static boolean mIsPrint = true;

  private Log() {
  }

  public static void v(String tag, String msg) {
    android.util.Log.v(tag, String.valueOf(msg));
  }

  public static void d(String tag, String msg) {
    android.util.Log.d(tag, String.valueOf(msg));
  }

  public static void i(String tag, String msg) {
    android.util.Log.i(tag, String.valueOf(msg));
  }

  public static void w(String tag, String msg) {
    android.util.Log.w(tag, String.valueOf(msg));
  }

  public static void w(String tag, String msg, Throwable t) {
    android.util.Log.w(tag, String.valueOf(msg), t);
  }

  public static void e(String tag, String msg) {
    android.util.Log.e(tag, String.valueOf(msg));
  }

  public static void e(String tag, String msg, Throwable t) {
    android.util.Log.e(tag, String.valueOf(msg), t);
  }

  public static void print(String tag, String msg) {
    if (!mIsPrint) {
      return;
    }
    // Gives the same output as d; only the flag check differs.
    android.util.Log.d(tag, String.valueOf(msg));
  }
}
