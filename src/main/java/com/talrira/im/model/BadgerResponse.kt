/*
 * Response type that binds BaseResponse2 to a BadgerDetail payload and adds no members.
 */
package com.talrira.im.model

import com.talrira.im.api.base.BaseResponse2

class BadgerResponse : BaseResponse2<BadgerDetail>()
