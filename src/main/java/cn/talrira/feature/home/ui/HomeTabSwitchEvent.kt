/*
 * Event that carries the target home tab id and is posted on the EventBus.
 */
package cn.talrira.feature.home.ui

import androidx.annotation.Keep

@Keep
data class HomeTabSwitchEvent(val id: String)
