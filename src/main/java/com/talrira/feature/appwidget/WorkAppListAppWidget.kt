/*
 * Draws the work-app widget from three sources: the list saved in preferences, a fresh fetch
 * through the host and lists broadcast by the work module. onUpdate draws the saved list at once.
 * When widgetContext is set, it then fetches query and reminder data on a new thread, saves the
 * result and redraws on the main thread. onReceive handles row taps and UPDATE_FROM_WORK
 * broadcasts, saving each resulting list before drawing it on every widget id of this provider.
 * The saved JSON is the state that both paths share through load and save.
 */
package com.talrira.feature.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.talrira.business.BusinessContext
import com.talrira.business.appwidget.IAppWidgetContext
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.feature.work.bean.WorkReminderInfo
import com.talrira.im.R

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import java.io.IOException

/**
 * 工作台桌面小部件: lists the work apps with their reminder counts. On update it fetches the list
 * itself through the host's IAppWidgetContext; it also takes the lists the work module broadcasts
 * (UPDATE_FROM_WORK, told apart by "action_type"). The last list is kept in preferences. A tapped
 * row opens its app through the app store.
 */
class WorkAppListAppWidget : AppWidgetProvider() {

    companion object {
        const val TAG = "WorkAppListAppWidget"
        const val ACTION_UPDATE_FROM_WORK = "com.talrira.appwidget.action.UPDATE_FROM_WORK"
        const val ACTION_ITEM_CLICK = "com.talrira.appwidget.action.ITEM_CLICK"
        private const val PREFS = "appwidget_work"
        private const val KEY_WORKDATA = "workdata"

        /**
         * The host context handed over by AppWidgetPlugin.init; null until then.
         */
        @JvmStatic
        var widgetContext: IAppWidgetContext? = null

        /**
         * One client in the companion, shared by all provider instances, so connections and
         * threads are reused. post calls it synchronously, so it must run off the main thread.
         */
        private val client = OkHttpClient()
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The saved list is drawn first, so the widget is not blank while the network call runs;
        // with nothing saved, the empty hint shows.
        render(context, appWidgetManager, appWidgetIds, load(context))
        // Without a host context nothing is fetched, and the saved list stays on screen.
        val host = widgetContext ?: return
        host.triggerWorkModuleUpdate()
        // The worker thread keeps the application context rather than the context passed in for
        // this broadcast.
        val appContext = context.applicationContext
        Thread {
            try {
                val list = fetchWorkApps(host)
                save(appContext, list)
                Handler(Looper.getMainLooper()).post { render(appContext, appWidgetManager, appWidgetIds, list) }
            } catch (e: Exception) {
                // A failure in either request, in parsing or in saving is only logged, and the
                // widget keeps the list drawn above.
                Log.e(TAG, "fetchWorkApps:" + e.message, e)
            }
        }.start()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super.onReceive dispatches the standard widget actions such as APPWIDGET_UPDATE to
        // onUpdate and ignores the custom actions handled below.
        super.onReceive(context, intent)
        // A tap without an appId extra throws on the !! below; the other extras may be null. If
        // BusinessContext has no app store, the tap does nothing.
        if (ACTION_ITEM_CLICK == intent.action) {
            // A tapped row opens its app as the work bench does.
            BusinessContext.getAppstore()?.openApp(context, intent.getStringExtra("appId")!!, null,
                intent.getStringExtra("url"), intent.getStringExtra("title"),
                intent.getBooleanExtra("useAddressParam", false), intent.getStringExtra("userTokenAlias"), null)
            return
        }
        if (ACTION_UPDATE_FROM_WORK != intent.action) {
            return
        }
        // Each branch yields the list to save and draw, and a missing extra returns without
        // changing anything. Any action_type not matched here, null included, reloads the saved
        // list and redraws it.
        val list = when (intent.getStringExtra("action_type")) {
            "from_home_update", "from_home_update_work_only" ->
                intent.getParcelableArrayListExtra<WorkAppList2AppWidget>("workdata") ?: return
            "from_home_update_reminder" -> {
                val reminderList = intent.getParcelableArrayListExtra<AppWidgetReminderInfo>("reminderdata") ?: return
                // Counts are matched by entryId against appId. An app with no matching entry keeps
                // its old count: a saved count of 3 stays 3 rather than dropping to 0.
                load(context).onEach { app ->
                    reminderList.firstOrNull { it.entryId == app.appId }?.let { app.reminder = it.num }
                }
            }
            // from_home_update_itemclick_freeze: the page opened from the widget closed; redraw.
            else -> load(context)
        }
        // Saving before drawing means the next onUpdate starts from this same list.
        save(context, list)
        val manager = AppWidgetManager.getInstance(context)
        // A broadcast carries no widget ids, so every placed instance of this provider is looked
        // up and redrawn.
        render(context, manager, manager.getAppWidgetIds(ComponentName(context, WorkAppListAppWidget::class.java)), list)
    }

