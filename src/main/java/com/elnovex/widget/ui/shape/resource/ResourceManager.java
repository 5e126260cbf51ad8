/*
 * Name-keyed registry of string and drawable sources, whose lookups fall back to one shared
 * default instance. A source is asked for its resource on every get. When a non-default manager
 * has no source for a name, or its source returns null, the default manager is asked instead. The
 * default itself returns null.
 */
package com.elnovex.widget.ui.shape.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class ResourceManager {

    /**
     * Created eagerly; it is both the target of Resource.registerSources and the fallback for
     * every other instance.
     */
    private static ResourceManager defaultManager = new ResourceManager();

    private HashMap<String, StringSource> stringSources;

    private HashMap<String, DrawableSource> drawableSources;
    
    public ResourceManager(){
    	stringSources = new HashMap<String, StringSource>();
        drawableSources = new HashMap<String, DrawableSource>();
    }
    
    public void setupResource(Context context) {
        Resource.registerSources(context);
    }

    public static ResourceManager getDefault() {
        return defaultManager;
    }

    public void registerStringSource(StringSource source) {
        // A later source with the same name replaces the earlier one.
        stringSources.put(source.getName(), source);
    }

    public void registerDrawableSource(DrawableSource source) {
        drawableSources.put(source.getName(), source);
    }

    public boolean containString(String name) {
        return stringSources.containsKey(name);
    }

    public boolean containDrawable(String name) {
        return drawableSources.containsKey(name);
    }

    public String getString(String name) {
        StringSource stringSource = stringSources.get(name);
        if (stringSource != null) {
            String result = stringSource.getResouce();
            if (result != null) {
                return result;
            }
        }

        // The default manager ends the chain, which keeps the lookup from recursing endlessly.
        if (this != defaultManager) { // Master dose not have parent.
            return defaultManager.getString(name);
        } else {
            return null;
        }
    }

    public Drawable getDrawable(String name) {
        DrawableSource drawableSource = drawableSources.get(name);
        if (drawableSource != null) {
            Drawable result = drawableSource.getResouce();
            if (result != null) {
                return result;
            }
        }

        if (this != defaultManager) { // Master dose not have parent.
            return defaultManager.getDrawable(name);
        } else {
            return null;
        }
    }

	public boolean hasRegisterResource() {
		// Counts only this instance's drawable sources; string sources are not considered.
		if( drawableSources.size() > 0 ){
			return true;
		}
		return false;
	}

	public void setupResourceWithoutInkView(Context context) {
        // Registers only while this manager holds no drawables, such as on the first call.
        if ( !hasRegisterResource() ) {
            Resource.registerSources(context);
        }
	}
	
	public float getLineSpace(){
	    return Resource.getLineSpace();
	}
	
    public interface DrawableSource {

        String getName();

        Drawable getResouce();
    }

    public interface StringSource {

        String getName();

        String getResouce();
    }
}
