/*
 * Gives a Banner a new ThemeGlideImageLoader as its image loader.
 */
package cn.talrira.business.theme.com.youth.banner

import androidx.annotation.Keep
import cn.talrira.business.theme.com.youth.ThemeGlideImageLoader
import com.youth.banner.Banner

@Keep
fun Banner.useThemeGlideImageLoader() {
    setImageLoader(ThemeGlideImageLoader())
}
