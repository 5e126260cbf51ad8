/*
 * Runs work on a shared pool of background threads and posts follow-up work to the main thread
 * through one Handler on the main Looper.
 */
package com.mivinia.call.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskScheduler {

    /**
     * At most three tasks run at once; any others wait in the pool's queue.
     */
    private static Executor mThreadPool = Executors.newFixedThreadPool(3);
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable backgroundTaskRunnable) {
        if (backgroundTaskRunnable != null) {
            mThreadPool.execute(backgroundTaskRunnable);
        }
    }

    /**
     * backgroundTaskRunnable在线程池中执行，然后在主线程执行doInMainThreadRunnable
     *
     * @param backgroundTaskRunnable 耗时任务
     * @param doInMainThreadRunnable 主线程任务
     */
    public static void execute(final Runnable backgroundTaskRunnable, final Runnable doInMainThreadRunnable) {
        // The main-thread runnable is posted only after the background one returns. If the
        // background runnable throws, the post is skipped and the exception ends that pool task.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (backgroundTaskRunnable != null) {
                    backgroundTaskRunnable.run();
                }
                if (doInMainThreadRunnable != null) {
                    mHandler.post(doInMainThreadRunnable);
                }
            }
        });
    }

    public static void executeInMainThread(Runnable doInMainThreadRunnable) {
        if (doInMainThreadRunnable != null) {
            mHandler.post(doInMainThreadRunnable);
        }
    }
}
