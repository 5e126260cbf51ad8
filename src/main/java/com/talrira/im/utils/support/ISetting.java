/*
 * Declares one method that hands its caller an Android Intent, or null.
 */
package com.talrira.im.utils.support;

import android.content.Intent;

public interface ISetting {
    Intent getSetting();
}
