/*
 * Types a BaseResponse2 whose payload, MasterInfo, is an empty Serializable class.
 */
package com.talrira.im;

import com.talrira.im.api.base.BaseResponse2;

import java.io.Serializable;

public class MasterChangeResponse extends BaseResponse2<MasterChangeResponse.MasterInfo> {

    public static class MasterInfo implements Serializable {

    }
}
