/*
 * Open subclass of LanguageSettingActivityBase that adds no behaviour of its own.
 */
package com.talrira.feature.personal.ui

open class LanguageSettingActivityVariant: LanguageSettingActivityBase() {
}
