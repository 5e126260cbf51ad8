/*
 * Abstract activity that inherits the empty title-bar hooks unchanged.
 */
package cn.talrira.feature.contact.ui.variant

abstract class VariantBaseActivity : BaseActivityBase() {
}
