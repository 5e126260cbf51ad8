/*
 * Declares an empty abstract subclass of LockActivityBase, adding no members.
 */
package cn.talrira.feature.newlock

import com.talrira.feature.newlock.LockActivityBase

abstract class LockActivityVariant:LockActivityBase() {
}
