package com.talrira.im.testsupport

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
import com.google.gson.JsonObject
import com.mivinia.call.AddressBookSyncManager
import com.mivinia.call.services.UserSyncIntentService
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.testenv.ChosenBuild
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.rong.manager.SealAppContext
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The IM tests' way into the booted app: the backend stand-in, its server setting, a sign-in. */
object ImTestSupport {

    const val PASSWORD = "Passw0rd!"

    /** The IM tests' people on the server: IM id (also the user name) to name. */
    val PEOPLE = mapOf("alice" to "Alice", "bob" to "Bob", "carol" to "Carol")

    /**
     * Starts the backend stand-in: the seed's users plus [PEOPLE] and [imids] (user name and IM id
     * alike, password [PASSWORD]), and [seed] (JSON, e.g. {"config":{app-config sections}})
     * merged into the default seed.
     */
    fun startBackend(seed: String = "{}", vararg imids: String): BackendServer {
        val data = JsonParser.parseString(File(BackendServer.DEFAULT_SEED).readText()).asJsonObject
        val users = data.getAsJsonArray("users")
        for (imid in (PEOPLE.keys + imids).distinct()) users.add(users[0].asJsonObject.deepCopy().apply {
            addProperty("id", "u-$imid"); addProperty("username", imid); addProperty("password", PASSWORD)
            addProperty("name", PEOPLE[imid] ?: imid); addProperty("imid", imid); addProperty("mobile", "139${imid.hashCode().toString().takeLast(8)}")
        })
        merge(data, JsonParser.parseString(seed).asJsonObject)
        val file = File.createTempFile("im-seed", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        return BackendServer.start(file)
    }

    private fun merge(into: JsonObject, from: JsonObject) {
        for ((key, value) in from.entrySet()) {
            if (value.isJsonObject && into.get(key)?.isJsonObject == true) merge(into.getAsJsonObject(key), value.asJsonObject)
            else into.add(key, value)
        }
    }

    /**
     * Points the booted app's server setting at [backend] (what the enterprise-config screen does).
     * The app's config step (initBasicAppInfo: the app config, then the plugins' onAppConfigInited,
     * RongPlugin bringing up IM) is its start's; a test that needs the server's app config there
     * chooses the server before the start ([chooseServer]).
     */
    fun startApp(app: Application, backend: BackendServer) {
        AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
        AppUtils.Enterinit()
        ShadowLooper.idleMainLooper()
    }

    /** A build whose server (BASE_API_URL, J_ECODE) is [chooseServer]'s backend. */
    object ServerBuild { @JvmField var BASE_API_URL = ""; @JvmField var J_ECODE = "" }

    /** Chooses [backend] as the next start's server (a test with @LazyApplication ON), so the start's config step reads its app config. */
    fun chooseServer(backend: BackendServer): BackendServer {
        ServerBuild.BASE_API_URL = backend.baseUrl()
        ServerBuild.J_ECODE = backend.ecode()
        ChosenBuild.server = ServerBuild::class.java
        return backend
    }

    /** Signs [username] in as the login screen leaves it: the user's onLogin connects IM with the server's token. */
    fun useLogin(backend: BackendServer, username: String, password: String = PASSWORD) {
        BootedSignIn.signIn(backend, username, password)
    }

    /**
     * The booted app for a user [imid] connected to the IM stand-in: a server that knows the user
     * (and the [seed] additions), the server setting and the user's sign-in; the start's config step
     * brought up SealAppContext2 with its message types, templates and providers.
     */
    fun startIm(app: Application, imid: String, seed: String = "{}", backend: BackendServer = startBackend(seed, imid)): SealAppContext {
        // A new process has no IM session: drop the one an earlier test of this JVM left connected.
        RongIMClient.getInstance().logout()
        startApp(app, backend)
        useLogin(backend, imid)
        idleUntil { RongIMClient.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED }
        // The address book as the contacts tab syncs it (the chats' names and pickers read it).
        UserSyncIntentService.start(app)
        idleUntil { !AddressBookSyncManager.instance().isSyncing }
        return SealAppContext.mRongCloudInstance
    }

    /** Connects the IM stand-in as [imid], as another client of that user would (a token issued for it). */
    fun connectAs(imid: String) {
        RongIMClient.registerToken("t-$imid", imid)
        RongIM.connect("t-$imid", null)
    }

    /** The chat screen as the app opens it: a rong:// uri with the conversation type and target. */
    fun openChat(app: Application, type: String, targetId: String): ConversationActivity2 {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("rong://${app.packageName}/conversation/$type?targetId=$targetId"))
        // The chat link opens the screen the package manager resolves it to, as a tap in the app does.
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(info.name) as Class<ConversationActivity2>
        return Robolectric.buildActivity(screen, intent.setClassName(app, info.name)).setup().get()
    }

    /** Opens the chat's plugin board with the input bar's "+" and taps the entry (by its title) of the plugin [which] picks. */
    fun tapBoardEntry(activity: ConversationActivity2, which: (io.rong.imkit.plugin.IPluginModule) -> Boolean) {
        val extension = activity.findViewById<RongExtension>(R.id.rc_extension)
        val title = extension.pluginModules.first(which).obtainTitle(activity)
        ((extension.getChildAt(0) as LinearLayout).getChildAt(2) as Button).performClick()
        val board = extension.getChildAt(1) as android.view.ViewGroup
        (0 until board.childCount).map { board.getChildAt(it) as Button }.first { it.isShown && it.text.toString() == title }.performClick()
    }

    /** A finger's tap at [view]'s centre once scrolled into sight, dispatched to its window (what lies on top takes it). */
    fun touch(view: android.view.View) {
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    }

    /** Types [text] into the chat's input bar and presses its send button. */
    fun typeAndSend(activity: ConversationActivity2, text: String) {
        val extension = activity.findViewById<RongExtension>(R.id.rc_extension)
        extension.inputEditText.setText(text)
        // The input bar's send button sits after the text field.
        (extension.getChildAt(0) as LinearLayout).getChildAt(1).performClick()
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
