/*
 * Keeps the selected work status in user preferences and exposes it as LiveData text and drawable
 * id. change writes both keys and then calls fetch. fetch reads the text back and looks up its
 * icon in list, using the stored icon id only when the text matches no entry.
 */
package cn.talrira.feature.personal.workstatus.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R

class PersonalWorkStatusViewModel: ViewModel() {

    private val userAppPreferenceHelper: UserAppPreferenceHelper = PersonalContext.instance.userAppPreferenceHelper

    var statusText: MutableLiveData<String> = MutableLiveData()

    var statusIcon: MutableLiveData<Int> = MutableLiveData()

    fun fetch() {
        // With nothing stored, this defaults to the first preset, 愉快工作中.
        val text = userAppPreferenceHelper.getString("personal_work_status_text", "愉快工作中")
        // postValue delivers on the main thread later, so observers see the update after this call
        // returns.
        statusText.postValue(text)

        // The match is by text, so "工作忙碌中" always yields the manglu drawable whatever icon id is
        // stored.
        statusIcon.postValue(list.firstOrNull { it.first == text }?.second
            ?: userAppPreferenceHelper.getInt("personal_work_status_icon", R.drawable.personal_work_status_gongzuo))
    }

    fun change(text: String, icon: Int) {
        userAppPreferenceHelper.putString("personal_work_status_text", text)

        userAppPreferenceHelper.putInt("personal_work_status_icon", icon)

        fetch()
    }

    /**
     * Initialized at construction, before fetch can run, although it is declared below the methods
     * that read it.
     */
    var list: List<Pair<String, Int>> = listOf(
        Pair("愉快工作中", R.drawable.personal_work_status_gongzuo),
        Pair("工作忙碌中", R.drawable.personal_work_status_manglu),
        Pair("外出办事中", R.drawable.personal_work_status_waichu),
        Pair("生病难受中", R.drawable.personal_work_status_shengbing),
        Pair("休闲度假中", R.drawable.personal_work_status_xiujia),
        Pair("出差奔波中", R.drawable.personal_work_status_chuchai)
    )

}
