package com.mivinia.call.model

import com.talrira.im.api.base.BaseResponse2
import java.util.ArrayList

/**
 * 用户通讯录备注返回
 */
class UserNoteResponse: BaseResponse2<ArrayList<UserNoteModel>>() {
}
