/*
 * Deprecated response wrapper whose data payload is an empty serializable type.
 */
package com.talrira.im.api;

import com.talrira.im.api.base.BaseResponse;

import java.io.Serializable;

@Deprecated
public class EmptyResponse extends BaseResponse<EmptyResponse.Empty> {

    public static class Empty implements Serializable {
    }
}
