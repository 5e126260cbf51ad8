/*
 * Typed response that binds BaseResponse2's payload to JoinGroupData.
 */
package com.mivinia.call.api;

import com.talrira.im.api.base.BaseResponse2;
import com.mivinia.call.api.model.JoinGroupData;

public class JoinGroupResponse extends BaseResponse2<JoinGroupData> {
}
