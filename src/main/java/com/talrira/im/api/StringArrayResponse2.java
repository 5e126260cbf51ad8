/*
 * Response type whose payload, per BaseResponse2, is a list of strings.
 */
package com.talrira.im.api;

import com.talrira.im.api.base.BaseResponse2;

import java.util.ArrayList;

public class StringArrayResponse2 extends BaseResponse2<ArrayList<String>> {

}
