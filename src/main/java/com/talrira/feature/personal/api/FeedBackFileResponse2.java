/*
 * Binds BaseResponse2's data type to an ArrayList of strings.
 */
package com.talrira.feature.personal.api;

import com.talrira.im.api.base.BaseResponse2;

import java.util.ArrayList;

public class FeedBackFileResponse2 extends BaseResponse2<ArrayList<String>>{
    //只把最上层的data:做实体类
}
