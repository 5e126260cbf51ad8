package com.talrira.common;

/**
 * Adds download progress and before and after request hooks; the model class stays null.
 */
public  class IProcessCallback<T> extends ICallback<T>{


    public IProcessCallback() {

    }

    /**
     * 下载进度更新
     *
     * @param progress      当前进度 0.0 - 1.0
     * @param networkSpeed  网络速度 b/s
     */
    public void updateProgress(long fileSize, long downloadSize, final float progress, long networkSpeed){

    }


    /**
     * 网络请求之前回调
     */
    public void onBefore() {

    }

    /**
     * 网络请求之后回调
     */
    public void onAfter() {

    }
}
