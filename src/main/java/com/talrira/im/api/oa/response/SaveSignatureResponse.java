/*
 * Extends BaseResponseOA with one image URL string, which callers can reach through the getter and
 * setter or directly as a public field.
 */
package com.talrira.im.api.oa.response;

import com.talrira.im.api.base.BaseResponseOA;

public class SaveSignatureResponse extends BaseResponseOA {
    public String imageURL;

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

}
