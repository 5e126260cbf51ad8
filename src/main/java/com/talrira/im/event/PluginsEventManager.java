/*
 * Groups four event payload types for location and audio plugins: location success, location
 * error, recording complete and playback complete. Each one wraps a single untyped result that
 * receivers must cast to the type the sender used.
 */
package com.talrira.im.event;

public class PluginsEventManager {

    public static class OnLocateSuccess {
        public Object result;

        public OnLocateSuccess(Object result) {
            this.result = result;
        }
    }

    public static class OnLocateError {
        public Object result;

        public OnLocateError(Object result) {
            this.result = result;
        }
    }

    public static class OnAudioRecordComplete {
        public Object result;

        public OnAudioRecordComplete(Object result) {
            this.result = result;
        }
    }

    public static class OnAudioPlayComplete {
        public Object result;

        public OnAudioPlayComplete(Object result) {
            this.result = result;
        }
    }
}
