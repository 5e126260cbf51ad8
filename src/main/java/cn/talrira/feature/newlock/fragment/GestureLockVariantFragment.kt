/*
 * Declares a concrete GestureLockFragment subclass that adds no behavior of its own.
 */
package cn.talrira.feature.newlock.fragment

import com.talrira.feature.newlock.gesture.GestureLockFragment

class GestureLockVariantFragment : GestureLockFragment()
