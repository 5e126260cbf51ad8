/*
 * Declares an empty ViewModel, which FeedbackActivityBase obtains through viewModels().
 */
package com.talrira.feature.personal.ui

import androidx.lifecycle.ViewModel

class FeedbackViewModel: ViewModel() {
}
