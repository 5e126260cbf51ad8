// Stands in for the Baidu speech SDK's event listener (recognition and wake-up results).
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
