// Stands in for the Xinbuyun SDK's error: the identity server's refusal, with its message.
package com.xinbuyun.sdk;

public class XbyException extends Exception {
    public XbyException(String message) {
        super(message);
    }
}
