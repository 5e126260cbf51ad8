/*
 * Converts input ranges between the InputRange interface and flat int arrays that can be written
 * to and read from a Parcel. Each range is stored as one array: a count at index 0, then four ints
 * per entry for start stroke, start point, end stroke and end point. A list holds either the
 * ranges or the raw arrays and builds the other form only when needed. writeToParcel builds the
 * arrays from the ranges, and getInputRangeArray wraps the arrays read from a parcel.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Parcel;

import com.elnovex.recognizer.latest.InputRange;

public class InputRangeList {
    /**
     * Raw arrays in parcel form; null until they are read from a parcel or built by
     * ensureRangeData.
     */
    private int[][] rangeData;
    /**
     * Wrapped ranges; null for a list read from a parcel until ensureInputRanges runs.
     */
    private InputRangeImpl[] inputRanges;

    public class InputRangeImpl implements InputRange {

        private int[] data;

        /**
         * Wraps the array as given, in the layout above, without checking it; its length must be
         * at least 4 * count + 1.
         */
        public InputRangeImpl(int[] data) {
            this.data = data;
        }

        public InputRangeImpl(InputRange input) {
            int count = input.getCount();
            // For a count of 2 this allocates 9 ints: the count, then entry 0 at offsets 1 to 4
            // and entry 1 at offsets 5 to 8.
            int[] data = new int[count * 4 + 1];
            data[0] = count;
            for (int i = 0; i < count; i++) {
                data[startStrokeOffset(i)] = input.getStartStroke(i);
                data[startPointOffset(i)] = input.getStartPoint(i);
                data[endStrokeOffset(i)] = input.getEndStroke(i);
                data[endPointOffset(i)] = input.getEndPoint(i);
            }
            this.data = data;
        }

        public int[] getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data[0];
        }

        @Override
        public int getStartStroke(int index) {
            return data[startStrokeOffset(index)];
        }

        @Override
        public int getStartPoint(int index) {
            return data[startPointOffset(index)];
        }

        @Override
        public int getEndStroke(int index) {
            return data[endStrokeOffset(index)];
        }

        @Override
        public int getEndPoint(int index) {
            return data[endPointOffset(index)];
        }
    }

    public InputRangeList(InputRange[] inputRanges) {
        this.inputRanges = new InputRangeImpl[inputRanges.length];
        for (int i = 0; i < inputRanges.length; i++) {
            this.inputRanges[i] = new InputRangeImpl(inputRanges[i]);
        }
    }

    public InputRangeList(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        // Reads the number of arrays and then each array, in the same order writeToParcel writes
        // them.
        int count = in.readInt();
        this.rangeData = new int[count][];
        for (int i = 0; i < count; i++)
            this.rangeData[i] = in.createIntArray();
    }

    public void writeToParcel(Parcel dest) {
        ensureRangeData();
        int count = this.rangeData.length;
        dest.writeInt(count);
        for (int i = 0; i < count; i++)
            dest.writeIntArray(this.rangeData[i]);
    }

    public InputRange[] getInputRangeArray() {
        ensureInputRanges();
        return this.inputRanges;
    }

    private void ensureInputRanges() {
        if (this.inputRanges != null)
            return;
        this.inputRanges = new InputRangeImpl[this.rangeData.length];
        for (int i = 0; i < this.rangeData.length; i++)
            this.inputRanges[i] = new InputRangeImpl(this.rangeData[i]);
    }

    private void ensureRangeData() {
        if (this.rangeData != null)
            return;
        // Takes each wrapper's own array through getData, so both forms share the same storage.
        this.rangeData = new int[this.inputRanges.length][];
        for (int i = 0; i < this.rangeData.length; i++)
            this.rangeData[i] = this.inputRanges[i].getData();
    }

    /**
     * Field k of an entry sits at k + 4 * index, which skips the count at 0; for index 1, start
     * stroke is at 5 and end point is at 8.
     */
    private static int startStrokeOffset(int index) {
        return 1 + 4 * index;
    }

    private static int startPointOffset(int index) {
        return 2 + 4 * index;
    }

    private static int endStrokeOffset(int index) {
        return 3 + 4 * index;
    }

    private static int endPointOffset(int index) {
        return 4 + 4 * index;
    }
}
