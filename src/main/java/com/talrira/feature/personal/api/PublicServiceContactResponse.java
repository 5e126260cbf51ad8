/*
 * Binds BaseResponse2's data type to an ArrayList of PublicServiceContactParam entries.
 */
package com.talrira.feature.personal.api;

import com.talrira.im.api.base.BaseResponse2;

import java.util.ArrayList;

public class PublicServiceContactResponse extends BaseResponse2<ArrayList<PublicServiceContactParam>> {

    //有这里只把最外层的data做实体类
}
