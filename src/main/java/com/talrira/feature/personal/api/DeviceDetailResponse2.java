/*
 * Binds BaseResponse2's data type to DeviceDetailBean for device detail replies.
 */
package com.talrira.feature.personal.api;

import com.talrira.im.api.base.BaseResponse2;

public class DeviceDetailResponse2 extends BaseResponse2<DeviceDetailBean> {

}
