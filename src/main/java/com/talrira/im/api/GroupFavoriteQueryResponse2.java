/*
 * Response type whose data payload is an ArrayList of strings.
 */
package com.talrira.im.api;

import com.talrira.im.api.base.BaseResponse2;

import java.util.ArrayList;

public class GroupFavoriteQueryResponse2 extends BaseResponse2<ArrayList<String>> {
}
