package org.json

/**
 * 获取key对应的字符串，key不存在时返回默认值
 * @param key
 * @param defaultValue
 * @return string
 */
fun JSONObject.getString(key: String,defaultValue: String?): String? {
    // Only a missing key falls back to defaultValue; a present key whose value is not a string
    // still goes through getString.
    return  if (this.has(key))  this.getString(key)  else {  defaultValue }
}
