/*
 * Implements the monitor callback interface by POSTing JSON bodies through OkGo and passing each
 * parsed reply to an IHaikangmonitorRequest. Every request builds its URL with AppUtils.getApiUrl
 * and J_ECODE. Each also attaches an Emp-Info header made from the current token and did wrapped
 * in a UserAgent. Replies arrive asynchronously. A body that parses as a JSONObject goes to the
 * caller's onSuccess, while OkGo errors and unparseable bodies both go to onFail. The class also
 * passes through theme settings and builds a preference helper keyed by the current user's id.
 */
package com.talrira.feature.haikangmonitor

import android.content.Context
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.common.preference.provider.UserIdProvider
import com.talrira.feature.haikangmonitor.api.IHaikangmonitorCallBack
import com.talrira.feature.haikangmonitor.api.IHaikangmonitorRequest
import com.talrira.im.api.UserAgent
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.theme.ThemeM
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import okhttp3.Call
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class SealHaikangmonitorCallBack : IHaikangmonitorCallBack {

    /**
     * Requests one page of monitors whose name is matched against keyword. The page is sent as
     * given and the page size is fixed at 20.
     */
    override fun searchMonitorList(context: Context, keyword: String, page: Int, callback: IHaikangmonitorRequest) {
        val json = JSONObject()
        json.put("name", keyword)
        json.put("page", page)
        json.put("size", 20)
        // Token info is read at call time, so the header carries whatever token and did AppUtils
        // holds when the request is built, not when it completes.
        OkGo.post<String>(AppUtils.getApiUrl("i/monitor/query.page", AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .upJson(json.toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(body: String, call: Call, response: Response) {
                        // A body that is not a JSON object is reported through callback.onFail.
                        val result = try {
                            JSONObject(body)
                        } catch (e: JSONException) {
                            callback.onFail(e.message)
                            // Returning here keeps a failed parse from also reaching
                            // callback.onSuccess, so such a response reports only onFail.
                            return
                        }
                        callback.onSuccess(result)
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        // e is nullable, so onFail can receive a null message.
                        callback.onFail(e?.message)
                    }
                })
    }

    override fun getMonitorList(context: Context, page: Int, callback: IHaikangmonitorRequest) {
        // Listing without a filter is the same search with an empty keyword, so it shares the
        // endpoint and the fixed page size of 20.
        searchMonitorList(context, "", page, callback)
    }

    /**
     * Sends {"id": monitorId} to the up endpoint and parses the reply the same way
     * searchMonitorList does.
     */
    override fun upMonitor(context: Context, monitorId: String, callback: IHaikangmonitorRequest) {
        val json = JSONObject()
        json.put("id", monitorId)
        OkGo.post<String>(AppUtils.getApiUrl("i/monitor/up", AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .upJson(json.toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(body: String, call: Call, response: Response) {
                        // The return inside catch leaves onSuccess before callback.onSuccess runs,
                        // so a bad body triggers onFail alone.
                        callback.onSuccess(try { JSONObject(body) } catch (e: JSONException) { callback.onFail(e.message); return })
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        callback.onFail(e?.message)
                    }
                })
    }

    /**
     * Same body shape as upMonitor, sent to the cancelup endpoint.
     */
    override fun cancelupMonitor(context: Context, monitorId: String, callback: IHaikangmonitorRequest) {
        val json = JSONObject()
        json.put("id", monitorId)
        OkGo.post<String>(AppUtils.getApiUrl("i/monitor/cancelup", AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .upJson(json.toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(body: String, call: Call, response: Response) {
                        callback.onSuccess(try { JSONObject(body) } catch (e: JSONException) { callback.onFail(e.message); return })
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        callback.onFail(e?.message)
                    }
                })
    }

    /**
     * Requests the cameras of one monitor, identified by the same {"id": monitorId} body.
     */
    override fun getMonitorCameraList(context: Context, monitorId: String, callback: IHaikangmonitorRequest) {
        val json = JSONObject()
        json.put("id", monitorId)
        OkGo.post<String>(AppUtils.getApiUrl("i/monitor/camera/list", AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .upJson(json.toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(body: String, call: Call, response: Response) {
                        callback.onSuccess(try { JSONObject(body) } catch (e: JSONException) { callback.onFail(e.message); return })
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        callback.onFail(e?.message)
                    }
                })
    }

    override fun favorateCamera(context: Context, cameraIds: List<String>, callback: IHaikangmonitorRequest) {
        val json = JSONObject()
        // ids is stored as a string holding a JSON array, not as a nested array. For ["a","b"] the
        // body becomes {"ids":"[\"a\",\"b\"]"}.
        json.put("ids", Gson().toJson(cameraIds))
        OkGo.post<String>(AppUtils.getApiUrl("i/monitor/camera/favorate", AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .upJson(json.toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(body: String, call: Call, response: Response) {
                        callback.onSuccess(try { JSONObject(body) } catch (e: JSONException) { callback.onFail(e.message); return })
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        callback.onFail(e?.message)
                    }
                })
    }

    /**
     * Encodes ids exactly like favorateCamera, as a JSON array serialized into a string field.
     */
    override fun unfavorateCamera(context: Context, cameraIds: List<String>, callback: IHaikangmonitorRequest) {
        val json = JSONObject()
        // An empty cameraIds list is still sent, as the string "[]".
        json.put("ids", Gson().toJson(cameraIds))
        OkGo.post<String>(AppUtils.getApiUrl("i/monitor/camera/unfavorate", AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .upJson(json.toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(body: String, call: Call, response: Response) {
                        callback.onSuccess(try { JSONObject(body) } catch (e: JSONException) { callback.onFail(e.message); return })
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        callback.onFail(e?.message)
                    }
                })
    }

    override fun useTheme(): Boolean {
        // Delegates to AppUtils on each call, so the result follows the app setting at that
        // moment.
        return AppUtils.useTheme()
    }

    override fun getThemeColor(): Int {
        return ThemeM.themeColor
    }

    override fun getUserAppPreferenceHelper(): UserAppPreferenceHelper {
        // A new helper is created on every call. Its provider looks up the user each time userId
        // is read, so it follows whichever user AppUtils returns then.
        return UserAppPreferenceHelper(object : UserIdProvider() {
            override val userId: String get() {
                val user = AppUtils.getUser()
                // A null userId is turned into an empty string, so the provider never returns
                // null.
                return user.userId ?: ""
            }
        })
    }
}
