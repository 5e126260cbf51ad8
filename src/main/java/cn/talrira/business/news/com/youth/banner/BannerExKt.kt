/*
 * Lets a Banner load its slides through GlideImageLoader, with the given drawable as placeholder.
 */
package cn.talrira.business.news.com.youth.banner

import androidx.annotation.DrawableRes

import cn.talrira.business.news.com.youth.banner.loader.GlideImageLoader

import com.youth.banner.Banner

/**
 * 给轮播图使用glide加载的拓展函数
 */
fun Banner.useGlideImageLoader(@DrawableRes placeholder: Int) {
    this.setImageLoader(GlideImageLoader(placeholder))
}
