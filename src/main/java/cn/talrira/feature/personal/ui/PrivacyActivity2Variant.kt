/*
 * Open subclass of PrivacyActivity2Base that adds no behaviour of its own.
 */
package cn.talrira.feature.personal.ui

open class PrivacyActivity2Variant : PrivacyActivity2Base()
