/*
 * Copies this process's log lines into a file. start launches one worker thread, which runs
 * logcat, keeps the lines containing the process id, and appends them to a file named by start
 * time. stop destroys the logcat process, which ends the worker's read loop. The worker and
 * process fields are shared by callers and the worker under the instance lock.
 */
package com.talrira.im.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Run-log collector: copies this process's logcat output into a file (one per start, named by
 * time) under the given directory, on a background thread, until stop is called.
 */
public class LogcatManager {
    private static final String TAG = "LogcatManager";

    private static final LogcatManager INSTANCE = new LogcatManager();

    private Thread worker;

    /**
     * Volatile because the worker publishes it and stop destroys it from another thread.
     */
    private volatile Process process;

    public static LogcatManager getInstance() {
        return INSTANCE;
    }

    private LogcatManager() {
    }

    /**
     * Starting again while a collector runs does nothing.
     */
    public synchronized void start(final String dirPath) {
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                collect(dirPath);
            }
        }, TAG);
        worker.start();
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
        // Clearing worker lets start launch a new collector, and it tells a worker that has not
        // yet published its process to quit.
        worker = null;
    }

    private void collect(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dirPath);
            return;
        }
        // The name has one-second resolution, and the stream opens in append mode, so two starts
        // in the same second share one file.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
        String pid = String.valueOf(android.os.Process.myPid());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name), true)) {
            Process p = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
            synchronized (this) {
                // A stop that ran before the process was published has already changed worker, so
                // this logcat is killed here instead of running unseen.
                if (worker != Thread.currentThread()) {
                    p.destroy();
                    return;
                }
                process = p;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains(pid)) {
                        out.write((line + "\n").getBytes());
                    }
                }
            } finally {
                p.destroy();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
