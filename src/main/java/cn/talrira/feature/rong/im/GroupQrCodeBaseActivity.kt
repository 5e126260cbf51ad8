/*
 * Base for the group QR code screen, giving it an activity-scoped GroupQrCodeViewModel.
 */
package cn.talrira.feature.rong.im

import androidx.activity.viewModels

open class GroupQrCodeBaseActivity : BaseVariantActivity() {
    val viewModel: GroupQrCodeViewModel by viewModels()
}
