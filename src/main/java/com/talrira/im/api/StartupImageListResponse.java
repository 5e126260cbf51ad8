/*
 * Models the startup-image reply in the newer envelope; the payload is an ArrayList, not a List,
 * because BaseResponse2 requires a Serializable type argument.
 */
package com.talrira.im.api;

import com.talrira.im.api.base.BaseResponse2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Startup (loading page) images of the server, shown in ascending sortNo order.
 */
public class StartupImageListResponse extends BaseResponse2<ArrayList<StartupImageListResponse.ImageData>> {

    public static class ImageData implements Serializable {
        private String url;
        /**
         * An int, so it is 0 when unset; nothing in this class sorts by it.
         */
        private int sortNo;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getSortNo() {
            return sortNo;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }
    }
}
