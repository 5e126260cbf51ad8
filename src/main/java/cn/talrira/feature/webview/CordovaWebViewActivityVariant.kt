/*
 * Turns the base view model's state into UI feedback once the base onCreate has run: non-empty
 * messages become toasts, a non-null loading value shows the loading dialog and null dismisses it.
 */
package cn.talrira.feature.webview

import android.os.Bundle
import androidx.lifecycle.Observer
import com.talrira.feature.webview.CordovaWebViewActivityBase
import com.talrira.im.utils.ToastUtils

abstract class CordovaWebViewActivityVariant :
    CordovaWebViewActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.message.observe(this) {
            if (!it.isNullOrEmpty()) ToastUtils.show(it)
        }
        viewModel.loading.observe(this) {
            if (it != null) {
                doLoadingDialogShow(it.canNotCancel)
            } else doLoadingDialogDismiss()
        }

    }

}
