package com.talrira.im.api;

import com.talrira.im.api.base.BaseResponse2;

/**
 * Response type for getGroupById, wrapping a GroupDetailData payload.
 */
public class GroupResponse extends BaseResponse2<GroupDetailData> {
}
