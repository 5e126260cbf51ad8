package com.talrira.im.api;

import com.talrira.im.api.base.BaseResponse2;

/**
 * 返回的 data 类型不固定的接口使用此响应
 */
public class AnyResponse extends BaseResponse2 {
}
