/*
 * Classifies a touch event as pen or finger from the tool type of its first pointer: stylus counts
 * as pen, and any other tool counts as finger.
 */
package com.lornevan.enote.notepad.utils;

import android.view.MotionEvent;

public class MotionEventUtils {

    public static boolean isHandlePenEvent(MotionEvent motionEvent){
        return motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS;
    }

    public static boolean isHandleFingerEvent(MotionEvent motionEvent){
        return motionEvent.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS;
    }
}
