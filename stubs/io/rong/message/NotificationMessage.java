// Stand-in for io.rong.message.NotificationMessage of RongCloud IMLib 4.x: base of notification-type message bodies.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public abstract class NotificationMessage extends MessageContent {
    protected NotificationMessage() {}

    public NotificationMessage(byte[] data) { super(data); }
}
