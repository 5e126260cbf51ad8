package com.elnovex.pennable.content.ink;

/**
 * One written stroke: its sampled points as x,y pairs in document space.
 */
public interface Stroke {

    float[] getPoints();
}
