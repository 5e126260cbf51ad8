/*
 * An open activity that adds nothing to PersonalActivityBase, for subclasses to extend.
 */
package cn.talrira.feature.collect.ui.variant

import cn.talrira.feature.collect.ui.PersonalActivityBase

open class VariantBaseActivity : PersonalActivityBase() {

}
