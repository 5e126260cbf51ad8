package com.talrira.feature.verifydevice

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import cn.talrira.feature.splash.SplashViewModel

/**
 * An open base fragment that gives subclasses the SplashViewModel shared with the host activity
 * through activityViewModels.
 */
open class PreConfigFragment2 : Fragment() {

    val viewModelSplash: SplashViewModel by activityViewModels()
}
