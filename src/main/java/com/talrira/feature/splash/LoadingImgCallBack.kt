/*
 * Callback that receives the URL of the chosen startup image, possibly null.
 */
package com.talrira.feature.splash

/**
 * 开机图片地址回调
 */
interface LoadingImgCallBack {
    fun onLoadingImgBack(imgUrl: String?);
}
