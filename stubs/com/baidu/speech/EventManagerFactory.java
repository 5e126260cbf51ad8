// Stands in for the Baidu speech SDK's engine factory: "asr" makes a recogniser, "wp" a wake-up engine.
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        return new EventManager(name);
    }
}
