/*
 * Profile update body; ApiUtils.setPersonal serializes whatever fields the caller filled in.
 */
package com.talrira.feature.personal.api;

import java.io.Serializable;

public class SetPersonalDetailParam implements Serializable {

    public String mobile;
    public String email;
    public String name;
    public String smsCode;
    public String phone;
}
