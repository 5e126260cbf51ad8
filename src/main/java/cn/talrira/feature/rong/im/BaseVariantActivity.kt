/*
 * Open subclass of BaseActivityBase with no members of its own; GroupDetailBaseActivity extends
 * it.
 */
package cn.talrira.feature.rong.im

open class BaseVariantActivity: BaseActivityBase()
