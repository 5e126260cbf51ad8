package com.elnovex.recognizer.latest;

/**
 * One pen stroke as a sequence of points.
 */
public interface Stroke {

    int getPointCount();

    float getX(int index);

    float getY(int index);
}
