/*
 * Keeps open web-view windows in a shared map keyed by string id, and starts them in a fixed pool
 * of five activity classes. It also shows alert, confirm and input dialogs and starts code
 * scanning. openWindow picks the class for an id, but entries reach windowMap only through
 * addWindow. They leave it through delWindow, closeWindow or closeAllWindow. Button presses,
 * failed closes and a full pool are reported through the static listener, which setClickListener
 * replaces. Each dialog takes its title colour and title divider colour from the theme colour
 * given by the common callback.
 */
package com.talrira.feature.webview

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import cn.talrira.android.app.setTitle
import cn.talrira.android.app.setTitleColor
import cn.talrira.android.app.setTitleDividerColor
import com.talrira.common.CommonContext
import com.talrira.plugins.scancode.zxing.activity.startCustomCaptureActivity
import com.talrira.plugins.scancode.zxing.activity.startCustomCaptureActivityForResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so callers use the companion's instance. All window state lives in
 * the companion, so every instance works on the same map.
 */
class CordovaWindowManager private constructor() {

    /**
     * Callbacks raised by the manager. onDialogItemClick gets a button label or the literal
     * CANCEL. onDialogInputClick gets the field's text and the label of the pressed button.
     */
    interface ClickListener {
        fun onCloseWindowErr();
        fun onOutWindowLimit();
        fun onDialogItemClick(item: String?);
        @Throws(JSONException::class)
        fun onDialogInputClick(input: String, button: String?);
    }


    /**
     * 把当前打开的窗口与id绑定
     */
    fun addWindow(id: String, window: Activity) {
        windowMap.put(id, window)
    }

    /**
     * 从MAP里删除
     */
    fun delWindow(activity: Activity) {
        // Windows are matched by class name, not by instance. The key kept is the last one, in
        // iteration order, whose window has the same class, and at most one entry is removed.
        var key: String? = null
        for (k in windowMap.keys) {
            val className = windowMap[k]?.javaClass?.name
            if (className == activity.javaClass.name) run { key = k }
        }
        if (key != null) {
            windowMap.remove(key)
        }
    }

    /**
     * 通过标识关闭窗口
     */
    fun closeWindow(id: String) {
        val window = windowMap[id];
        // An unknown id finishes nothing and only notifies onCloseWindowErr.
        if (window != null) {
            // The entry is dropped before finish, so a later delWindow for this activity no longer
            // matches this id.
            windowMap.remove(id)
            window.finish()
        } else {
            CordovaWindowManager.listener?.onCloseWindowErr()
        }
    }

    /**
     * Finishes every tracked window first and clears the map only after the loop, so the map is
     * not changed while it is being iterated.
     */
    fun closeAllWindow() {
        for (w in windowMap.values) {
            w.finish()
        }
        windowMap.clear()
    }

    /**
     * 启动新窗口
     */
    fun openWindow(
        context: Context, id: String,
        title: String, dataType: Int, data: String,
        target: String, appId: String = ""
    ) {

        // An id already in the map is started again in the class that holds it, with the new data,
        // title and type. This branch never checks the limit of five. If the stored class is none
        // of the five listed, nothing starts.
        if (windowMap.containsKey(id)) {
            when (windowMap[id]?.javaClass?.name) {
                WebViewActivity0.className -> {
                    WebViewActivity0.startActivity(context, data, title, id, dataType, appId)
                }
                WebViewActivity1.className -> {
                    WebViewActivity1.startActivity(context, data, title, id, dataType, appId)
                }
                WebViewActivity2.getClassName() -> {
                    WebViewActivity2.startActivity(context, data, title, id, dataType, appId)
                }
                WebViewActivity3.getClassName() -> {
                    WebViewActivity3.startActivity(context, data, title, id, dataType, appId)
                }
                WebViewActivity4.getClassName() -> {
                    WebViewActivity4.startActivity(context, data, title, id, dataType, appId)
                }
            }
        } else {
            // A new id takes the first class slot not held by an open window, checking
            // WebViewActivity0 to WebViewActivity4 in order; with 5 windows open no new id can be
            // opened and onOutWindowLimit is reported instead.
            if (windowMap.size < 5) {
                // Class names of the open windows. For example, with WebViewActivity0 and
                // WebViewActivity2 open, a new id goes to WebViewActivity1.
                val used = windowMap.values.map { it.javaClass.name }
                when {
                    WebViewActivity0.className !in used -> {
                        WebViewActivity0.startActivity(context, data, title, id, dataType, appId)
                    }
                    WebViewActivity1.className !in used -> {
                        WebViewActivity1.startActivity(context, data, title, id, dataType, appId)
                    }
                    WebViewActivity2.getClassName() !in used -> {
                        WebViewActivity2.startActivity(context, data, title, id, dataType, appId)
                    }
                    WebViewActivity3.getClassName() !in used -> {
                        WebViewActivity3.startActivity(context, data, title, id, dataType, appId)
                    }
                    WebViewActivity4.getClassName() !in used -> {
                        WebViewActivity4.startActivity(context, data, title, id, dataType, appId)
                    }
                }
            } else {
                CordovaWindowManager.listener?.onOutWindowLimit()
            }
        }
    }

    fun openAlert(context: Context, title: String, content: String, button: String) {
        showBtnDialog(context, title, content, button)
    }

