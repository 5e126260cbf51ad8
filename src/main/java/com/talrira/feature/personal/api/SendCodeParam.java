/*
 * Code request body; getSecondCheckCode fills only mobile, leaving username null.
 */
package com.talrira.feature.personal.api;

import java.io.Serializable;

public class SendCodeParam implements Serializable{
    /**
     * username : 测试586
     */

    public String username;
    public String mobile;
}
