/*
 * Shares main screen UI state: a loading flag exposed read-only, colour filter switches fixed when
 * the ViewModel is built, and the current theme colour.
 */
package cn.talrira.feature.home.ui

import android.app.Application
import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talrira.feature.webview.useUi3
import cn.talrira.util.BuildConfigUtil
import com.talrira.business.BusinessContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * 主要用来管理主界面的ViewModel, 提供一些共享数据
 */
@Keep
@HiltViewModel
class MainViewModel @Inject constructor(
    application: Application,
) : AndroidViewModel(application) {
    private val _loading = MutableLiveData(false)

    val loading: LiveData<Boolean> get() = _loading

    val useColorFilter = useUi3()

    /**
     * Tab colour filtering is on when the build flag is set, and also whenever useUi3() is true.
     */
    val useTabColorFilter = BuildConfigUtil.getBoolean("useTabColorFilter") || useUi3()

    fun getThemeColor() = BusinessContext.theme.getThemeColor(getApplication())

    fun loadingDismiss() {
        _loading.postValue(false)
    }

    /**
     * postValue can be called off the main thread. If show and dismiss are posted quickly one
     * after the other, they can merge so that only the last value is seen.
     */
    fun loadingShow() {
        _loading.postValue(true)
    }
}
