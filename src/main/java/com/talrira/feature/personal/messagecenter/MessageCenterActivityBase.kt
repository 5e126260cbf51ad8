package com.talrira.feature.personal.messagecenter

import android.os.Bundle
import androidx.activity.viewModels
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import com.talrira.feature.personal.R
import com.talrira.feature.personal.databinding.ActivityMessagecenterBinding

open class MessageCenterActivityBase : VariantBaseActivity() {

    /**
     * 布局
     */
    lateinit var binding: ActivityMessagecenterBinding

    /**
     * MessageCenterActivity的ViewModel
     */
    val viewModel: MessageCenterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messagecenter)
        binding = ActivityMessagecenterBinding.bind(findViewById(R.id.activity_messagecenter))
    }

}
