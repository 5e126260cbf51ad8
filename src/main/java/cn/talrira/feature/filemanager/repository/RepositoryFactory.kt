package cn.talrira.feature.filemanager.repository

/**
 * Supplies the file repository, building a new FileRepository on every call.
 */
object RepositoryFactory {

    fun provideIFileRepository(
    ): IFileRepository {
        return FileRepository()
    }
}
