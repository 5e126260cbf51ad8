/*
 * Holds a public service's profile and a conversation's do-not-disturb and pinned flags as
 * LiveData for a detail screen. Each loader launches a GlobalScope coroutine, posts its result and
 * only logs exceptions, so callers never see a failure. Profiles come from
 * PublicServiceProfileRepository, either remotely or from the Rong cache. The flags are read from
 * a ConversationInfo record keyed by target id and type. The setters delegate to OperationRong
 * without touching the LiveData, so a fetch must follow to show the new state.
 */
package com.talrira.im.ui.rong

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.talrira.im.rong.model.ConversationInfo
import cn.talrira.im.rong.repository.ConversationInfoRepository

import com.talrira.im.rong.respository.PublicServiceProfileRepository
import com.talrira.im.ui.rong.utils.toPublicServiceProfile
import com.talrira.im.utils.OperationRong

import io.rong.imkit.model.ConversationKey
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.PublicServiceProfile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PublicServiceDetailViewModel : ViewModel() {

    companion object {
        /**
         * Android log tags are limited to 23 characters on older releases, so
         * "PublicServiceDetailViewModel" (28 characters) becomes "PublicServiceDetailView".
         */
        private val TAG = PublicServiceDetailViewModel::class.java.simpleName.take(23)
    }

    /**
     * Null until a fetch posts a result, and reset to null when the ViewModel is cleared.
     */
    val profile = MutableLiveData<PublicServiceProfile?>()

    val isDoNotDisturb = MutableLiveData<Boolean?>()

    override fun onCleared() {
        profile.postValue(null)
        super.onCleared()
    }

    fun fetch(
        publicServiceProfileRepository: PublicServiceProfileRepository
    ) {
        // Runs off the main thread; postValue delivers the result on the main thread, and a thrown
        // exception is only logged, leaving profile as it was.
        GlobalScope.launch(Dispatchers.Default) {
            try {
                // Always requests the APP_PUBLIC_SERVICE profile with the fixed id "emppush",
                // ignoring any caller-chosen target.
                profile.postValue(publicServiceProfileRepository.get(
                    Conversation.PublicServiceType.APP_PUBLIC_SERVICE,
                    "emppush"
                ))
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString(), e)
            }
        }
    }

    fun fetch(
        publicServiceProfileRepository: PublicServiceProfileRepository,
        type: Conversation.PublicServiceType,
        id: String
    ) {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                profile.postValue(publicServiceProfileRepository.get(type, id))
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString(), e)
            }
        }
    }

    suspend fun fetchFromCache(
        publicServiceProfileRepository: PublicServiceProfileRepository,
        type: Conversation.PublicServiceType,
        id: String
    ) {
        // Suspends in the caller's context; a cache miss posts null and so clears any profile
        // already shown.
        profile.postValue(publicServiceProfileRepository.getFromRongCache(type, id)?.toPublicServiceProfile())
    }

    fun fetchIsDoNotDisturb(
        context: Context,
        conversationType: Conversation.ConversationType,
        mTargetId: String
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val key = ConversationKey.obtain(mTargetId, conversationType).key
                val res =
                    ConversationInfoRepository(context).get(key) ?: ConversationInfo(key)
                isDoNotDisturb.postValue(res.isDoNotDisturb())
            } catch (e: Exception) {
                Log.e(TAG, "fetchIsDotNotDisturb error:" + e.message, e)
            }
        }
    }

    fun setConversationDoNotDisturb(
        context: Context,
        conversationType: Conversation.ConversationType,
        targetId: String,
        state: Boolean
    ) {
        // Only forwards the change; isDoNotDisturb keeps its old value until fetchIsDoNotDisturb
        // runs again.
        OperationRong.setConversationDoNotDisturb(
            context = context,
            conversationType = conversationType,
            targetId = targetId,
            state = state
        )
    }


    val isTop = MutableLiveData<Boolean?>()
    /**
     * Same lookup as fetchIsDoNotDisturb, reading the top flag from the same record.
     */
    fun fetchIsTop(
        context: Context,
        conversationType: Conversation.ConversationType,
        mTargetId: String
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val key = ConversationKey.obtain(mTargetId, conversationType).key
                val res =
                    ConversationInfoRepository(context).get(key) ?: ConversationInfo(key)
                isTop.postValue(res.isTop())
            } catch (e: Exception) {
                Log.e(TAG, "fetchIsDotNotDisturb error:" + e.message, e)
            }
        }
    }

    fun setConversationTop(
        context: Context,
        conversationType: Conversation.ConversationType,
        targetId: String,
        state: Boolean
    ) {
        // As with do-not-disturb, isTop stays stale until fetchIsTop is called again.
        OperationRong.setConversationTop(
            context = context,
            conversationType = conversationType,
            targetId = targetId,
            state = state
        )
    }
}
