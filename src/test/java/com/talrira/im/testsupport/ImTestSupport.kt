package com.talrira.im.testsupport

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.LinearLayout
import com.talrira.im.ui.rong.ConversationActivity2
import com.talrira.talrira_rong.R
import io.rong.imkit.RongExtension
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.robolectric.Robolectric
import com.talrira.app.bean.AppConfigInfo
import com.talrira.business.im.IIMProvider
import com.talrira.im.ui.rong.manager.SealAppContext
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import android.content.Context
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.business.api.IApi
import com.talrira.business.user.IUserProvider
import com.talrira.business.user.UserInfo
import com.talrira.common.ICallback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/** What the app's start would set up for the IM tests: the backend, a logged-in user, the API base. */
object ImTestSupport {

    class Login(val userId: String, val imid: String, val token: String, val name: String)

    /** Logs in at the backend stand-in over HTTP, as the login screen does. */
    fun login(backend: BackendServer, username: String, password: String): Login {
        val body = """{"username":"$username","password":"$password","pwdType":"","loginType":""}"""
        val req = Request.Builder().url(backend.baseUrl() + backend.ecode() + "/am/sec/auth")
            .post(RequestBody.create(MediaType.parse("application/json"), body)).build()
        val text = OkHttpClient().newCall(req).execute().use { it.body()!!.string() }
        val data = JsonParser.parseString(text).asJsonObject.getAsJsonObject("data")
        val user = data.getAsJsonObject("user")
        return Login(user["id"].asString, user["imid"].asString, data["usertoken"].asString, user["name"].asString)
    }

    /** BusinessContext.user and BusinessContext.api as MyApplication2 sets them, for this login. */
    fun useLogin(backend: BackendServer?, login: Login) {
        BusinessContext.user = object : IUserProvider() {
            override val isLogin get() = true
            override val userToken get() = login.token
            override val id get() = login.userId
            override val userInfo get() = UserInfo(login.userId, login.imid, login.name, "", mobile = null)
            override val imid get() = login.imid
            override fun getDeviceId() = "dev-test"
            override fun getApiStampTime() = 0L
            override fun kickedOfflineByOtherClient(context: Context) {}
            override suspend fun getOnlineType(): String? = null
            override fun getOnLineType(context: Activity, userIds: String, iCallback: ICallback<*>) {}
            override fun SubscribeOnlineStatus(useid: String) {}
        }
        BusinessContext.api = Proxy.newProxyInstance(IApi::class.java.classLoader, arrayOf(IApi::class.java)) { _, m, args ->
            when (m.name) {
                "getApiUrl" -> backend!!.baseUrl() + backend.ecode() + "/" + args[0]
                else -> throw UnsupportedOperationException(m.name)
            }
        } as IApi
    }

    /** What the application's start does before IM: the config provider and the common helpers. */
    fun startApp(app: Application, config: AppConfigInfo = AppConfigInfo()) {
        if (config.app_key == null) config.app_key = "im-test-app-key"
        BusinessContext.init(app) { config }
        com.talrira.common.CommonContext.init(app)
    }

    /**
     * The IM start of RongPlugin.onAppConfigInited: the facade (SealAppContext2) with its message
     * types, templates and providers, for a user [imid] connected to the IM stand-in.
     */
    fun startIm(app: Application, imid: String, config: AppConfigInfo = AppConfigInfo()): SealAppContext {
        startApp(app, config)
        useLogin(null, Login("u-$imid", imid, "t-$imid", imid))
        SealAppContext.init(app)
        BusinessContext.im = SealAppContext.mRongCloudInstance as IIMProvider
        connectAs(imid)
        return SealAppContext.mRongCloudInstance
    }

    /** Connects the IM stand-in as [imid] (a token issued for it, as the backend would). */
    fun connectAs(imid: String) {
        RongIMClient.registerToken("t-$imid", imid)
        RongIM.connect("t-$imid", null)
    }

    /** The chat screen as the app opens it: a rong:// uri with the conversation type and target. */
    fun openChat(app: Application, type: String, targetId: String): ConversationActivity2 {
        val uri = Uri.parse("rong://${app.packageName}/conversation/$type?targetId=$targetId")
        return Robolectric.buildActivity(ConversationActivity2::class.java, Intent(Intent.ACTION_VIEW, uri)).setup().get()
    }

    /** Types [text] into the chat's input bar and presses its send button. */
    fun typeAndSend(activity: ConversationActivity2, text: String) {
        val extension = activity.findViewById<RongExtension>(R.id.rc_extension)
        extension.inputEditText.setText(text)
        // The input bar's send button sits after the text field.
        ((extension.getChildAt(0) as LinearLayout).getChildAt(1) as Button).performClick()
    }

    /** The bubble view the chat's message template made for its [position]th message. */
    fun bubble(activity: ConversationActivity2, position: Int): android.view.View {
        val list = activity.findViewById<android.widget.ListView>(io.rong.imkit.R.id.rc_list)
        val row = activity.fragment!!.messageAdapter.getView(position, null, list) as android.view.ViewGroup
        return ((row.getChildAt(2) as android.view.ViewGroup).getChildAt(1) as android.view.ViewGroup).getChildAt(0)
    }

    /** Every text shown (visible) inside [view]. */
    fun texts(view: android.view.View): List<String> = when {
        view.visibility != android.view.View.VISIBLE -> emptyList()
        view is android.widget.TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Long-presses the bubble of the chat's [position]th message; returns the menu it opens. */
    fun longPress(activity: ConversationActivity2, position: Int): android.app.AlertDialog {
        bubble(activity, position).performLongClick()
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
    }

    /** The titles a long-press menu offers. */
    fun menuItems(menu: android.app.AlertDialog): List<String> =
        org.robolectric.Shadows.shadowOf(menu).items.map { it.toString() }

    /** Taps the entry titled [title] in a long-press menu. */
    fun choose(menu: android.app.AlertDialog, title: String) {
        org.robolectric.Shadows.shadowOf(menu).clickOnItem(menuItems(menu).indexOf(title))
        ShadowLooper.idleMainLooper()
    }

    /** The current user's stored messages with [targetId], oldest first. */
    fun stored(type: Conversation.ConversationType, targetId: String): List<Message> {
        var list = emptyList<Message>()
        RongIMClient.getInstance().getLatestMessages(type, targetId, 100, object : RongIMClient.ResultCallback<List<Message>>() {
            override fun onSuccess(t: List<Message>?) { list = t.orEmpty().reversed() }
            override fun onError(e: RongIMClient.ErrorCode?) {}
        })
        return list
    }

    fun storedTexts(targetId: String, type: Conversation.ConversationType = Conversation.ConversationType.PRIVATE) =
        stored(type, targetId).mapNotNull { (it.content as? TextMessage)?.content }

    /** Runs the main looper until the condition holds (OkGo replies arrive on other threads). */
    fun idleUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }
}
