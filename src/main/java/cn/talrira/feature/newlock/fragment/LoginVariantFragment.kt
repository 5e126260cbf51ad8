/*
 * Declares a concrete LoginFragment subclass that adds no behavior of its own.
 */
package cn.talrira.feature.newlock.fragment

import com.talrira.feature.newlock.relogin.LoginFragment

class LoginVariantFragment : LoginFragment()
