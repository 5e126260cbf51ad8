/*
 * Adds the file-manager Koin module to the running dependency-injection container at application
 * start, so its definitions can be resolved afterwards, then continues with the base start-up.
 */
package cn.talrira.plugins

import android.app.Application
import androidx.annotation.Keep
import cn.talrira.feature.filemanager.koin.fileManagerModule
import com.talrira.cycle.PluginBase
import org.koin.core.context.loadKoinModules

@Keep
class FileManagerPlugin : PluginBase() {
    override fun onApplicationCreate(application: Application, currentProcessName: String): Boolean {
        loadKoinModules(fileManagerModule)
        return super.onApplicationCreate(application, currentProcessName)
    }
}
