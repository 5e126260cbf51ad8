/*
 * Builds a text Layout through one constructor and forwards line, padding, direction and ellipsis
 * queries to it. On Lollipop and later it creates the platform DynamicLayout directly. On older
 * releases it first tries to load a class named android.text.EbenDynamicLayout by reflection, with
 * the same seven-argument constructor, and falls back to the platform class only when that class
 * is not present. Callers that need the full Layout API use getLayout.
 */
package com.elnovex.util;

import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DynamicLayout {
    
    /**
     * Set by every constructor path that returns normally, so the accessors read it without a null
     * check.
     */
    private Layout layout;
    
    public DynamicLayout(CharSequence base, TextPaint paint,
            int width, Layout.Alignment align,
            float spacingmult, float spacingadd,
            boolean includepad) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			layout = new android.text.DynamicLayout(base, paint, width, align, spacingmult, spacingadd, includepad);
		} else {
			try {
				Class<?> dlClass = Class
						.forName("android.text.EbenDynamicLayout");
				// Parameter types must match the reflected constructor exactly, with primitives
				// for the int, float and boolean arguments; newInstance unwraps the autoboxed
				// values in the argument array.
				Class<?>[] params = { CharSequence.class, TextPaint.class,
						int.class, Layout.Alignment.class, float.class, float.class,
						boolean.class };
				try {
					Constructor<?> dlConstructor = dlClass.getConstructor(params);
					layout = (Layout) dlConstructor.newInstance(
							new Object[] { base, paint, width, align,
									spacingmult, spacingadd, includepad });
					return;
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
	
			} catch (ClassNotFoundException e) {
				// A missing class means the platform layout is used instead.
				layout = new android.text.DynamicLayout(base, paint, width,
						align, spacingmult, spacingadd, includepad);
				return;
			}
	
			// Reached only when the class was found but its constructor could not be found or
			// invoked, so construction fails rather than leaving layout unset.
			throw new IllegalArgumentException();
		}
	}
    
    public Layout getLayout() {
    	return layout;
    }
    
    public int getLineCount() {
    	return layout.getLineCount();
    }
    
    public int getLineTop(int line) {
    	return layout.getLineTop(line);
    }
    
    public int getLineDescent(int line) {
    	return layout.getLineDescent(line);
    }
    
    public int getLineStart(int line) {
    	return layout.getLineStart(line);
    }
    
    public boolean getLineContainsTab(int line)
    {
    	return layout.getLineContainsTab(line);
    }
    
    public int getParagraphDirection(int line)
    {
    	return layout.getParagraphDirection(line);
    }
    
    public final Layout.Directions getLineDirections(int line)
    {
    	return layout.getLineDirections(line);
    }
    
    public int getTopPadding() {
        return layout.getTopPadding();
    }

    public int getBottomPadding() {
        return layout.getBottomPadding();
    }
    
    public int getEllipsizedWidth() {
    	return layout.getEllipsizedWidth();
    }
    
    public int getEllipsisStart(int line) {
    	return layout.getEllipsisStart(line);
    }
    
    public int getEllipsisCount(int line) {
    	return layout.getEllipsisCount(line);
    }
}
