/*
 * Hands out a new API instance on every call; nothing is cached.
 */
package cn.talrira.feature.filemanager.api

object ApiFactory {
    fun provideIDocViewerApi(): IDocViewerApi = DocViewerApi()
    fun provideIFileManagerApi(): IFileManagerApi = FileManagerApi()
}
