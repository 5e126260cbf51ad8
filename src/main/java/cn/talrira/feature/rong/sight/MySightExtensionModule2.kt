/*
 * Extends the sight extension module so that its initialization also registers a sight message
 * item provider with RongIM, built from useGroupFavorite() and an empty listener.
 */
package cn.talrira.feature.rong.sight

import com.talrira.im.ui.rong.useGroupFavorite
import io.rong.imkit.RongIM
import io.rong.imkit.widget.provider.MyProviderListener
import io.rong.imkit.widget.provider.MySightMessageItemProvider
import io.rong.sight.MySightExtensionModule

class MySightExtensionModule2: MySightExtensionModule() {
    override fun onInit(appKey: String?) {
        super.onInit(appKey)

        // Runs after super.onInit, so the parent's setup is finished before the template is
        // registered.
        RongIM.registerMessageTemplate(
            MySightMessageItemProvider(
                useGroupFavorite(),
                object : MyProviderListener() {}
            )
        );
    }
}