    /**
     * The apps of every group the user has not hidden, in server order; the reminder count is
     * taken only for apps that show a badge.
     */
    private fun fetchWorkApps(host: IAppWidgetContext): ArrayList<WorkAppList2AppWidget> {
        // Both requests run one after the other on the calling thread. A non-200 code or a network
        // error throws and ends the whole fetch, so no partial list is saved.
        val data = post(host, "i/work/query.token").asJsonObject
        // A missing display array hides nothing; ids listed there are skipped in the loop below.
        val hidden = data.getAsJsonArray("display")?.map { it.asString }?.toSet() ?: emptySet()
        val reminders = HashMap<String, Int>()
        // An entryId that appears twice keeps the count of its last entry, since later puts
        // overwrite the map.
        post(host, "i/work/reminder.token").asJsonArray.forEach {
            val info = Gson().fromJson(it, WorkReminderInfo::class.java)
            reminders[info.entryId] = info.num
        }
        val list = ArrayList<WorkAppList2AppWidget>()
        for (group in data.getAsJsonArray("groups")) {
            // Every app in a group takes that group's title as its section name. A group without a
            // title or an apps array throws, which ends the fetch.
            val sectionName = group.asJsonObject.get("title").asString
            for (appElement in group.asJsonObject.getAsJsonArray("apps")) {
                val app = Gson().fromJson(appElement, WorkApplicationInfo::class.java)
                if (hidden.contains(app.id)) continue
                list.add(WorkAppList2AppWidget(app.name, app.icon, sectionName, app.type, app.id,
                    app.currentVersion, app.address, app.name).apply {
                    // A badged app without a reminder entry gets 0, and so does any app without a
                    // badge: with reminders {a: 4}, a badged a shows 4, while an unbadged a shows
                    // 0.
                    reminder = if (app.isBadge) reminders[app.id] ?: 0 else 0
                    useAddressParam = app.isAddressParam
                    userTokenAlias = app.userTokenAlias
                })
            }
        }
        return list
    }

    private fun post(host: IAppWidgetContext, path: String): JsonElement {
        val params = JsonObject()
        params.addProperty("timestamp", "")
        // The URL and the Emp-Info header both come from the host, so no request can be built
        // until widgetContext is set.
        val request = Request.Builder().url(host.makeApiUrl(path))
            .header("Emp-Info", host.getEmpInfo())
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()))
            .build()
        // use closes the response even when the code check below throws.
        client.newCall(request).execute().use { response ->
            val reply = JsonParser.parseString(response.body()!!.string()).asJsonObject
            // Success is judged only by the code field of the JSON reply. The HTTP status is not
            // read, and a body that is not a JSON object throws from the parser.
            if (reply.get("code").asInt != 200) {
                throw IOException(path + ": " + reply.get("msg")?.asString)
            }
            // Returns data as it is, whatever its JSON type. Callers cast it to an object or an
            // array, and the cast throws if data is the other kind.
            return reply.get("data")
        }
    }

    /**
     * Banners, placeholders and the add button are not listed; an empty list shows the empty hint.
     */
    private fun render(context: Context, manager: AppWidgetManager, appWidgetIds: IntArray, list: List<WorkAppList2AppWidget>) {
        val apps = list.filter { it.isItem && !it.isBanner && !it.isItemAdd }
        val views = RemoteViews(context.packageName, R.layout.appwidget_work_app_list)
        // Empties the container, so it holds only the rows added in the loop below.
        views.removeAllViews(R.id.appwidget_app_list)
        for ((index, app) in apps.withIndex()) {
            val item = RemoteViews(context.packageName, R.layout.appwidget_work_app_item)
            val click = Intent(context, WorkAppListAppWidget::class.java).setAction(ACTION_ITEM_CLICK)
                .putExtra("appId", app.appId).putExtra("url", app.url).putExtra("title", app.title)
                .putExtra("useAddressParam", app.useAddressParam).putExtra("userTokenAlias", app.userTokenAlias)
            // The row index serves as the request code, so each row gets its own PendingIntent.
            // With one shared code, FLAG_UPDATE_CURRENT would give every row the extras of the
            // last one. From Android 12 on, a mutability flag such as FLAG_IMMUTABLE is required.
            item.setOnClickPendingIntent(R.id.appwidget_item, PendingIntent.getBroadcast(context, index, click,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            item.setTextViewText(R.id.appwidget_item_name, app.name)
            item.setTextViewText(R.id.appwidget_item_reminder, app.reminder.toString())
            // The count text is set on every row but shown only when it is above 0.
            item.setViewVisibility(R.id.appwidget_item_reminder, if (app.reminder > 0) View.VISIBLE else View.GONE)
            views.addView(R.id.appwidget_app_list, item)
        }
        // The empty hint depends on the filtered list, so a list holding only banners or add
        // entries still shows it.
        views.setViewVisibility(R.id.appwidget_empty, if (apps.isEmpty()) View.VISIBLE else View.GONE)
        // Replaces the whole layout of each given widget id.
        manager.updateAppWidget(appWidgetIds, views)
    }

    private fun load(context: Context): ArrayList<WorkAppList2AppWidget> {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_WORKDATA, null)
            ?: return ArrayList()
        // Gson rebuilds each entry by field name, so the stored JSON must match the fields of
        // WorkAppList2AppWidget.
        return Gson().fromJson(json, object : TypeToken<ArrayList<WorkAppList2AppWidget>>() {}.type)
    }

    private fun save(context: Context, list: List<WorkAppList2AppWidget>) {
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // a load right after this in the same process already sees the new list.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_WORKDATA, Gson().toJson(list)).apply()
    }
}
