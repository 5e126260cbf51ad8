/*
 * Holds the home screen's loading flag as LiveData, reads two filter flags from build config, and
 * fetches the current theme colour.
 */
package com.talrira.im.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talrira.business.BusinessContext

class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts as false, so observers see no loading indicator until loadingShow is called.
     */
    private val _loading = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * Both filter flags are read once, when the view model is built. When useUi3 is on, both are
     * true.
     */
    val useColorFilter = com.talrira.im.ui.home.useUi3()
    val useTabColorFilter = cn.talrira.util.BuildConfigUtil.getBoolean("useTabColorFilter") || com.talrira.im.ui.home.useUi3()

    /**
     * postValue can be called from any thread. If several values are posted before the main thread
     * runs, observers get only the last one.
     */
    fun loadingShow() {
        _loading.postValue(true)
    }

    fun loadingDismiss() {
        _loading.postValue(false)
    }

    fun getThemeColor(): Int {
        return BusinessContext.getTheme().getThemeColor(getApplication())
    }

}
