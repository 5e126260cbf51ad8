package com.elnovex.widget.ui.shape.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A single drawable loaded from the drawable resource of the same name (text selection handles,
 * the enter mark). A missing resource gives null, so the manager falls back to its default.
 */
public class SelectTextDrawableSource implements ResourceManager.DrawableSource {

    private String name;
    private Context context;

    public SelectTextDrawableSource(String name, Context context) {
        this.name = name;
        this.context = context.getApplicationContext();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Drawable getResouce() {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return context.getResources().getDrawable(id);
    }
}
