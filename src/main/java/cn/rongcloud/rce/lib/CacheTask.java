/*
 * Holds a singleton, created when SingleTonHolder is first touched, that reads the current user's
 * IM id from the business context's user on every call without storing it.
 */
package cn.rongcloud.rce.lib;

import com.talrira.business.BusinessContext;

/**
 * 缓存管理类
 */
public class CacheTask {

    // 单例创建对象
    public static CacheTask getInstance() {
        return SingleTonHolder.sIns;
    }

    private CacheTask() {

    }

    public static class SingleTonHolder {
        private static CacheTask sIns = new CacheTask();

        private SingleTonHolder() {
        }
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return BusinessContext.Companion.getUser().getImid();
    }
}
