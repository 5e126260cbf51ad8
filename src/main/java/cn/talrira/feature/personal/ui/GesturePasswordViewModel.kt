/*
 * Exposes whether a gesture password is saved in PersonalContext as LiveData and forwards gesture
 * actions to that singleton. Observers see the real state only after load() posts it.
 */
package cn.talrira.feature.personal.ui

import com.talrira.feature.personal.getInstance
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talrira.feature.personal.PersonalContext
import com.talrira.im.event.EventManager

import org.greenrobot.eventbus.EventBus

class GesturePasswordViewModel  : ViewModel() {

    /**
     * Stays false until load() runs.
     */
    private  val current_statue = MutableLiveData<Boolean>(false)

    fun getCurrent_statue(): MutableLiveData<Boolean> {
        return current_statue
    }

    fun load() {
        current_statue.postValue(PersonalContext.getInstance().isSaveGesture)
    }

    fun setGestureEnable() {
        PersonalContext.getInstance().setLockGestureEnable(PersonalContext.getInstance().isSaveGesture)
    }

    fun changeGesture() {
        // The old gesture is removed before the reset flow starts.
        PersonalContext.getInstance().removeGesture()
        PersonalContext.getInstance().reSetGesture()
    }

    fun toggleGesture() {
        // A false result starts the reset flow only; otherwise the gesture is removed, the lock
        // setting is synced to the saved state, the flag is reloaded and an event is posted.
        if (!PersonalContext.getInstance().changerGesturePassword()) {
            PersonalContext.getInstance().reSetGesture()
        } else {
            PersonalContext.getInstance().removeGesture()
            PersonalContext.getInstance().setLockGestureEnable(PersonalContext.getInstance().isSaveGesture)
            load()
            EventBus.getDefault().post(EventManager.OnSettingGesturePasswordPassed())
        }
    }
}
