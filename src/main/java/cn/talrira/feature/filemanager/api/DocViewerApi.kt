/*
 * Suspending doc-viewer API that gets a preview URL by delegating to the getPreviewUrlAsync
 * extension on the shared FileManagerContext instance.
 */
package cn.talrira.feature.filemanager.api

import android.content.Context

import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.getPreviewUrlAsync

class DocViewerApi : IDocViewerApi {
    override suspend fun getPreviewUrlAsync(context: Context, url: String): String {
        return FileManagerContext.instance.getPreviewUrlAsync(context, url)
    }
}
