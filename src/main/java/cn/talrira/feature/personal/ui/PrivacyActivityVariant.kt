/*
 * Open subclass of PrivacyActivityBase that adds no behaviour of its own.
 */
package cn.talrira.feature.personal.ui

open class PrivacyActivityVariant : PrivacyActivityBase()
