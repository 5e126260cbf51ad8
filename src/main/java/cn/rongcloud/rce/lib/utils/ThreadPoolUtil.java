package cn.rongcloud.rce.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background pool the rce tasks (call log, users, meetings) run their work on.
 */
public class ThreadPoolUtil {
    private static ExecutorService executor;

    public static synchronized ExecutorService init() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }
}
