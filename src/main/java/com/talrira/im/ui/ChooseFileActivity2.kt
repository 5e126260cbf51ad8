/*
 * Abstract BaseActivity subclass whose onActivityResult only forwards to the superclass and adds
 * no handling.
 */
package com.talrira.im.ui

import android.content.Intent

import com.talrira.im.base.BaseActivity

public abstract class ChooseFileActivity2 : BaseActivity() {
    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
