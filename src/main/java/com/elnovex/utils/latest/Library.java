/*
 * Copies native library files into the app's files directory and loads them. Both install
 * overloads write a file named from the library name plus version code, then store its absolute
 * path in a system property keyed by the library name. load reads that property, so install must
 * run earlier in the same process for the copied file to be used; otherwise load falls back to the
 * system library search.
 */
package com.elnovex.utils.latest;

import android.content.Context;
import android.os.Build;

import com.elnovex.resource.Res;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * lib库的安装与加载操作
 */
public class Library {

  /**
   * When set, is64bits reports false whatever the device supports.
   */
  public static boolean mlibraryArm32 = false;
  
  /**
   * 是否是64位
   */
  public static boolean is64bits() {
    if (mlibraryArm32) {
      return false;
    }
    // Treats a device on LOLLIPOP or newer as 64-bit only when it reports a supported 64-bit ABI.
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        && Build.SUPPORTED_64_BIT_ABIS.length > 0;
  }

  /**
   * 设置是否需要使用32位（armeabi-v7a）的lib
   */
  public static void setLibraryArmType(boolean armeabiV7a) {
    mlibraryArm32 = armeabiV7a;
  }

  public static void install(Context context, int resId, String libName, int versionCode) {
    InputStream is = context.getResources().openRawResource(resId);
    // For libName "foo" and versionCode 3 this is foo3.so in the files directory.
    File libFile = new File(context.getFilesDir(), libName + versionCode + ".so");
    try {
      // A file under 64 bytes, including a missing one of length 0, counts as not installed and is
      // copied again.
      if (libFile.length() < 64) {
        File tmpFile = new File(libFile.getPath() + ".tmp");
        IOUtils.copy(tmpFile, is);
        if (!tmpFile.renameTo(libFile)) {
          throw new IOException("rename failed: " + tmpFile);
        }
      }
      // A failed copy throws before this line, so the property only ever names a complete file.
      System.setProperty(propertyKey(libName), libFile.getAbsolutePath());
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      IOUtils.closeQuietly(is);
    }
  }

  public static void install(Context context, String libDirName, String libName, int versionCode) {
    File libFile = new File(context.getFilesDir(), libName + versionCode + ".so");
    if (libFile.length() < 64) {
      InputStream is = Res.getInputStream(libDirName, libName);
      if (is != null) {
        try {
          IOUtils.copy(libFile, is);
        } catch (IOException e) {
          e.printStackTrace();
          // The partial file is removed and no property is set, so load falls back to the plain
          // library name.
          libFile.delete();
          return;
        } finally {
          IOUtils.closeQuietly(is);
        }
      }
    }
    System.setProperty(propertyKey(libName), libFile.getAbsolutePath());
  }

  public static void load(String libName) {
    // Without a property the default is libName itself, a relative path, so "foo" goes to
    // System.loadLibrary.
    String path = System.getProperty(propertyKey(libName), libName);
    File gesturePath = new File(path);
    if (gesturePath.isAbsolute()) {
      System.load(gesturePath.toString());
    } else {
      System.loadLibrary(path);
    }
  }

  private static String propertyKey(String name) {
    return "com.elnovex.library." + name;
  }

}
