/*
 * Declares an abstract GestureLockFragmentBase subclass that adds no members of its own.
 */
package cn.talrira.feature.newlock.gesture

import com.talrira.feature.newlock.gesture.GestureLockFragmentBase

abstract class GestureLockFragmentVariant : GestureLockFragmentBase()
