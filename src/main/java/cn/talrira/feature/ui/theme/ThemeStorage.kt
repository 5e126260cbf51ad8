package cn.talrira.feature.ui.theme

/**
 * 存储
 */
interface ThemeStorage {
    /**
     * 获得整型数据
     */
    fun getInt(key: String, defaultValue: Int): Int

    /**
     * 存入整型数据
     */
    fun putInt(key: String, value: Int)

    /**
     * 获得字符串数据
     */
    fun getString(key: String): String?

    /**
     * 存入字符串数据
     */
    fun putString(key: String, value: String)
}
