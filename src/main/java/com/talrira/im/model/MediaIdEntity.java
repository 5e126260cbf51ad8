package com.talrira.im.model;

import com.talrira.im.api.base.BaseResponse2;

import java.io.Serializable;

/**
 * Reply of i/im/voip/getMediaId: the media id under which a VoIP conference is set up.
 */
public class MediaIdEntity extends BaseResponse2<MediaIdEntity.Data> {

    public static class Data implements Serializable {
        private String mediaId;

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }
    }
}
