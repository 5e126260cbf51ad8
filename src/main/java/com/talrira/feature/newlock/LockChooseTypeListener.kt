/*
 * Single-method callback that receives the chosen lock type code, such as
 * LockManager.LOCK_TYPE_PIN.
 */
package com.talrira.feature.newlock

interface LockChooseTypeListener{
    fun onClick(which: Int)
}
