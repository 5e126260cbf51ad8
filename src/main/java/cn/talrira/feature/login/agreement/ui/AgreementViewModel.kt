/*
 * Holds whether the user has agreed to the terms, as LiveData that login screens observe.
 * useAgreementCheckBox wires an optional checkbox to that state, links the two agreement titles in
 * its text, and runs the caller's action each time the state changes.
 */
package cn.talrira.feature.login.agreement.ui

import android.widget.CheckBox
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.talrira.feature.login.agreement.AgreementUtil
import cn.talrira.feature.login.agreement.parseAgreementHyperlink

class AgreementViewModel : ViewModel() {
    /**
     * Starts true when agreements are not in use, so login is not blocked; otherwise false until
     * the box is checked.
     */
    val agreementAgreed = MutableLiveData(!AgreementUtil.useAgreement)

    /**
     * 当需要通过用户协议框来判断是否能够进行登录时，需要调用这个方法
     * @param lifecycleOwner LifecycleOwner
     * @param checkBox CheckBox?
     * @param action Function0<Unit>
     */
    fun useAgreementCheckBox(
        lifecycleOwner: LifecycleOwner, checkBox: CheckBox?, action: () -> Unit
    ) {
        // LiveData also delivers the current value to a new observer once the owner is active, so
        // action runs once without any click.
        agreementAgreed.observe(lifecycleOwner) { action() }
        checkBox?.let {
            checkBox.isVisible = AgreementUtil.useAgreement
            checkBox.parseAgreementHyperlink("用户协议", "隐私政策")
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                agreementAgreed.postValue(isChecked)
            }
        }
    }
}
