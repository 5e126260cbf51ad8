/*
 * Shows the header layout and binds it for subclasses, which must supply the picture and camera
 * click actions. The binding is set in onCreate, so reading it before then throws.
 */
package cn.talrira.feature.personal.ui

import android.os.Bundle
import android.view.View

import cn.talrira.feature.personal.ui.variant.VariantBaseActivity

import com.talrira.feature.personal.R
import com.talrira.feature.personal.databinding.ActivityShowheaderBinding

abstract class ShowHeaderActivityBase : VariantBaseActivity() {
    lateinit var binding: ActivityShowheaderBinding
    abstract fun onClickActionPicture(view: View)
    abstract fun onClickActionCamera(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_showheader)
        // Binding starts from the root view with id personal_activity_showheader, so this must
        // follow setContentView.
        binding = ActivityShowheaderBinding.bind(findViewById(R.id.personal_activity_showheader))
    }

}
