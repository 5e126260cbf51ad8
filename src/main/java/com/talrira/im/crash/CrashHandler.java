/*
 * Process-wide crash handler: init records where crash files go and installs the singleton as the
 * default uncaught-exception handler, keeping the one it replaces. On a crash it may write the
 * thread name and stack trace to a timestamped file, then passes the crash on.
 */
package com.talrira.im.crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Catches uncaught exceptions. When crash logs go to the server, each crash is written as a file
 * under crashBakPath, where CrashHelper uploads it from later; then the previous handler runs.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String crashBakPath;
    private boolean logToServer;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean logToServer) {
        this.logToServer = logToServer;
        crashBakPath = new File(context.getFilesDir(), "crash").getPath();
        // Without this check a second init would store this handler as its own predecessor, and
        // the chained call at the end would recurse forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public String getCrashBakPath() {
        return crashBakPath;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (logToServer) {
            File dir = new File(crashBakPath);
            dir.mkdirs();
            // The name is crash-<current millis>.log, so each crash gets its own file; any write
            // error, including a directory that could not be made, is swallowed so the previous
            // handler still runs.
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")))) {
                writer.println("thread: " + thread.getName());
                throwable.printStackTrace(writer);
            } catch (Exception ignored) {
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
