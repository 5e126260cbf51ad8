/*
 * Raw BaseResponse2 subclass that adds nothing to its base type.
 */
package com.talrira.feature.personal.api;

import com.talrira.im.api.base.BaseResponse2;

public class SetPasswordResponse2 extends BaseResponse2 {

    //只需要前缀没有data

}
