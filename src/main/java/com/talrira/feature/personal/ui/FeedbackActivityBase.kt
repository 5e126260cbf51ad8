/*
 * Sets up the feedback screen: inflates activity_feedback, binds that root view into
 * ActivityFeedbackBinding and exposes a FeedbackViewModel scoped to the activity. commit is an
 * empty hook that subclasses may override.
 */
package com.talrira.feature.personal.ui

import android.os.Bundle
import androidx.activity.viewModels
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import com.talrira.feature.personal.R
import com.talrira.feature.personal.databinding.ActivityFeedbackBinding

abstract class FeedbackActivityBase : VariantBaseActivity() {

    val viewModel : FeedbackViewModel by viewModels()

    lateinit var binding: ActivityFeedbackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        binding = ActivityFeedbackBinding.bind(findViewById(R.id.activity_feedback))
    }

    open fun commit() {

    }
}
