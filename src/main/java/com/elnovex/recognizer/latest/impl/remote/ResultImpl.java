/*
 * Snapshots a Result into arrays that can be written to a Parcel and rebuilt on the other side of
 * a binder call. The public constructor copies from any Result and turns null parts into empty
 * arrays. writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovex.recognizer.latest.InputRange;
import com.elnovex.recognizer.latest.Result;

/**
 * A copy of an engine result that can cross the service boundary.
 */
public class ResultImpl implements Result, Parcelable {

    private final String[] sentenceCandidates;
    private final String[][] charCandidates;
    private final InputRangeList ranges;

    /**
     * The arrays are kept by reference, not deep-copied.
     */
    public ResultImpl(Result result) {
        String[] sentences = result.getSentenceCandidates();
        this.sentenceCandidates = sentences != null ? sentences : new String[0];
        String[][] chars = result.getCharCandidates();
        this.charCandidates = chars != null ? chars : new String[0][];
        InputRange[] split = result.splitStrokesByCharacters();
        this.ranges = new InputRangeList(split != null ? split : new InputRange[0]);
    }

    /**
     * Reads in exactly the order writeToParcel writes: the sentence array, the row count, each
     * row, then the ranges.
     */
    private ResultImpl(Parcel in) {
        this.sentenceCandidates = in.createStringArray();
        int rows = in.readInt();
        this.charCandidates = new String[rows][];
        for (int i = 0; i < rows; i++) {
            this.charCandidates[i] = in.createStringArray();
        }
        this.ranges = new InputRangeList(in);
    }

    @Override
    public String getBestCandidate() {
        // Gives an empty string rather than failing when there are no sentence candidates.
        return sentenceCandidates.length > 0 ? sentenceCandidates[0] : "";
    }

    @Override
    public String[] getSentenceCandidates() {
        return sentenceCandidates;
    }

    @Override
    public String[][] getCharCandidates() {
        return charCandidates;
    }

    @Override
    public InputRange[] splitStrokesByCharacters() {
        return ranges.getInputRangeArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(sentenceCandidates);
        // The row count goes first so the reader knows how many rows follow; a null row reads back
        // as null.
        dest.writeInt(charCandidates.length);
        for (String[] row : charCandidates) {
            dest.writeStringArray(row);
        }
        ranges.writeToParcel(dest);
    }

    /**
     * The Parcelable lookup point used to rebuild results from a Parcel.
     */
    public static final Creator<ResultImpl> CREATOR = new Creator<ResultImpl>() {
        @Override
        public ResultImpl createFromParcel(Parcel in) {
            return new ResultImpl(in);
        }

        @Override
        public ResultImpl[] newArray(int size) {
            return new ResultImpl[size];
        }
    };
}
