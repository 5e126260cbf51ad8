/*
 * An open, empty subclass of PersonalActivityBase, adding no behavior.
 */
package cn.talrira.feature.personal.ui.variant

import cn.talrira.feature.personal.ui.PersonalActivityBase

open class VariantBaseActivity: PersonalActivityBase() {


}
