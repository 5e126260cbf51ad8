/*
 * Empty serializable payload carried by GroupEditResponse.
 */
package com.talrira.im.api;

import java.io.Serializable;

public class GroupEditData implements Serializable {
}
