/*
 * Paging request for ApiUtils.getLoginLog, which always sets size to 10.
 */
package com.talrira.feature.personal.api;

import java.io.Serializable;

public class LoginLogParam implements Serializable{
    /**
     * page : 1
     * size : 10
     */

    public int page;
    public int size;
}
