/*
 * Holds one Android Uri for an icon image, with no other fields.
 */
package com.talrira.feature.personal.api;

import android.net.Uri;

public class UpdateHeaderParams {
    public Uri icon;
}
