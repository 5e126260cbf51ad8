/*
 * Turns Bundle collections, nullable ReadableMap flags and arbitrary objects into React Native
 * bridge values. Objects are first serialized to a JSON string with JSONUtils and then parsed back
 * with org.json. The two private converters then walk the parsed tree recursively and copy each
 * value into a native WritableMap or WritableArray. A null input gives an empty map or array
 * instead of an error.
 */
package com.talrira.im.rn.utils

import android.os.Bundle

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.talrira.im.utils.JSONUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Arguments{

    @JvmStatic
    fun fromCollection(collection: Collection<Bundle>?): WritableArray{
        // A null collection gives an empty array; otherwise the bundles are handed to React
        // Native's own Arguments.fromArray as a typed array.
        if(collection == null) return com.facebook.react.bridge.Arguments.createArray()
        else return com.facebook.react.bridge.Arguments.fromArray(collection.toTypedArray())
    }

    @JvmStatic
    fun getBoolean(name : String,source: ReadableMap?):Boolean {
        // Falls back to false, so a missing or null flag reads as off.
        return getBoolean(name,false, source)
    }

    @JvmStatic
    fun getBoolean(name : String,default : Boolean,source: ReadableMap?):Boolean {
        // The default is returned in three cases: the source is null, the key is absent, or the
        // key holds JS null. For example, getBoolean("muted", true, null) returns true.
        if(source == null) return default
        if (!source.hasKey(name)) return default
        return if (!source.isNull(name)) source.getBoolean(name) else default
    }


    @JvmStatic
    @Throws(JSONException::class)
    fun fromObject(bean :Any? ):WritableMap {
        if(bean == null) return com.facebook.react.bridge.Arguments.createMap()
        // If the serialized text is not a JSON object, such as a list, the JSONObject constructor
        // throws JSONException.
        val json = JSONObject(JSONUtils.toJsonString(bean))
        return convertJsonToMap(json)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun fromObjectArray(bean: Any?):WritableArray {
        // A null bean is replaced by an empty array before serializing. A non-null bean whose JSON
        // is not an array makes the JSONArray constructor throw JSONException.
        val objectArray = bean ?: emptyArray<ArrayList<*>>()
        val json = JSONArray(JSONUtils.toJsonString(objectArray))
        return convertJsonToArray(json)
    }

    @Throws(JSONException::class)
    private fun convertJsonToMap(jsonObject: JSONObject): WritableMap {
        val map: WritableMap = WritableNativeMap()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // Values that are not one of the listed types fall to the else branch and are sent
            // as strings.
            when (val value = jsonObject[key]) {
                is JSONObject -> {
                    map.putMap(key, convertJsonToMap(value))
                }
                is JSONArray -> {
                    map.putArray(key, convertJsonToArray(value))
                }
                is Boolean -> {
                    map.putBoolean(key, value)
                }
                is Int -> {
                    map.putInt(key, value)
                }
                is Double -> {
                    map.putDouble(key, value)
                }
                is String -> {
                    map.putString(key, value)
                }
                is Number -> {
                    map.putDouble(key, value.toDouble())
                }
                // JSONObject.NULL is matched by equality, not by type, so JSON nulls become real
                // bridge nulls and not the string "null".
                JSONObject.NULL -> {
                    map.putNull(key)
                }
                else -> {
                    map.putString(key, value.toString())
                }
            }
        }
        return map
    }

    @Throws(JSONException::class)
    private fun convertJsonToArray(jsonArray: JSONArray): WritableArray {
        val array: WritableArray = WritableNativeArray()
        val size = jsonArray.length()
        // Elements are pushed in index order, so the array keeps its order on the JS side.
        for (i in 0 until size) {
            when (val value = jsonArray[i]) {
                is JSONObject -> {
                    array.pushMap(convertJsonToMap(value))
                }
                is JSONArray -> {
                    array.pushArray(convertJsonToArray(value))
                }
                is Boolean -> {
                    array.pushBoolean(value)
                }
                is Int -> {
                    array.pushInt(value)
                }
                is Double -> {
                    array.pushDouble(value)
                }
                is String -> {
                    array.pushString(value)
                }
                is Number -> {
                    array.pushDouble(value.toDouble())
                }
                JSONObject.NULL -> {
                    array.pushNull()
                }
                else -> {
                    array.pushString(value.toString())
                }
            }
        }
        return array
    }
}
