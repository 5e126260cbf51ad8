/*
 * Declares a concrete FingerPrintFragment subclass that adds no behavior of its own.
 */
package cn.talrira.feature.newlock.fragment

import com.talrira.feature.newlock.fingerprint.FingerPrintFragment

class FingerPrintVariantFragment : FingerPrintFragment()
