/*
 * Binds the generic BaseResponse2 to Boolean, so this reply's payload is a single flag.
 */
package com.talrira.im.api

import com.talrira.im.api.base.BaseResponse2

class GroupTransformTypeResponse : BaseResponse2<Boolean>()
