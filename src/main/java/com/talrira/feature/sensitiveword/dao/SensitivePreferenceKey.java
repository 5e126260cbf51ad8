/*
 * Supplies the key under which AppUtils stores the sensitive-word timestamp.
 */
package com.talrira.feature.sensitiveword.dao;

public class SensitivePreferenceKey {
    /**
     * 保存获取敏感词的时间的key
     * */
    public static final String SENSITIVE_TIME = "sensitive_time";
}
