/*
 * Base for edit screens whose right-hand button turns on only when the text differs from its
 * starting value. Subclasses attach contentTextViewWatcher to their input and post the start text
 * into viewModel.oldValue. The watcher posts modified true or false, and the observer registered
 * in onCreate recolours and enables the button.
 */
package com.talrira.im.ui.rong

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import cn.talrira.feature.rong.GroupNameModifyViewModel
import cn.talrira.feature.rong.im.BaseVariantActivity

/**
 * 群聊组名修改activity
 */
abstract class GroupNameModifyActivity2 : BaseVariantActivity() {

	/**
	 * feature 1 ： 输入框添加了文本监听,当输入文本改变时候设置右上角发送按钮为可用;
	 *
	 * 1.输入框添加文本监听
	 * 2.输入框变化过程中回调afterTextChanged方法
	 * 3.判断输入框是否和初始化内容一样,一样发送按钮不可用,反之可用
	 *
	 */
	var contentTextViewWatcher = object : TextWatcher {
		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

		}

		override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

		}

		override fun afterTextChanged(editable: Editable) {
			// With old value "Team", typing "Team1" posts true and deleting back to "Team" posts
			// false; while oldValue is null, any text counts as changed.
			if (editable.toString() != viewModel.oldValue.value) {
				//有变化
				viewModel.modified.postValue(true)
			} else {
				viewModel.modified.postValue(false)
			}
		}
	}
	val viewModel: GroupNameModifyViewModel by viewModels()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// This is registered before a subclass sets its layout; the null-safe btn_right access
		// covers the case of no button.
		viewModel.modified.observe(this, Observer<Boolean> {
            if(it){
				btn_right?.run {
					setTextColor(Color.WHITE)
					isEnabled = true
				}
			}else{
				btn_right?.run {
					setTextColor(Color.parseColor("#66ffffff"))
					isEnabled = false
				}
			}
		})
	}

	/**
	 * Only toggles the enabled flag, which subclasses extend with colours.
	 */
	open fun setRightEnable(enabled: Boolean) {
		btn_right?.isEnabled = enabled
	}


}
