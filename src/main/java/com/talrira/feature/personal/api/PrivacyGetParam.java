/*
 * Request body whose only field is a timestamp string set by getPrivacy.
 */
package com.talrira.feature.personal.api;

import java.io.Serializable;

public class PrivacyGetParam implements Serializable{
    /**
     * timestamp : 1539683573000
     */

    public String timestamp;

}
