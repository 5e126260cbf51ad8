/*
 * Holds the state of one touch gesture. down records the start point and side-key state, move
 * decides once whether the pointer has moved and then tracks the side key, up clears touching, and
 * reset returns every field to its initial value.
 */
package com.elnovex.freeinputeditor.utils;

import android.view.MotionEvent;

import com.elnovex.penpanel.PenManager;

public class TouchEventParams {

    private float downX;
    private float downY;
    private boolean sideKeyDown;
    private boolean sideKeyMove;
    private boolean moved;
    private boolean longClick;
    private boolean touching;

    public void down(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        // The side key counts as down only when the button state equals
        // PenManager.SELECTION_STATUS exactly.
        sideKeyDown = event.getButtonState() == PenManager.SELECTION_STATUS;
        sideKeyMove = sideKeyDown;
        touching = true;
    }

    public void move(MotionEvent event) {
        if (longClick) {
            return;
        }

        if (moved) {
            if (sideKeyMove) {
                // After the move, sideKeyMove stays true only while the BUTTON_SECONDARY bit is
                // set; once false, it stays false until the next down.
                sideKeyMove = (event.getButtonState() & MotionEvent.BUTTON_SECONDARY) == MotionEvent.BUTTON_SECONDARY;
            }
            return;
        }
        // More than 10 px on either axis counts: a down at (100,100) followed by a move to
        // (105,112) sets moved.
        if (Math.abs(event.getY() - downY) > 10 || Math.abs(event.getX() - downX) > 10) {
            moved = true;
            if (sideKeyMove) {
                sideKeyMove = event.getButtonState() == PenManager.SELECTION_STATUS;
            }
        }
    }

    public void up(MotionEvent event) {
        touching = false;
    }

    public void reset() {
        downX = 0f;
        downY = 0f;
        sideKeyDown = false;
        sideKeyMove = false;
        moved = false;
        longClick = false;
        touching = false;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }

    public float getDownX() {
        return downX;
    }

    public float getDownY() {
        return downY;
    }

    public boolean isSideKeyDown() {
        return sideKeyDown;
    }

    public boolean isSideKeyMove() {
        return sideKeyMove;
    }

    public boolean isMoved() {
        return moved;
    }

    public boolean isLongClick() {
        return longClick;
    }

    public boolean isTouching() {
        return touching;
    }

}
