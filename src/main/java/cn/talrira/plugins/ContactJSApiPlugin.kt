/*
 * Bridges a JavaScript "wx.choosecontact" request to the native contact picker and returns the
 * picked members to the page. execute keeps the caller's callback, then on the UI thread reads the
 * picker options from the JSON args and opens the picker. The result arrives later as an EventBus
 * OnUserSelectedBack event on the main thread. onEvent turns it into a JSON array and hands it to
 * the kept callback. The plugin must be registered with EventBus in onCreate before any result can
 * reach it.
 */
package cn.talrira.plugins

import android.app.Activity
import android.os.Bundle
import androidx.annotation.Keep
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import com.mivinia.call.bridge.EventManager
import com.mivinia.call.choosecontact.ChooseContactModes
import com.mivinia.call.choosecontact.startChooseContactActivity
import com.mivinia.call.dao.DepartmentMemberBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

@Keep
class ContactJSApiPlugin(private val activity: Activity) : JSApiPlugin() {


    companion object {
        val WX_CHOOSE_CONTACT = "wx.choosecontact"
    }

    /**
     * Holds the callback of the latest execute call only, so a newer request replaces one still
     * waiting for its result.
     */
    private var callbackContext: ICallbackContext? = null
    override fun execute(
        action: String,
        args: JSONObject?,
        callbackContext: ICallbackContext?
    ) {
        this.callbackContext = callbackContext
        // An exception in this block, such as a missing required key, is sent to the caller
        // through error with its message. An unknown action does nothing and leaves the callback
        // unanswered.
        activity.runOnUiThread {
            try {
                when (action) {
                    WX_CHOOSE_CONTACT -> {
                        // Null args become an empty object, so the required reads in chooseContact
                        // throw and the catch above reports an error.
                        chooseContact(args ?: JSONObject())
                    }
                }
            } catch (e: Exception) {
                callbackContext?.error(e.message)
            }
        }
    }

    private fun chooseContact(params: JSONObject) {

//disabledUsers, users, limitTips, startWithDepartmentId, isNeedSearch, max
        val disabledUsers = params.optJSONArray("disabledUsers") ?: JSONArray()
        // "disabledUsers" and "users" are optional; when either is absent it becomes an empty
        // array, which gives a zero-length Kotlin array.
        val users = params.optJSONArray("users") ?: JSONArray()
        val disabledUserArray = Array(disabledUsers.length()) { index ->
            disabledUsers.getString(index)
        }


        val selectedUserArray = Array<String?>(users.length()) { index ->
            users.getString(index)
        }

        // Unlike the arrays, these four keys are required: a missing key or a wrong type throws
        // JSONException.
        val disabledTipText = params.getString("limitTips")
        val startWithDepartmentId = params.getInt("startWithDepartmentId")
        val isNeedSearch = params.getBoolean("isNeedSearch")
        val max = params.getInt("max")


        // Callback mode means the selection comes back through the EventBus event handled by
        // onEvent, not as an activity result.
        startChooseContactActivity(activity,
            disabledUserArray,
            ChooseContactModes.MODE_SELECT_CALLBACK,
            max,
            startWithDepartmentId,
            true,
            isNeedSearch,
            selectedUserArray,
            disabledTipText,
            null
        )
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnUserSelectedBack) {

        // A null result becomes an empty list, so success still receives an empty array; the cast
        // to the member list is unchecked.
        val members = event.result as List<DepartmentMemberBean>? ?: ArrayList()

        val jsonArray = JSONArray()
        members.forEach {
            // emplId and empId both carry the same member id.
            val jsonObject = JSONObject()
                .put("name", it.name)
                .put("avatar", it.icon)
                .put("emplId", it.id)
                .put("empId", it.id)
                .put("imid", it.imid)
            jsonArray.put(jsonObject)
        }
        // With no stored callback the result is dropped.
        callbackContext?.success(jsonArray)
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        EventBus.getDefault().unregister(this)
    }
}
