/*
 * Response type adding nothing to BaseResponse2; used for the favorite delete reply.
 */
package cn.talrira.feature.collect.api;

import com.talrira.im.api.base.BaseResponse2;

public class SetPasswordResponse2 extends BaseResponse2 {
}
