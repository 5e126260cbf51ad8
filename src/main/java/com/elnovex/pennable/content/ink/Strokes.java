package com.elnovex.pennable.content.ink;

import android.graphics.RectF;

import java.util.List;

/**
 * An ordered set of strokes. The list is live: adding to or removing from it changes the set.
 */
public interface Strokes {

    List<Stroke> getStrokeData();

    /**
     * The union of the strokes' bounds, as a new rectangle (empty when there are no strokes).
     */
    RectF getBoundingBox();

    /**
     * A new set holding the same strokes, so later changes to this set leave the copy alone.
     */
    Strokes getCopy();
}
