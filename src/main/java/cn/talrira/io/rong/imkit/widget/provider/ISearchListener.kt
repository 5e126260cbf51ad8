/*
 * Callback that receives the search text typed by the user.
 */
package cn.talrira.io.rong.imkit.widget.provider

interface ISearchListener {
    fun result(words: String?)
}
