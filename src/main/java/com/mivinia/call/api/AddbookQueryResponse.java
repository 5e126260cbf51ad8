/*
 * Typed response that binds BaseResponse's payload to a list of strings.
 */
package com.mivinia.call.api;

import com.mivinia.call.api.base.BaseResponse;

import java.util.ArrayList;

public class AddbookQueryResponse extends BaseResponse<ArrayList<String>> {
}
