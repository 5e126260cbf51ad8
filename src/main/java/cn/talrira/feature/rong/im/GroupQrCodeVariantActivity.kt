/*
 * Sets activity_group_qr_code as the layout after the base onCreate. Unlike the other variant
 * screens, this class is open rather than abstract.
 */
package cn.talrira.feature.rong.im

import android.os.Bundle
import com.talrira.talrira_rong.R

open class GroupQrCodeVariantActivity : GroupQrCodeBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_qr_code)
    }
}
