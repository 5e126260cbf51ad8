/*
 * Records recognizer settings as ints in a Bundle that can be handed to the service, and replays
 * them through a callback. Setters write into the current bundle, and setBundle swaps in one
 * received from elsewhere. traverse reports only the keys actually present.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Bundle;

/**
 * Recognizer settings carried to the service in a Bundle; only the settings that were set are
 * present.
 */
public class Properties {

    private static final String KEY_SENTENCE_CANDIDATE_SIZE = "sentenceCandidateSize";
    private static final String KEY_CHARACTER_CANDIDATE_SIZE = "characterCandidateSize";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_CHARACTER_SET = "characterSet";
    private static final String KEY_INPUT_TYPE = "inputType";

    public interface TraverseCallback {
        void onSentenceCandidateSize(int size);

        void onCharacterCandidateSize(int size);

        void onLanguage(int id);

        void onCharacterSet(int set);

        void onInputType(int type);
    }

    /**
     * Starts empty, so a fresh object reports nothing on traverse.
     */
    private Bundle bundle = new Bundle();

    public void setBundle(Bundle bundle) {
        // A null bundle becomes an empty one, so the setters and traverse never see null.
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public Bundle getBundle() {
        // The returned bundle is the live one; later setter calls change it.
        return bundle;
    }

    public void setSentenceCandidateSize(int size) {
        bundle.putInt(KEY_SENTENCE_CANDIDATE_SIZE, size);
    }

    public void setCharacterCandidateSize(int size) {
        bundle.putInt(KEY_CHARACTER_CANDIDATE_SIZE, size);
    }

    public void setLanguage(int id) {
        bundle.putInt(KEY_LANGUAGE, id);
    }

    public void setCharacterSet(int set) {
        bundle.putInt(KEY_CHARACTER_SET, set);
    }

    public void setInputType(int type) {
        bundle.putInt(KEY_INPUT_TYPE, type);
    }

    /**
     * Calls back in a fixed order and skips each absent key, so an unset value is never reported
     * as the Bundle default of 0; with an empty bundle the callback is never touched.
     */
    public void traverse(TraverseCallback callback) {
        if (bundle.containsKey(KEY_SENTENCE_CANDIDATE_SIZE)) {
            callback.onSentenceCandidateSize(bundle.getInt(KEY_SENTENCE_CANDIDATE_SIZE));
        }
        if (bundle.containsKey(KEY_CHARACTER_CANDIDATE_SIZE)) {
            callback.onCharacterCandidateSize(bundle.getInt(KEY_CHARACTER_CANDIDATE_SIZE));
        }
        if (bundle.containsKey(KEY_LANGUAGE)) {
            callback.onLanguage(bundle.getInt(KEY_LANGUAGE));
        }
        if (bundle.containsKey(KEY_CHARACTER_SET)) {
            callback.onCharacterSet(bundle.getInt(KEY_CHARACTER_SET));
        }
        if (bundle.containsKey(KEY_INPUT_TYPE)) {
            callback.onInputType(bundle.getInt(KEY_INPUT_TYPE));
        }
    }
}
