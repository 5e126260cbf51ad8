package com.talrira.feature.newlock.gesture.listener;

/**
 * description:手势密码设置监听器
 */

public interface GesturePasswordSettingListener {
    /**
     * 首次绘制完的回调
     */
    boolean onFirstInputComplete(int count);

    /**
     * 成功,手势密码匹配成功
     */
    void onSuccess();

    /**
     * 匹配失败，手势密码匹配失败
     */
    void onFail();

}
