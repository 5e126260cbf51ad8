/*
 * Contract for a suspending lookup of a document preview URL.
 */
package cn.talrira.feature.filemanager.api

import android.content.Context

interface IDocViewerApi {
    suspend fun getPreviewUrlAsync(context: Context, url: String): String
}
