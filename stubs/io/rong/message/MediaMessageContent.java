// Stand-in for io.rong.message.MediaMessageContent of RongCloud IMLib 4.x: base of message bodies that carry a file (local path + remote url).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public abstract class MediaMessageContent extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;
    private String name;
    private String extra;

    protected MediaMessageContent() {}

    public MediaMessageContent(byte[] data) { super(data); }

    public Uri getLocalPath() { return localPath; }
    public void setLocalPath(Uri localPath) { this.localPath = localPath; }
    public Uri getMediaUrl() { return mediaUrl; }
    public void setMediaUrl(Uri mediaUrl) { this.mediaUrl = mediaUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
