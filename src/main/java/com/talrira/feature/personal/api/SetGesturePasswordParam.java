/*
 * Gesture-password body; ApiUtils.setGesturePassWord fills only password, leaving the rest null.
 */
package com.talrira.feature.personal.api;

import java.io.Serializable;

public class SetGesturePasswordParam implements Serializable{

    public String username;
    public String mobile;
    public String code;
    public String password;
}
