/*
 * Parcelable wrapper for a batch of strokes, each an interleaved x, y float array, sent to the
 * service in binder calls.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Strokes sent to the recognition service, each as interleaved x, y floats.
 */
public class Strokes implements Parcelable {

    private final float[][] data;

    public Strokes(float[][] data) {
        // The array is kept as given, not copied.
        this.data = data;
    }

    public float[][] getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the row count, then each row with its length; createFromParcel reads in the same
        // order, and a null row comes back as null.
        dest.writeInt(data.length);
        for (float[] stroke : data) {
            dest.writeFloatArray(stroke);
        }
    }

    public static final Creator<Strokes> CREATOR = new Creator<Strokes>() {
        @Override
        public Strokes createFromParcel(Parcel in) {
            int count = in.readInt();
            float[][] data = new float[count][];
            for (int i = 0; i < count; i++) {
                data[i] = in.createFloatArray();
            }
            return new Strokes(data);
        }

        @Override
        public Strokes[] newArray(int size) {
            return new Strokes[size];
        }
    };
}
