/*
 * Binds the generic BaseResponse2 wrapper to VerifyDeviceEntity as its payload type.
 */
package com.talrira.business.deviceverify;

import com.talrira.im.api.base.BaseResponse2;

public class VerifyDeviceResponse extends BaseResponse2<VerifyDeviceEntity> {

}
