package com.elnovex.recognizer.latest;

/**
 * Result of recognising the strokes submitted so far.
 */
public interface Result {

    /** The best sentence, the first of {@link #getSentenceCandidates()}. */
    String getBestCandidate();

    String[] getSentenceCandidates();

    /** One row of candidates per recognised character. */
    String[][] getCharCandidates();

    /** One range per recognised character, in result order. */
    InputRange[] splitStrokesByCharacters();
}
