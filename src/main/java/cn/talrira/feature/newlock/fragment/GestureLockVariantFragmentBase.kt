/*
 * Declares an open GestureLockFragmentBase subclass, adding nothing, so others can extend it.
 */
package cn.talrira.feature.newlock.fragment

import com.talrira.feature.newlock.gesture.GestureLockFragmentBase

open class GestureLockVariantFragmentBase : GestureLockFragmentBase()