    @Throws(JSONException::class)
    fun openConfirm(context: Context, title: String, content: String, buttons: JSONArray) {
        showMultiBtnDialog(context, title, content, buttons);
    }

    @Throws(JSONException::class)
    fun openInput(
        context: Context, title: String, content: String?,
        defaultValue: String, buttons: JSONArray
    ) {
        showEditBtnDialog(context, title, content, defaultValue, buttons)
    }

    private fun showBtnDialog(
        context: Context, pTitle: String, pMsg: String,
        pBtn: String
    ) {
        // The theme colour is read on every call, so a change in the callback shows on the next
        // dialog.
        val headColor = CommonContext.getCommonCheckApiCallback().getThemeColor()
        val builder1: AlertDialog.Builder = AlertDialog.Builder(context)
        builder1.setTitle(pTitle, headColor).setMessage(pMsg)
        // This single button only dismisses the dialog, and no listener hears of the press.
        builder1.setPositiveButton(pBtn) { _, _ ->
        }
        val dialog = builder1.show()
        dialog.setTitleDividerColor(headColor)
        dialog.setTitleColor(headColor)
    }

    @Throws(JSONException::class)
    private fun showMultiBtnDialog(
        context: Context, pTitle: String, pMsg: String,
        pButtons: JSONArray
    ) {
        val headColor = CommonContext.getCommonCheckApiCallback().getThemeColor()
        val builder1: AlertDialog.Builder = AlertDialog.Builder(context)
        builder1.setTitle(pTitle, headColor).setMessage(pMsg)
        // The first label becomes the positive button. get(0) throws JSONException on an empty
        // array, and the cast fails if the element is not a String.
        builder1.setPositiveButton(pButtons.get(0) as String
        ) { dialog, id ->
            CordovaWindowManager.listener?.onDialogItemClick(pButtons.get(0) as String)
        }
        // A second label becomes the negative button; labels after the second are ignored.
        if (pButtons.length() > 1) {
            builder1.setNegativeButton(pButtons.get(1) as String
            ) { dialog, id ->
                CordovaWindowManager.listener?.onDialogItemClick(pButtons.get(1) as String)
            }
        }
        // Dismissing by the back key or an outside touch reports the literal string CANCEL instead
        // of a label.
        builder1.setOnCancelListener {
            CordovaWindowManager.listener?.onDialogItemClick("CANCEL")
        }
        val dialog = builder1.show()
        dialog.setTitleDividerColor(headColor)
        dialog.setTitleColor(headColor)
    }

    @Throws(JSONException::class)
    private fun showEditBtnDialog(
        context: Context, pTitle: String, pMsg: String?,
        pDefText: String, pButton: JSONArray
    ) {
        val headColor = CommonContext.getCommonCheckApiCallback().getThemeColor()
        val editText = EditText(context)
        // The default value is shown only as a hint, not as text, so an untouched field reports an
        // empty string.
        editText.hint = pDefText
        // Padding is given in dp and converted by dp2px; at density 2.0 the left 25 dp becomes 50
        // px.
        editText.setPadding(
            dp2px(context, 25f), dp2px(context, 5f),
            dp2px(context, 20f), dp2px(context, 10f)
        )
        val builder1 = AlertDialog.Builder(context)
        builder1.setTitle(pTitle, headColor).setMessage(pMsg).setView(editText)
        // Each button reports the field's current text together with its own label.
        builder1.setPositiveButton(
            pButton.get(0) as String
        ) { dialog, id ->
            CordovaWindowManager.listener?.onDialogInputClick(
                editText.editableText.toString(),
                pButton.get(0) as String
            )
        }
        // This dialog needs two labels: get(1) throws JSONException when the array has fewer than
        // two items.
        builder1.setNegativeButton(
            pButton.get(1) as String
        ) { dialog, id ->
            CordovaWindowManager.listener?.onDialogInputClick(
                editText.editableText.toString(),
                pButton.get(1) as String
            )
        }
        val dialog = builder1.show()
        dialog.setTitleDividerColor(headColor)
        dialog.setTitleColor(headColor)
    }

    fun scanCode(context: Activity, params: JSONObject) {
        // getString throws JSONException when needResult or scanType is missing from params.
        val result = params.getString("needResult")
        var type = params.getString("scanType")
        // Strips square brackets, so [qrCode,barCode] becomes qrCode,barCode.
        type = type.replace("[\\[\\]]".toRegex(), "")
        // An empty value or 0 means no result is wanted, so the plain start is used; any other
        // value starts the scan for a result on the activity.
        if (TextUtils.isEmpty(result) || result == "0") {
            startCustomCaptureActivity(context, type);
        } else {
            context.startCustomCaptureActivityForResult(type);
        }
    }


    fun setClickListener(clickListener: ClickListener?) {
        listener = clickListener
    }

    private fun dp2px(context: Context, dpVal: Float): Int {
        // Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
        return (dpVal * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    companion object {
        var webViewCallBack: WebViewCallBack? = null

        var listener: ClickListener? = null;
        var instance: CordovaWindowManager = CordovaWindowManager()

        /**
         * Shared map from window id to its activity. openWindow accepts new ids only while it
         * holds fewer than five entries.
         */
        val windowMap: MutableMap<String, Activity> = mutableMapOf()

    }
}
