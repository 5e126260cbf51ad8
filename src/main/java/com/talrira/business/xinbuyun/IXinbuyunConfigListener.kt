/*
 * Reports success with an id and a signJobId, or failure with an error message.
 */
package com.talrira.business.xinbuyun

interface IXinbuyunConfigListener {
    fun onConfigSuccess(id: String, signJobId: String)
    fun onConfigFailed(errMsg: String)
}
