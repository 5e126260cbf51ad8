// Stands in for the Baidu speech SDK's recogniser ("asr") and wake-up ("wp") engines. The microphone
// is a device: no audio is taken; a phrase heard (Microphone.hear) goes to each engine that is
// listening: a listening wake-up engine reports it as the wake word heard ("wp.data", "word"), a
// started recogniser reports it as its final result ("asr.partial", "results_recognition") and
// finishes. The engine makes up no text of its own.
package com.baidu.speech;

import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {
    static final List<EventManager> ENGINES = new CopyOnWriteArrayList<>();

    private final String kind;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean listening;

    EventManager(String kind) {
        this.kind = kind;
        ENGINES.add(this);
    }

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        switch (name) {
            case SpeechConstant.ASR_START:
            case SpeechConstant.WAKEUP_START:
                listening = true;
                break;
            case SpeechConstant.ASR_STOP:
            case SpeechConstant.WAKEUP_STOP:
                listening = false;
                break;
        }
    }

    /** What the engine does with a phrase the microphone took while it listens. */
    void heard(String phrase) throws JSONException {
        if (!listening) return;
        if ("wp".equals(kind)) {
            emit(SpeechConstant.CALLBACK_EVENT_WAKEUP_SUCCESS, new JSONObject().put("errorCode", 0).put("word", phrase));
            return;
        }
        listening = false;
        emit(SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL, new JSONObject().put("results_recognition", new JSONArray().put(phrase))
                .put("result_type", "final_result").put("best_result", phrase));
        emit(SpeechConstant.CALLBACK_EVENT_ASR_FINISH, new JSONObject().put("error", 0));
    }

    private void emit(String name, JSONObject params) {
        for (EventListener listener : listeners) listener.onEvent(name, params.toString(), null, 0, 0);
    }
}
