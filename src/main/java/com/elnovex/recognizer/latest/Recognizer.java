package com.elnovex.recognizer.latest;

/**
 * A handwriting context whose strokes are recognised by the engine after {@link #submit()}.
 */
public interface Recognizer extends HandwritingContext {

    /** Returns the request id of the submitted strokes, or -1 when there were none. */
    int submit();

    void setLanguage(int language);

    void setCharacterSet(int characterSet);

    void setInputType(int inputType);

    void setSentenceCandidateSize(int sentenceCandidateSize);

    void setCharacterCandidateSize(int characterCandidateSize);

    void dispose();
}
