/*
 * Describes one bottom tab, either set field by field or read from a JSON object. Missing required
 * keys throw, and missing optional keys fall back to defaults.
 */
package com.talrira.im.ui.home

import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
class TabItem {
    var id: String? = null
    lateinit var identify: String
    lateinit var text: String
    /**
     * These colour defaults matter only with the no-argument constructor, because the JSON
     * constructor requires both keys.
     */
    var textColor: String? = "#000000"
    var textColorPressed: String? = "#000000"
    lateinit var icon: String
    var iconPressed: String? = null
    var topRightBtnIcon: String? = null
    var isHomeDefault: Boolean = false
    var isNavbarVisible: Boolean = false
    var isTitleBarVisible: Boolean = false
    var isStatusBarVisible: Boolean = false
    var useTabBackcolor:Boolean = false
    var params: JSONObject? = null

    /**
     * The lateinit fields identify, text and icon stay unset here, and reading them throws until
     * they are assigned.
     */
    constructor() : super() {}

    @Throws(JSONException::class)
    constructor(jItem: JSONObject) : super() {
        // optString gives an empty string when the key is absent, so id, iconPressed and
        // topRightBtnIcon come out empty rather than null after parsing.
        id = jItem.optString("id")
        // getString throws JSONException when the key is missing, which fails the whole
        // constructor.
        identify = jItem.getString("identify")
        text = jItem.getString("text")
        textColor = jItem.getString("textColor")
        textColorPressed = jItem.getString("textColorPressed")
        icon = jItem.getString("icon")
        iconPressed = jItem.optString("iconPressed")
        topRightBtnIcon = jItem.optString("topRightBtnIcon")
        isHomeDefault = jItem.optBoolean("isHomeDefault", false)
        isNavbarVisible = jItem.optBoolean("isNavbarVisible", false)
        isTitleBarVisible = jItem.optBoolean("isTitleBarVisible", false)
        // Unlike the field default of false, the status bar is shown when the key is absent.
        isStatusBarVisible = jItem.optBoolean("isStatusBarVisible", true)
        useTabBackcolor = jItem.optBoolean("useTabBackcolor", false)
        // Null when the key is absent or its value is not an object.
        params = jItem.optJSONObject("params")
    }
}
