/*
 * Implements IAppstoreCallBack for the app store feature. Backend requests go through
 * BusinessContext.getApi() as POST calls, Gson turns the JSON into AppstoreApplicationInfo
 * objects, and the results come back wrapped in a JSONObject through IAppstoreRequest callbacks.
 * openAppstoreApp picks a launch path by app type: offline H5 apps load from files under basePath,
 * online H5 apps get the user token appended, and native apps start through an ACTION_VIEW intent.
 * downloadApp unpacks zips into the same H5OFL folder that the offline opener reads. getAppList
 * stores a per-user timestamp in one Realm and mirrors the server list into a second Realm.
 */
package com.talrira.feature.appstore

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import cn.talrira.util.BuildConfigUtil
import com.talrira.app.bean.AppUser
import com.talrira.business.BusinessContext
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.im.utils.ToastUtils
import com.talrira.realm.AppRealmUtils
import com.talrira.realm.AppstoreRealmUtils
import com.talrira.zip.ZipUtil
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.callback.StringCallback
import java.io.File
import okhttp3.Call
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class SealAppstoreCallBack(private val application: Application) : IAppstoreCallBack {

    /**
     * Built once, when the instance is constructed. getUser()!! throws if no user is logged in at
     * that moment, and the path stays tied to that user for the life of the instance.
     */
    @Deprecated("废弃")
    val basePath = "mnt/sdcard/fgyd/" + BusinessContext.getUser()!!.id

    /**
     * Read fresh from the current theme on every access, not cached.
     */
    override val themeColor: Int
        get() = BusinessContext.getTheme().getThemeColor(application)

    /**
     * Exposes the same per-user root that the download and offline-open methods build their paths
     * from.
     */
    override val baseDir: String
        get() = basePath

    override fun useTheme(): Boolean {
        // Comes from the build-config flag "useTheme".
        return BuildConfigUtil.getBoolean("useTheme")
    }

    @Deprecated("废弃")
    override fun getAppUpdateList(context: Context, callback: IAppstoreRequest) {
        // If getApi() returns null, nothing is sent and neither callback method is ever called.
        val api = BusinessContext.getApi()
        api?.post("i/appstore/check.do", JSONObject(), object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?) {
                val element = JsonParser().parse(s)
                val jsonObject = element.asJsonObject
                var jsonArray: JsonArray? = null
                // getAsJsonArray throws ClassCastException when "data" is not an array. Catching
                // it leaves jsonArray null, so the caller gets an empty list.
                try {
                    jsonArray = jsonObject.getAsJsonArray("data")
                } catch (e: ClassCastException) {
                }

                val list = ArrayList<AppstoreApplicationInfo>()
                if (jsonArray != null && jsonArray.size() != 0) {
                    jsonArray.forEach { jsonObj ->
                        val appstoreApplicationInfo = Gson().fromJson(jsonObj, AppstoreApplicationInfo::class.java)
                        list.add(appstoreApplicationInfo)
                    }
                }
                val result = JSONObject()
                // The ArrayList is stored as a plain object, not converted to a JSONArray, so
                // callers must read "appstore_list" with get and a cast.
                result.put("appstore_list",list)
                callback.onSuccess(result)
            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                callback.onFail(e?.message)
            }
        })
    }

    @Deprecated("废弃")
    @Throws(JSONException::class)
    override fun getInstalledList(context: Context, keyword: String?, callback: IAppstoreRequest) {
        val params = JSONObject()
        // The keyword is only added when it is non-empty, so a null or "" keyword sends an empty
        // body.
        if (!TextUtils.isEmpty(keyword)) run { params.put("keyword", keyword) }
        val api = BusinessContext.getApi()
        api?.post("i/appstore/getInstalleds", params, object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?) {
                val element = JsonParser().parse(s)
                val jsonObject = element.asJsonObject
                var jsonArray: JsonArray?
                try {
                    jsonArray = jsonObject.getAsJsonArray("data")
                    if (jsonArray == null) {
                        jsonArray = JsonArray()
                    }
                } catch (e: ClassCastException) {
                    jsonArray = JsonArray()
                }

                // The initial capacity matches the array size, since every element is converted.
                val list = ArrayList<AppstoreApplicationInfo>(jsonArray!!.size())
                for (i in 0 until jsonArray.size()) {
                    list.add(Gson().fromJson(jsonArray.get(i), AppstoreApplicationInfo::class.java))
                }
                val result = JSONObject()
                result.put("appstore_list",list)
                callback.onSuccess(result)
            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                callback.onFail(e?.message)
            }
        })
    }

    @Deprecated("废弃")
    override fun getAppDetails(context: Context, id: String?, callback: IAppstoreRequest) {
        val params = JSONObject()
        try {
            params.put("id", id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val api = BusinessContext.getApi()
        api?.post("i/appstore/getAppDetail", params, object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?) {
                // Any parse failure goes to onFail. A missing or non-object "data" also does:
                // assigning null to the non-null JsonObject type throws, and this catch handles
                // it.
                try {
                    val element = JsonParser().parse(s)
                    val jsonObject = element.asJsonObject
                    val asJsonObject: JsonObject = jsonObject.getAsJsonObject("data")
                    val result = JSONObject()
                    // The value stored is a Gson JsonObject, not an org.json object.
                    result.put("appDetail", asJsonObject)
                    callback.onSuccess(result)
                } catch (e: Exception) {
                    callback.onFail(e.message)
                }

            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                callback.onFail(e?.message)
            }
        })
    }

    @Deprecated("废弃")
    override fun openAppstoreOFLApp(context: Context, app: AppstoreApplicationInfo) {
        val type = app.type
        var accessUrl = app.accessUrl
        val id = app.id
        // Only "H5OFL" apps are opened here; any other type does nothing.
        if (type == "H5OFL") {
            if (TextUtils.isEmpty(accessUrl)) {
                accessUrl = "index.html"
            }
            val path = "file:///" + basePath + "/appstore/H5OFL/" + id + "/" + accessUrl
            BusinessContext.getWebView()?.openAppWebView(context, path, app.name, app.type, app.id, app.getVersion())
        }
    }

    @Deprecated("废弃")
    override fun downloadApp(context: Context, path: String, downPath: String, filenName: String, callback: IAppDownload) {
        // The zip is first saved under appstore/download, and mkdirs creates any missing parent
        // folders.
        val downDir = File(basePath + "/appstore/download")
        if (!downDir.exists())
            downDir.mkdirs()

        // Tagging the request with this instance lets OkGo cancel it by that tag.
        OkGo.get(path)
                .tag(this)
                .execute(object : FileCallback(downDir.absolutePath, filenName) {
                    // Progress is not passed on to the IAppDownload callback.
                    override fun downloadProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                    }

                    override fun onSuccess(file: File, call: Call, response: Response) {
                        // The unpack folder is named after filenName. openAppstoreOFLApp looks
                        // under H5OFL/<id>, so it only finds the content when filenName equals the
                        // app id.
                        val upFile = File(basePath + "/appstore/H5OFL/" + filenName)
                        if (!upFile.exists()) {
                            upFile.mkdirs()
                        }
                        // ZipUtil reports success as a boolean, and false is turned into an "unzip
                        // failed" message.
                        val ret = ZipUtil.upZipFileDir(file, upFile.absolutePath)
                        if (ret) {
                            callback.onSuccess(File(basePath + "/appstore/H5OFL/" + filenName))
                        } else {
                            callback.onFail("unzip failed")
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        callback.onFail(e?.message)
                    }
                })
    }

    @Deprecated("废弃")
    @Throws(JSONException::class)
    override fun addAppEntry(context: Context, id: String, callback: IAppstoreRequest) {
        // JSONObject.put returns the same object, so the parameters are built in one expression.
        val params = JSONObject().put("id", id)
        val api = BusinessContext.getApi()
        api?.post("i/appstore/addAppEntry", params, object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?) {
                // The raw response string is passed back unparsed under "res". Any error the
                // server reports in the body still arrives as onSuccess.
                callback.onSuccess(JSONObject().put("res", s))
            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                callback.onFail(e?.message)
            }
        })
    }

    @Deprecated("废弃")
    @Throws(JSONException::class)
    override fun delAppEntry(context: Context, id: String, callback: IAppstoreRequest) {
        val params = JSONObject().put("id", id)
        val api = BusinessContext.getApi()
        api?.post("i/appstore/rmAppEntry", params, object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?) {
                // Same shape as addAppEntry: the raw body is returned under "res".
                callback.onSuccess(JSONObject().put("res", s))
            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                callback.onFail(e?.message)
            }
        })
    }

    /**
     * 打开应用
     * @param app 应用信息
     */
    override fun openAppstoreApp(context: Context, app: AppstoreApplicationInfo) {
        val type = app.type

        // A null type is treated as a plain web page. This check runs before the address check, so
        // a null address still reaches openWebView here.
        if (type == null) {
            BusinessContext.getWebView()?.openWebView(context, app.address, app.name)
            return
        }
        // For every typed app, including offline H5 apps that load by id and accessUrl, an empty
        // address stops the launch with a toast.
        if (app.address == null || app.address == "") {
            ToastUtils.show(context.getString(R.string.appstore_not_found_app))
            return
        }
        if (type == AppStoreContact.APP_TYPE_H5OFL) {  //H5离线
            openAppstoreOFLApp(context, app)
        } else if (type == AppStoreContact.APP_TYPE_H5OL) {   //H5在线
            var address = app.address
            address += (if (address?.contains("?") == true) "&" else "?") + "usertoken=" + BusinessContext.getUser()!!.userToken
            BusinessContext.getWebView()?.openAppWebView(context, address, app.name, app.type, app.id, app.getVersion())
        } else if (type == AppStoreContact.APP_TYPE_NATIVE) {
            val schema = app.schema
            openNativeApp(context, schema)
        }
    }

    /**
     * 打开原生应用
     * @param scheme  打开第三方app的scheme
     */
    private fun openNativeApp(context: Context, scheme: String) {
        try {
            // Any startActivity failure shows the not-found toast, such as
            // ActivityNotFoundException when nothing handles the scheme.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(scheme)))
        } catch (e: Exception) {
            ToastUtils.show(context.getString(R.string.appstore_not_found_app))
        }

    }

    /**
     * 应用列表
     */
    @Deprecated("废弃")
    override fun getAppList(context: Context, callback: IAppstoreRequest) {
        val realm = AppRealmUtils.getInstance().getRealm(context)
        // The transaction opened here brackets the user lookup and createObject below, because
        // Realm only allows createObject inside a write transaction.
        realm?.beginTransaction()
        val username = BusinessContext.getUser()!!.userInfo?.username
        val realm1 = AppRealmUtils.getInstance().getRealm(context)
        var user: AppUser? = realm1!!.where(AppUser::class.java).equalTo("name", username).findFirst()
        if (user == null) {
            val realm2 = AppRealmUtils.getInstance().getRealm(context);
            // The username is the primary key, and a new user starts with timestamp "0".
            user = realm2?.createObject(AppUser::class.java, username)
            user?.appstoreAppListTimeStamp = "0"
        }
        val params = JSONObject()
        try {
            // The request always sends "0"; the stored timestamp is not read when building it.
            params.put("timestamp", "0")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        AppRealmUtils.getInstance().getRealm(context)?.commitTransaction()
        val api = BusinessContext.getApi()
        api?.post("i/appstore/getAppList", params, object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?) {
                val element = JsonParser().parse(s)
                val jsonObject = element.asJsonObject
                val realm1 = AppRealmUtils.getInstance().getRealm(context)!!

                val user: AppUser? = realm1.where(AppUser::class.java).equalTo("name", username).findFirst()
                // A response without "timestamp" throws here, before any app records are touched.
                val timestamp = jsonObject.get("timestamp").asString
                AppRealmUtils.getInstance().getRealm(context)?.beginTransaction()
                user?.appstoreAppListTimeStamp = timestamp
                AppRealmUtils.getInstance().getRealm(context)?.commitTransaction()
                var jsonArray: JsonArray? = null
                try {
                    jsonArray = jsonObject.getAsJsonArray("data")
                } catch (e: ClassCastException) {
                }

                // App records live in a separate Realm from AppstoreRealmUtils, distinct from the
                // user Realm above.
                val realms = AppstoreRealmUtils.getInstance().getRealm(context)!!
                if (jsonArray != null && jsonArray.size() != 0) {
                    for (i in jsonArray) {
                        val info = Gson().fromJson(i, AppstoreApplicationInfo::class.java)
                        val realmInfo = realms.where(AppstoreApplicationInfo::class.java)?.equalTo("id", info.id)?.findFirst()
                        // A new record is created with id as its primary key in one transaction,
                        // then filled by toRealm in a second. Existing records are updated in
                        // place.
                        if (realmInfo == null) {
                            realms.beginTransaction()
                            val newRealmInfo = realms.createObject(AppstoreApplicationInfo::class.java, info.id)
                            realms.commitTransaction()
                            realms.beginTransaction()
                            toRealm(info, newRealmInfo)
                            realms.commitTransaction()
                        } else {
                            realms.beginTransaction()
                            toRealm(info, realmInfo)
                            realms.commitTransaction()
                        }
                    }
                }
                realms.beginTransaction()
                // All stored apps are returned, including ones absent from this response, since
                // nothing is deleted.
                val all = realms.where(AppstoreApplicationInfo::class.java)?.findAll()
                // copyFromRealm yields unmanaged copies, so the list can be used after the Realm
                // closes or on another thread.
                val ret: List<AppstoreApplicationInfo> = realms.copyFromRealm(all)
                realms.commitTransaction()
                val result = JSONObject()
                result.put("appstore_list",ret)
                callback.onSuccess(result)

            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                callback.onFail(e?.message)
            }
        })
    }

    @Deprecated("废弃")
    private fun toRealm(source: AppstoreApplicationInfo, appRealm: AppstoreApplicationInfo?) {
        // A null target means there is no record to fill, so the call does nothing.
        if (appRealm == null) { //no exits
            return
        }
        // Every field except id is copied, because id is the primary key fixed when the record was
        // created.
        appRealm.name = source.name
        appRealm.address = source.address
        appRealm.accessUrl = source.accessUrl
        appRealm.schema = source.schema
        appRealm.type = source.type
        appRealm.categoryName = source.categoryName
        appRealm.parameter = source.parameter
        appRealm.categoryId = source.categoryId
        appRealm.icon = source.icon
        appRealm.bundleId = source.bundleId
        appRealm.setwType(source.getwType())
        appRealm.isFullscreen = source.isFullscreen
        appRealm.isDefaultInstalled = source.isDefaultInstalled
        appRealm.version = source.version
    }

    override fun openWebview(context: Context, pUrl: String, pTitle: String?, type: String?, appid: String, appVersion: String?) {
        // Passes the arguments straight through to the web view component, unchanged.
        BusinessContext.getWebView()?.openAppWebView(context, pUrl, pTitle, type, appid, appVersion)
    }
}
