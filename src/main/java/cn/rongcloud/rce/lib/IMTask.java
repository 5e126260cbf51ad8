/*
 * Keeps the RongIM instance, captured once at class load, in a shared static field.
 */
package cn.rongcloud.rce.lib;

import io.rong.imkit.RongIM;

/**
 * IM客户端任务类
 */

public class IMTask {
    public static RongIM IMKitApi = RongIM.getInstance();
}
