/*
 * Reads the tab bar item list from the app Configuration JSON and builds TabItem objects from it.
 * The tabConfig getter reads the configuration again on each access and yields null when "Tabbar"
 * or its "items" array is absent. In that case getTabItemsFromConfig returns an empty list.
 */
package com.talrira.im.ui.home

import android.util.Log

import androidx.annotation.Keep

import com.talrira.configuration.Configuration

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object TabUtils {
    private const val TAG = "TabUtils"
    private val tabConfig: JSONArray?
        get() {
            val configuration = Configuration.getInstance()
            val jsonObject: JSONObject = configuration.jsonObject
            var jsonArray : JSONArray? = null
            try {
                // Either getter throws JSONException for a missing key or a wrong type; the
                // exception is logged and the result stays null.
                jsonArray = jsonObject.getJSONObject("Tabbar").getJSONArray("items")
            } catch (e: JSONException) {
                e.printStackTrace()
                Log.e(TAG, e.message, e)
            }
            return jsonArray
        }

    @Keep
    fun getTabItemsFromConfig(): ArrayList<TabItem> {
        val tabConfig = tabConfig ?: return arrayListOf()
        val tabItem = ArrayList<TabItem>()
        for (i in 0 until tabConfig.length()) {
            try {
                val item = tabConfig.getJSONObject(i)
                // Entries missing any of the three keys are skipped silently. A non-object entry
                // or a failing TabItem constructor is logged and skipped, and the loop goes on.
                // For example, [{identify,text,icon}, "x", {text}] yields one TabItem.
                if (item.has("identify") && item.has("text") && item.has("icon")) {
                    tabItem.add(TabItem(item))
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message, e)
                e.printStackTrace()
            }
        }
        return tabItem
    }
}
