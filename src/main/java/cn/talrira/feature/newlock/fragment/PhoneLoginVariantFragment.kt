/*
 * Declares a concrete PhoneLoginFragment subclass that adds no behavior of its own.
 */
package cn.talrira.feature.newlock.fragment

import com.talrira.feature.newlock.relogin.PhoneLoginFragment

class PhoneLoginVariantFragment: PhoneLoginFragment()
