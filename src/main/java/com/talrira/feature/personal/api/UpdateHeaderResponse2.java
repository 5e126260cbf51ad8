/*
 * Binds BaseResponse2's data type to UpdateHeaderData for icon upload replies.
 */
package com.talrira.feature.personal.api;

import com.talrira.im.api.base.BaseResponse2;

public class UpdateHeaderResponse2 extends BaseResponse2<UpdateHeaderData> {
}
