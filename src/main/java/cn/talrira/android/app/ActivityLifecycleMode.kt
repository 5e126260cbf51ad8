/*
 * Names activity lifecycle stages in callback order, numbered 1 to 6.
 */
package cn.talrira.android.app

enum class ActivityLifecycleMode(val value: Int) {
    CREATE(1),
    START(2),
    RESUME(3),
    PAUSE(4),
    STOP(5),
    DESTORY(6)
}
