/*
 * Response type for a group info update; the payload class has no fields.
 */
package com.talrira.im.api;

import com.talrira.im.api.base.BaseResponse;

import java.io.Serializable;

public class UpdateGroupInfoResponse extends BaseResponse<UpdateGroupInfoResponse.UpdateGroupInfoData> {

	public static class UpdateGroupInfoData implements Serializable {
	}

}
