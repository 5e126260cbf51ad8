/*
 * Gives activities empty hooks for setting a top title bar and handling left-button clicks, which
 * subclasses may override.
 */
package cn.talrira.feature.contact.ui.variant

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivityBase : AppCompatActivity() {
    open fun setTopTitle(
        hasbackiv: Boolean,
        backtitle: String?,
        title: String?,
        hasrightiv: Boolean,
        tvright: String?
    ) {
    }

    open fun onLeftClicked() {
    }
}
