/*
 * Models the version-check reply in the older envelope: the result carries the newest version, its
 * size, release notes, download address and forced-update flag, and getData hands that payload
 * out.
 */
package com.talrira.im.api;

import com.talrira.im.api.base.BaseResponse;

import java.io.Serializable;

/**
 * Reply of the version check: the newest published version, its package address and size, the
 * release notes and whether the update is forced.
 */
public class CheckAppUpdateResponse extends BaseResponse<CheckAppUpdateResponse.CheckAppUpdateData> {

    /**
     * Same object as getResult, so it is null when the reply carried no result; check isSucceed
     * first.
     */
    public CheckAppUpdateData getData() {
        return getResult();
    }

    public static class CheckAppUpdateData implements Serializable {
        private String version;
        /**
         * The size is kept as text, as sent, and is not parsed into a number.
         */
        private String size;
        private String content;
        private String downloadUrl;
        /**
         * A primitive, so it stays false when nothing sets it.
         */
        private boolean forceUpdate;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }
    }
}
