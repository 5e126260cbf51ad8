/*
 * Request body with one deviceId, filled by ApiUtils.getDeviceDetail.
 */
package com.talrira.feature.personal.api;

import java.io.Serializable;

public class LoginLogDetailParam implements Serializable{

    public String deviceId;
}
