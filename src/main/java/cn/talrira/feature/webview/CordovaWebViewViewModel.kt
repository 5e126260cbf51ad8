/*
 * Holds the UI state for a Cordova web view screen and wraps the callback-based collect operations
 * of the business layer as suspend functions. Loading and message events go into private
 * MutableLiveData and are exposed as read-only LiveData for the screen to observe. Each suspend
 * function switches to the main dispatcher, starts the collect call and suspends until one of its
 * callbacks resumes the coroutine. Create and delete then chain an updatecollect refresh and post
 * a toast before resuming, so the caller continues only after the list is refreshed.
 */
package cn.talrira.feature.webview

import android.app.Activity
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.talrira.business.BusinessContext
import com.talrira.common.ICallback
import com.talrira.cordova.CordovaContext
import com.talrira.feature.webview.R

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

class CordovaWebViewViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * A null value means no loading indicator, and a non-null Loading means one is shown; it
     * starts as null.
     */
    private val loadingData = MutableLiveData<Loading?>(null)
    /**
     * Starts as null; each posted string is a one-shot message for the screen to display.
     */
    private val messageData = MutableLiveData<String?>(null)

    val loading: LiveData<Loading?>
        get() = loadingData
    val message: LiveData<String?>
        get() = messageData

    /**
     * postValue lets this be called from any thread. If several values are posted before the main
     * thread handles them, observers see only the last one.
     */
    fun loadingShow(canNotCancel: Boolean) {
        loadingData.postValue(Loading(canNotCancel))
    }

    fun loadingHide() {
        loadingData.postValue(null)
    }

    fun toast(message: String) {
        messageData.postValue(message)
    }

    /**
     * Looks up the cached collect list and takes the first entry whose address equals the url
     * exactly and whose status is "ENABLED". It returns null if there is no match, so a duplicate
     * address yields the id that comes first in list order.
     */
    fun getCollectIdByUrl(url: String): String? {
        return CordovaContext.instance.get_collect().firstOrNull {
            it.address == url && it.status == "ENABLED"
        }?.id
    }

    suspend fun updateCollect(activity: Activity) {
        // The collect call is started on the main thread. When withContext returns, the caller
        // continues on its own dispatcher.
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<Unit> {
                try {
                    BusinessContext.getCollect()?.updatecollect(
                            context = activity,
                            callback = object : ICallback<Any>() {
                                override fun onSuccess() {
                                    // The empty onCancellation block means that a success arriving
                                    // after the coroutine was cancelled is dropped.
                                    it.resume(Unit) {
                                        // ignore if cancelled
                                    }
                                }

                                override fun onError() {
                                    // Every failure reaches the caller as an exception with the
                                    // fixed message "Unknown", so callers cannot tell which step
                                    // failed.
                                    it.resumeWithException(Exception("Unknown"))
                                }
                            }
                    )
                } catch (e: Exception) {
                    // An exception thrown synchronously while starting the call is passed to the
                    // awaiting caller rather than escaping the suspend block.
                    it.resumeWithException(e)
                }
            }
        }
    }

    /**
     * Creates a collect entry for the url and title, then refreshes the list with updatecollect.
     * The success toast is posted and the coroutine resumed only after both steps succeed, and a
     * failure in either step resumes with an exception.
     */
    suspend fun createCollect(activity: Activity, url: String, title: String) {
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<Unit> {
                try {
                    BusinessContext.getCollect()?.createcollect(
                            context = activity,
                            title = title,
                            address = url,
                            callback = object : ICallback<Any>() {
                                override fun onSuccess() {
                                    // The refresh keeps the cached list read by getCollectIdByUrl
                                    // in step with the new entry.
                                    BusinessContext.getCollect()?.updatecollect(
                                            context = activity,
                                            callback = object : ICallback<Any>() {
                                                override fun onSuccess() {
                                                    toast(activity.getString(R.string.webview_share_collect_success))
                                                    it.resume(Unit) {
                                                        // ignore if cancelled
                                                    }
                                                }

                                                override fun onError() {
                                                    it.resumeWithException(Exception("Unknown"))
                                                }
                                            }
                                    )
                                }

                                override fun onError() {
                                    it.resumeWithException(Exception("Unknown"))
                                }
                            }
                    )
                } catch (e: Exception) {
                    it.resumeWithException(e)
                }
            }
        }
    }

    /**
     * Deletes the entry with this id and then refreshes the list, like createCollect does. The
     * toast is shown and the coroutine resumed only once the refresh succeeds.
     */
    suspend fun deleteCollect(activity: Activity, id: String) {
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<Unit> {
                try {
                    BusinessContext.getCollect()?.deleltcollect(
                            context = activity,
                            id = id,
                            callback = object : ICallback<Any>() {
                                // Both onSuccess overloads run the same refresh, so the flow
                                // completes whichever overload the callback invokes.
                                override fun onSuccess() {
                                    BusinessContext.getCollect()?.updatecollect(
                                            context = activity,
                                            callback = object : ICallback<Any>() {
                                                override fun onSuccess() {
                                                    toast(activity.getString(R.string.webview_share_remove_collect_success))
                                                    it.resume(Unit) {
                                                        // ignore if cancelled
                                                    }
                                                }

                                                override fun onError() {
                                                    it.resumeWithException(Exception("Unknown"))
                                                }
                                            }
                                    )
                                }

                                // The data argument is ignored. The chained refresh, toast and
                                // resume are the same as in the no-argument overload.
                                override fun onSuccess(data: Any?) {
                                    BusinessContext.getCollect()?.updatecollect(
                                            context = activity,
                                            callback = object : ICallback<Any>() {
                                                override fun onSuccess() {
                                                    toast(activity.getString(R.string.webview_share_remove_collect_success))
                                                    it.resume(Unit) {
                                                        // ignore if cancelled
                                                    }
                                                }

                                                override fun onError() {
                                                    it.resumeWithException(Exception("Unknown"))
                                                }
                                            }
                                    )
                                }

                                override fun onError() {
                                    it.resumeWithException(Exception("Unknown"))
                                }
                            }
                    )
                } catch (e: Exception) {
                    it.resumeWithException(e)
                }
            }
        }

    }

    /**
     * When canNotCancel is true, it asks the observer to show a loading state that the user cannot
     * dismiss.
     */
    data class Loading(val canNotCancel: Boolean)
}
