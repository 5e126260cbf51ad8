/*
 * Holds no state. A companion function returns one fixed greeting string.
 */
package cn.talrira.feature.ui

class Xxxxxxxx {
    companion object {
        fun sayHello(): String {
            return "Hello! I am xxxxxxxx module.who are you?"
        }
    }
}
