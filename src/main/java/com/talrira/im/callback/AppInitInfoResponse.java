/*
 * Sets BaseResponse2's type parameter to AppInitInfo and adds no members of its own.
 */
package com.talrira.im.callback;

import com.talrira.app.bean.AppInitInfo;
import com.talrira.im.api.base.BaseResponse2;

public class AppInitInfoResponse extends BaseResponse2<AppInitInfo> {
}
