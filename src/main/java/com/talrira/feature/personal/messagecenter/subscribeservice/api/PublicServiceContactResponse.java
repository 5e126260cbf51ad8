/*
 * A typed response that binds the generic payload of BaseResponse2 to a list of
 * PublicServiceContactParam items and adds no members.
 */
package com.talrira.feature.personal.messagecenter.subscribeservice.api;

import com.talrira.feature.personal.api.PublicServiceContactParam;
import com.talrira.im.api.base.BaseResponse2;

import java.util.ArrayList;

public class PublicServiceContactResponse extends BaseResponse2<ArrayList<PublicServiceContactParam>> {
}
