package cn.rongcloud.rtc.stream;

/**
 * Where a remote stream stands in its subscription: not subscribed, being subscribed, subscribed,
 * being unsubscribed.
 */
public enum StreamState {
    INIT,
    SUBSCRIBING,
    SUBSCRIBED,
    UNSUBSCRIBING
}
