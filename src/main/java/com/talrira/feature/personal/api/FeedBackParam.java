/*
 * Feedback body: text content plus attachment strings, filled by ApiUtils.feedBack.
 */
package com.talrira.feature.personal.api;

import java.io.Serializable;
import java.util.List;

public class FeedBackParam implements Serializable{

    public String content;
    public List<String> attachments;
}
