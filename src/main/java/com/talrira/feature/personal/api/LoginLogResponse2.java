/*
 * Binds BaseResponse2's data type to an ArrayList of LoginLogBean.
 */
package com.talrira.feature.personal.api;

import com.talrira.im.api.base.BaseResponse2;

import java.util.ArrayList;

public class LoginLogResponse2 extends BaseResponse2<ArrayList<LoginLogBean>> {
}
