/*
 * Serializable container for the startup image list. Each StartupImage carries an image address
 * and a sortNo.
 */
package com.talrira.feature.welcome;

import java.io.Serializable;

/**
 * Startup images cached for the welcome pages (the "startup_image_list" preference).
 */
public class StartupImageData implements Serializable {

    /**
     * An image whose sortNo is never set keeps the int default of 0.
     */
    public static class StartupImage implements Serializable {
        private String url;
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
