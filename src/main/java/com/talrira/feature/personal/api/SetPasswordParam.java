/*
 * Request body carrying old and new passwords, built by ApiUtils.setPassWord.
 */
package com.talrira.feature.personal.api;

import java.io.Serializable;

public class SetPasswordParam implements Serializable{
    /**
     * oldPass : string
     * newPass : string
     */

    public String oldPass;
    public String newPass;
}
