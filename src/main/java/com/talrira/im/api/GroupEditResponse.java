/*
 * Response type for group_edit calls, wrapping GroupEditData.
 */
package com.talrira.im.api;

import com.talrira.im.api.base.BaseResponse2;

public class GroupEditResponse extends BaseResponse2<GroupEditData> {
}
