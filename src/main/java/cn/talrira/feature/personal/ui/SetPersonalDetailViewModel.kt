/*
 * Sends one personal-detail change to the server and reports the result. The change can be name,
 * email, work phone or mobile. On success it shows a toast, posts an event and closes the
 * activity. The modified, codeWaiting and oldValue LiveData fields are exposed for the screen to
 * observe. The codeWaiting flag is switched through codeWaitStart and codeWaitEnd.
 */
package cn.talrira.feature.personal.ui

import android.app.Activity
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talrira.common.ICallback
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.api.SetPersonalDetailParam
import com.talrira.im.event.EventManager
import com.talrira.im.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

class SetPersonalDetailViewModel : ViewModel(){

    private  val modified : MutableLiveData<Boolean> = MutableLiveData(false)
    private  val codeWaiting : MutableLiveData<Boolean> = MutableLiveData(false)
    private  val oldValue : MutableLiveData<String> = MutableLiveData("")


    fun getModified(): MutableLiveData<Boolean> {
        return modified
    }

    fun getOldValue() : MutableLiveData<String>{
        return oldValue
    }

    fun getCodeWaiting()  : MutableLiveData<Boolean>{
        return codeWaiting
    }

    fun codeWaitEnd(){
        codeWaiting.postValue(false)
    }

    /**
     * postValue lets this be called off the main thread.
     */
    fun codeWaitStart(){
        codeWaiting.postValue(true)
    }


    /**
     * The params object gets only the field named by setMode; any other mode leaves every field
     * unset.
     */
    fun setPersonal(activity: Activity,
                            setMode: String,
                            value: String,
                            smsCode: String) {

        val params = SetPersonalDetailParam()
        when (setMode) {
            "name" -> params.name = value
            "email" -> params.email = value
            "phone" -> params.phone = value
            "mobile" -> {
                // Mobile checks the SMS code first, so an empty value with an empty code shows the
                // code message, not the hint.
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.show(R.string.more_personal_change_phone_or_code_empty)
                    return
                }
                params.mobile = value
                params.smsCode = smsCode
            }
        }
        // Applies to every mode once params is built; for example, name with an empty value shows
        // the hint and sends nothing.
        if (TextUtils.isEmpty(value)) {
            ToastUtils.show(R.string.more_personal_change_hint)
            return
        }

        ApiUtils.setPersonal(activity,params,object : ICallback<Any>(Any::class.java) {
            override fun onSuccess(data: Any?) {
                when (setMode) {
                    "name" -> ToastUtils.show(R.string.more_personal_rename_success)
                    "email" -> ToastUtils.show(R.string.more_personal_email_success)
                    "phone" -> ToastUtils.show(R.string.more_personal_workphone_success)
                    "mobile" -> ToastUtils.show(R.string.more_personal_mobile_success)
                }
                // Subscribers get the same params, with only the changed field set.
                EventBus.getDefault().post(EventManager.OnPersonalDetailChanged(params))
                activity.finish()
            }

            // Leaves error handling to ICallback's default, and the activity stays open.
            override fun onError(errMsg: String?) {
                super.onError(errMsg)
            }
        })

    }



}
