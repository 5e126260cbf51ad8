/*
 * Lets sign pad code show a toast with an optional icon.
 */
package cn.talrira.signpad

interface ISignPadBehavior {
    fun toast(message:String?, icon: Int? = null)
}
