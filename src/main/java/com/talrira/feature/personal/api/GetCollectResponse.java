package com.talrira.feature.personal.api;

import com.talrira.im.api.base.BaseResponse2;
import com.talrira.im.utils.AllCollectParam;

import java.util.ArrayList;

/**
 * Response whose data is the user's list of collected (favourite) pages.
 */
public class GetCollectResponse extends BaseResponse2<ArrayList<AllCollectParam>> {
}
