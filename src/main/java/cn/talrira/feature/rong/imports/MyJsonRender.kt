/*
 * Builds a View from a JSON object through JsonRender and wraps the caller's listener, so button
 * clicks reach it with the clicked JSON.
 */
package cn.talrira.feature.rong.imports

import android.content.Context
import android.view.View
import cn.talrira.feature.jsonrender.JsonRender
import org.json.JSONObject

/**
 * JsonRender 封装
 */
object MyJsonRender {

    fun render(context: Context, json: JSONObject, listener: OnButtonClickListener): View {
        return JsonRender.render(context, json, object : JsonRender.OnButtonClickListener {
            override fun onButtonClick(json: JSONObject) {
                listener.onButtonClick(json)
            }
        })
    }

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface OnButtonClickListener {
        fun onButtonClick(json: JSONObject)
    }
}
