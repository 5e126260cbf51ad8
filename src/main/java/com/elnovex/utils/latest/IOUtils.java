/*
 * Stream helpers: copy drains an input stream into a file through an 8 KB buffer and closes the
 * file stream even when reading or writing throws. The two close helpers differ only in whether an
 * IOException from close reaches the caller.
 */
package com.elnovex.utils.latest;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class IOUtils {

  private IOUtils() {
  }

  /** Writes everything read from in into the file (replacing it). */
  public static void copy(File dest, InputStream in) throws IOException {
    OutputStream out = new FileOutputStream(dest);
    try {
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
      out.flush();
    } finally {
      // Only the output stream is closed here; the caller still owns in.
      closeQuietly(out);
    }
  }

  public static void close(Closeable c) throws IOException {
    if (c != null) {
      c.close();
    }
  }

  public static void closeQuietly(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException ignored) {
      }
    }
  }
}
