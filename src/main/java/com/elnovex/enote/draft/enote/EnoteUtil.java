package com.elnovex.enote.draft.enote;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers of the draft editor's windows.
 */
public class EnoteUtil {

    private EnoteUtil() {
    }

    /**
     * Whether a page y (in the editor's scrolled content) is on screen with room for topSpace
     * above it and bottomSpace below it.
     */
    public static boolean checkIsInView(View editor, int y, int topSpace, int bottomSpace) {
        int top = editor.getScrollY() + editor.getPaddingTop();
        int bottom = editor.getScrollY() + editor.getHeight() - editor.getPaddingBottom();
        return y - topSpace >= top && y + bottomSpace <= bottom;
    }

    /** The window position of a point given in the view's scrolled content. */
    public static Point getWindowPositon(View view, Point p) {
        if (p == null) {
            return null;
        }
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new Point(loc[0] + view.getPaddingLeft() + p.x - view.getScrollX(),
                loc[1] + view.getPaddingTop() + p.y - view.getScrollY());
    }

    /** The file name without its extension. */
    public static String getFirstFileName(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static void showSoftInput(View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
