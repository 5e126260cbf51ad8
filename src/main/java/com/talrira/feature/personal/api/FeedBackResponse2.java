/*
 * Extends BaseResponse2 without a type argument, so its data is untyped.
 */
package com.talrira.feature.personal.api;

import com.talrira.im.api.base.BaseResponse2;

public class FeedBackResponse2 extends BaseResponse2{

}
