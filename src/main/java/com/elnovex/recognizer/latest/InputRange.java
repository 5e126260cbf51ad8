package com.elnovex.recognizer.latest;

/**
 * The stroke/point spans covered by one recognised unit.
 */
public interface InputRange {

    int getCount();

    int getStartStroke(int index);

    int getStartPoint(int index);

    int getEndStroke(int index);

    int getEndPoint(int index);
}
