/*
 * Binds the generic BaseResponse2 wrapper to ChallengeData as its payload type.
 */
package com.talrira.business.deviceverify;

import com.talrira.im.api.base.BaseResponse2;

public class ChallengeResponse extends BaseResponse2<ChallengeData> {

}
