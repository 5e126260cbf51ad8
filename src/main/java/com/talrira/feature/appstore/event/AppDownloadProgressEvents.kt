/*
 * Carries a download progress value for the list item with the given id.
 */
package com.talrira.feature.appstore.event

data class AppDownloadProgressEvents(val pregress: Int, val itemId: String)
