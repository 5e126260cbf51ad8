/*
 * Bridges a web page to the native contact chooser and returns the chosen contacts to the page. A
 * "show" call stores its callback, keeps it open with a NO_RESULT reply, and starts the chooser
 * activity. The outcome comes back on one of three paths: an EventBus selection event, an EventBus
 * cancel event, or onActivityResult with a uid array. All three reply through the one stored
 * callbackContext field. The EventBus paths work only between initialize, which registers the
 * plugin, and onDestroy, which unregisters it.
 */
package com.veldetra.plugin

import android.app.Activity
import android.content.Intent
import android.util.Log

import androidx.annotation.Keep

import com.talrira.im.utils.JSONUtils
import com.google.gson.Gson
import com.mivinia.call.choosecontact.ChooseContactActivity2
import com.mivinia.call.dao.DepartmentMemberBean
import com.mivinia.call.dao.UserBean
import com.mivinia.call.event.CallEventManager

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.CordovaWebView
import org.apache.cordova.PluginResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

@Keep
class AddressBookPlugin : CordovaPlugin() {

    /**
     * Holds the callback of the latest "show" call, and a later call replaces it. It is null until
     * the first "show", so any result that arrives before then is dropped by the ?. calls.
     */
    private var callbackContext: CallbackContext? = null

    inner
    /**
     * Reply shape for onActivityResult: state 1 and the uid array from the intent's "uids" extra,
     * serialized whole with Gson.
     */
    class Result {
        var data: Array<String>? = null
        var state: Int = 0
    }

    /**
     * Selection path: wraps event.users in a SelectResult with state "1". It sends an OK result
     * carrying the parsed array, then calls success() on the same context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallEventManager.OnRNAddressBookSelectResult2) {
        val data = SelectResult("1", event.users)
        // Only the item list is serialized, so the page gets a bare JSON array without the state
        // field. A null user list becomes EMPTY and so "[]".
        val userString = Gson().toJson(data.data)
        Log.v(TAG, "onEvent:CallEventManager.OnRNAddressBookSelectResult2:event=" + userString)
        this.callbackContext?.apply {
            sendPluginResult(PluginResult(PluginResult.Status.OK, JSONArray(userString)))
            success()
        }
    }

    override fun initialize(cordova: CordovaInterface, webView: CordovaWebView) {
        super.initialize(cordova, webView)
        // Without this registration neither @Subscribe handler is called; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Cancel path: SelectResult() gives state "0" with empty data, which is sent as a JSON string
     * rather than as a JSONArray.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallEventManager.OnRNAddressBookSelectCancelResult2) {
        val data = SelectResult()
        val userString = JSONUtils.toJsonString(data)
        Log.v(TAG, "onEvent:CallEventManager.OnRNAddressBookSelectCancelResult2:event=" + userString)
        this.callbackContext?.apply {
            sendPluginResult(PluginResult(PluginResult.Status.OK, userString))
            success()
        }
    }

    /**
     * Only "show" is handled here; any other action goes to the base implementation.
     */
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        Log.v(TAG, "execute:action=$action,args=${Gson().toJson(args)}")
        return when (action) {
            "show" -> {
                this.callbackContext = callbackContext
                show(callbackContext)
            }
            else -> super.execute(action, args, callbackContext)
        }
    }

    private fun show(callbackContext: CallbackContext): Boolean {
        // Routes the chooser's activity result back to onActivityResult below.
        cordova.setActivityResultCallback(this)
        val pluginResult = PluginResult(PluginResult.Status.NO_RESULT)
        // keepCallback leaves the page's callback open, so the later result from an event or from
        // onActivityResult can still reach it.
        pluginResult.keepCallback = true
        callbackContext.sendPluginResult(pluginResult)

        // Starts the chooser on the Cordova activity and returns at once; the answer arrives
        // asynchronously.
        ChooseContactActivity2.startSelect(cordova.activity, null, 2, null, null)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Log.v(TAG, "onActivityResult:requestCode=$requestCode,resultCode=$resultCode")
        when (resultCode) {
            Activity.RESULT_OK -> {
                val data = Result()
                // Null when the intent or the "uids" extra is absent; data is then serialized
                // without a list.
                val selectedUidList = intent?.getStringArrayExtra("uids")
                data.state = 1
                data.data = selectedUidList

                callbackContext?.also {
                    it.sendPluginResult(
                        PluginResult(
                            PluginResult.Status.OK,
                            Gson().toJson(data)
                        )
                    )
                }
            }
            else -> {
                // For a non-OK result, only request code 0 sends a NO_RESULT; other codes send
                // nothing.
                if (requestCode == 0) {
                    this.callbackContext?.apply {
                        sendPluginResult(
                            PluginResult(
                                PluginResult.Status.NO_RESULT
                            )
                        )
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    companion object {
        const val TAG = "CreateSessionPlugin"
        /**
         * A single shared list that serves as the default data of every SelectResult.
         */
        val EMPTY = arrayListOf<SelectResultItem>()
    }


    inner
    /**
     * Copies one member bean into the keys the page reads, for example name to displayName and
     * imid to imId. A null user becomes a new UserBean, so that key is never null.
     */
    class SelectResultItem(bean: DepartmentMemberBean) {
        val deptId = bean.deptId
        val displayName = bean.name
        val duty = bean.duty
        val user = bean.user ?: UserBean()
        val timestamp = bean.timestamp
        val userId = bean.id
        val imId = bean.imid
        val userName = bean.username
    }

    inner
    class SelectResult {
        var data: List<SelectResultItem>
        var state: String

        constructor() {
            data = EMPTY
            state = "0"
            data = EMPTY
        }

        /**
         * Maps each bean to an item in order; a null list leaves data as EMPTY.
         */
        constructor(state: String, data: List<DepartmentMemberBean>?) {
            this.data = EMPTY
            this.state = state
            this.data = data?.map {
                return@map SelectResultItem(it)
            } ?: EMPTY
        }
    }
}
