/*
 * Wraps a PopupWindow around a layout inflated from a resource id, sizes it to its content, lets
 * outside touches reach it and draws it on a transparent background. Callers show it with its
 * top-left corner at an anchor's screen position and attach clicks to views inside it by id.
 */
package com.elnovex.freeinputeditor.textblockcomponent;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class NotepadPopupWindow extends PopupWindow {
    public static final int DROPDOWN_MENU_WIDTH = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int DROPDOWN_MENU_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;

    public Context context;
    public View rootView;

    public NotepadPopupWindow(Context context, int resId) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// With a null parent, the root's layout_ attributes are not applied, so the popup's own width
	// and height decide its size.
	View view = inflater.inflate(resId, null, false);
        this.rootView = view;
        setContentView(rootView);
        setWidth(DROPDOWN_MENU_WIDTH);
        setHeight(DROPDOWN_MENU_HEIGHT);    
        setOutsideTouchable(true);
        // The fully transparent drawable gives the popup a background without painting anything
        // behind the layout.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    public void showAsPullUp(View anchor, int xoff, int yoff) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example: an anchor at screen (20, 300) with offsets (0, -50) puts the popup's top-left
        // corner at (20, 250).
        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, location[0] + xoff,
                location[1] + yoff);
    }
    
    public void setListener(int[] resId, View.OnClickListener l) {
    	for (int i = 0; i < resId.length; i++) {
    		// Ids not found in the layout are skipped rather than failing.
    		View v = rootView.findViewById(resId[i]);
    		if (v != null)
    			v.setOnClickListener(l);
	}
    }

    public View findViewById(int id) {
    	return rootView.findViewById(id);
    }
}
