/*
 * Typed response for the custom group list, with a payload of CustomGroupInfo entries.
 */
package com.mivinia.call.api;

import com.mivinia.call.api.base.BaseResponse;
import com.mivinia.call.model.CustomGroupInfo;

import java.util.ArrayList;

public class CustomGroupListResponse extends BaseResponse<ArrayList<CustomGroupInfo>> {
}
