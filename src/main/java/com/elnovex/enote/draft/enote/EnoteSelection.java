/*
 * Holds a selection as two EnotePosition ends plus the page points where its start and end flags
 * are drawn. The positions and the points are set separately, through setPositions and setPoints,
 * so either group stays null until its setter runs. clone copies both positions and all three
 * points, so the copy can be changed without touching this selection.
 */
package com.elnovex.enote.draft.enote;

import android.graphics.Point;

/**
 * The selected stretch of the draft: its start and end positions, and where its start and end
 * flags are drawn on the page.
 */
public class EnoteSelection {
    private EnotePosition mStartPosition;
    private EnotePosition mEndPosition;
    private Point mStartPoint;
    private Point mStartTopPoint;
    private Point mEndPoint;
    /**
     * Height of the end flag, stored with the points by setPoints; it is zero until then.
     */
    private int mEndFlagHeight;

    public EnoteSelection() {
    }

    public EnoteSelection(EnotePosition start, EnotePosition end) {
        mStartPosition = start;
        mEndPosition = end;
    }

    public EnotePosition getStartPosition() {
        return mStartPosition;
    }

    public EnotePosition getEndPosition() {
        return mEndPosition;
    }

    public void setPositions(EnotePosition start, EnotePosition end) {
        mStartPosition = start;
        mEndPosition = end;
    }

    public Point getStartPoint() {
        return mStartPoint;
    }

    public Point getStartTopPoint() {
        return mStartTopPoint;
    }

    public Point getEndPoint() {
        return mEndPoint;
    }

    public int getEndFlagHeight() {
        return mEndFlagHeight;
    }

    public void setPoints(Point startTop, Point start, Point end, int endFlagHeight) {
        mStartTopPoint = startTop;
        mStartPoint = start;
        mEndPoint = end;
        mEndFlagHeight = endFlagHeight;
    }

    @Override
    public EnoteSelection clone() {
        // An end that is null stays null instead of being cloned, since the default constructor
        // leaves both ends unset.
        EnoteSelection s = new EnoteSelection(
                mStartPosition == null ? null : mStartPosition.clone(),
                mEndPosition == null ? null : mEndPosition.clone());
        s.setPoints(mStartTopPoint == null ? null : new Point(mStartTopPoint),
                mStartPoint == null ? null : new Point(mStartPoint),
                mEndPoint == null ? null : new Point(mEndPoint), mEndFlagHeight);
        return s;
    }
}
