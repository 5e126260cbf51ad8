/*
 * Base activity that observes CustomGroupViewModel, showing LoadDialog while loading is true and
 * passing each list update to the subclass's renderUI. It never starts a load itself, so something
 * must call viewModel.loadData().
 */
package cn.talrira.feature.contact.customgroup

import android.os.Bundle
import androidx.activity.viewModels
import com.mivinia.call.activity.base.BaseActivity
import com.mivinia.call.bridge.LoadDialog
import com.mivinia.call.model.CustomGroupInfo

abstract class CustomGroupListActivityBase : BaseActivity() {
    val viewModel by viewModels<CustomGroupViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.loading.observe(this) { loading ->
            if (loading) {
                LoadDialog.show(this)
            } else {
                LoadDialog.dismiss(this)
            }
        }

        viewModel.list.observe(this) { list ->
            renderUI(list)
        }
    }

    /**
     * Runs first with the view model's initial empty list once observation starts, then again with
     * each fetched list.
     */
    abstract fun renderUI(data: ArrayList<CustomGroupInfo>)
}
