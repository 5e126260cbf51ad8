/*
 * Sets up the app-wide chat kit context, caches each conversation's pinned flag in a repository,
 * and configures the shared image loader when the instance is built. Callers must call init once
 * at startup. It first creates the singleton, which runs the image loader setup. It then
 * initialises the base RongContext, passing a callback that starts OnlineMeetingHelper. Last, it
 * prepares RongAppUtils and registers the private and group conversation list templates.
 */
package com.talrira.feature.rong

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler

import cn.talrira.im.rong.model.ConversationInfo
import cn.talrira.im.rong.repository.ConversationInfoRepository
import cn.talrira.im.rong.ui.chat.provider.GroupChatItemProvider2
import cn.rongcloud.rce.lib.IMTask
import cn.rongcloud.rce.lib.OnlineMeetingHelper
import cn.rongcloud.rce.ui.chat.provider.PrivateChatItemProvider

import com.talrira.talrira_rong.R
import com.talrira.im.IRongContext
import com.talrira.im.RongContext
import com.talrira.im.ui.rong.IConversationBehaviorListener
import com.talrira.im.utils.RongAppUtils

import io.rong.imageloader.core.DisplayImageOptions
import io.rong.imageloader.core.ImageLoader
import io.rong.imageloader.core.ImageLoaderConfiguration
import io.rong.imageloader.core.assist.ImageScaleType
import io.rong.imkit.model.ConversationKey
import io.rong.imlib.model.Conversation

class RongKitContext private constructor(application: Context) : RongContext(application) {

    companion object {
        @JvmStatic
        lateinit var context: RongKitContext

        @JvmStatic
        var conversationBehaviorListener: IConversationBehaviorListener? = null

        @JvmStatic
        fun init(application: Application, context: IRongContext) {
            // context is lateinit, so reading it before this assignment throws
            // UninitializedPropertyAccessException.
            RongKitContext.context = RongKitContext(application)
            RongContext.init(application, context) {
                OnlineMeetingHelper.init(application)
            }
            RongAppUtils.init(application)
            IMTask.IMKitApi.registerConversationTemplate(PrivateChatItemProvider())
            IMTask.IMKitApi.registerConversationTemplate(GroupChatItemProvider2())
        }

    }

    /**
     * Records are keyed by the ConversationKey string made from target id and conversation type.
     */
    private val conversationInfoRepository = ConversationInfoRepository(application)

    init {
        initImageLoader(application)
    }

    /**
     * Works as an upsert: it loads the stored record for the key or creates a new one, changes
     * only the top flag, and saves the whole record back, so other stored fields are kept.
     */
    suspend fun setConversationToTopToCache(type: Conversation.ConversationType?, targetId: String?, isTop: Boolean) {
        val key = ConversationKey.obtain(targetId, type).key
        var ci = conversationInfoRepository.get(key)
        if (ci == null) {
            ci = ConversationInfo(key)
        }
        ci.setTop(isTop)
        conversationInfoRepository.save(ci)
    }

    /**
     * A conversation with no stored record reads as not pinned (false).
     */
    suspend fun getConversationToTopFromCache(type: Conversation.ConversationType?, targetId: String?): Boolean {
        val key = ConversationKey.obtain(targetId, type).key
        val ci = conversationInfoRepository.get(key)
        return ci?.isTop() ?: false
    }

    private fun initImageLoader(context: Context) {
        // The same default avatar is shown while loading, for an empty URI and on failure.
        val defaultOptions = DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_useravatar)
            .showImageForEmptyUri(R.drawable.default_useravatar)
            .showImageOnFail(R.drawable.default_useravatar)
            .resetViewBeforeLoading(false)
            .cacheInMemory(true) //是否緩存到内存中
            .cacheOnDisk(true) //是否缓存到sd卡上
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build()
        // Memory cache is capped at 13% of the available memory, and the disk cache at 200 * 1024
        // * 1024 = 209,715,200 bytes or 200 files, whichever is reached first.
        val config = ImageLoaderConfiguration.Builder(context)
            .denyCacheImageMultipleSizesInMemory()
            .memoryCacheSizePercentage(13)
            .diskCacheSize(200 * 1024 * 1024)
            .diskCacheFileCount(200) //文件数量
            .defaultDisplayImageOptions(defaultOptions)
            .build()
        ImageLoader.getInstance().init(config)
        // Handler() binds to the constructing thread's Looper, so construction must happen on a
        // Looper thread. The same config is passed to init again 4000 ms later.
        Handler().postDelayed({
            ImageLoader.getInstance().init(config)
        }, 4000)
    }
}
