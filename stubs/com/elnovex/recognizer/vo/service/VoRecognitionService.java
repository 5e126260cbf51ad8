// Stand-in for the separate handwriting-recognition engine app (package
// com.elnovex.recognizer.vo.service, action elnovex.intent.action.GET_RECOGNIZER) that the
// recognizer client binds to. Hosts the app's RecognitionService over a plain stand-in engine.
package com.elnovex.recognizer.vo.service;

import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.impl.remote.RecognitionService;

public class VoRecognitionService extends RecognitionService {

    @Override
    public RecognizerFactory createFactory() {
        return new VoRecognizerFactory();
    }
}
