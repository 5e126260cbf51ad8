/*
 * Registers both file manager services with Koin as singletons of one interface, told apart only
 * by qualifier.
 */
package cn.talrira.feature.filemanager.koin

import cn.talrira.business.filemanager.IFileManagerService
import cn.talrira.feature.filemanager.application.CombineFileManagerService
import cn.talrira.feature.filemanager.application.LocalFileManagerService

import org.koin.core.qualifier.named
import org.koin.dsl.module

val fileManagerModule = module {
    // Lookups must pass named("combine") or named("local"), because neither definition is
    // registered without a qualifier.
    single<IFileManagerService>(named("combine")) {
        CombineFileManagerService()
    }
    single<IFileManagerService>(named("local")) {
        LocalFileManagerService()
    }
}
