/*
 * Exposes input ranges as parallel public arrays, where index i of each array describes the i-th
 * range and count gives how many are valid. The getters index the arrays directly, with no check
 * against count.
 */
package com.elnovex.recognizer.latest.impl;

import com.elnovex.recognizer.latest.InputRange;

public class InputRangeImpl implements InputRange {

    public int count;
    public int[] startStrokes;
    public int[] startPoints;
    public int[] endStrokes;
    public int[] endPoints;

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getStartStroke(int index) {
        return startStrokes[index];
    }

    @Override
    public int getStartPoint(int index) {
        return startPoints[index];
    }

    @Override
    public int getEndStroke(int index) {
        return endStrokes[index];
    }

    @Override
    public int getEndPoint(int index) {
        return endPoints[index];
    }

}
