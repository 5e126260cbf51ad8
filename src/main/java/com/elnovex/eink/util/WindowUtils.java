package com.elnovex.eink.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/** Window geometry helpers. */
public class WindowUtils {

	private WindowUtils() {
	}

	/** The bounds of the display the context belongs to, from (0, 0). */
	public static Rect getWindowBound(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}
}
