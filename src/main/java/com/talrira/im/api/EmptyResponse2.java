/*
 * BaseResponse2 wrapper whose data payload is an empty serializable type.
 */
package com.talrira.im.api;

import com.talrira.im.api.base.BaseResponse2;

import java.io.Serializable;

public class EmptyResponse2 extends BaseResponse2<EmptyResponse2.Empty> {

    public static class Empty implements Serializable {
    }
}
