package com.elnovex.widget.ui.shape.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A button background from the drawable resources name (normal) and name+"_down" (pressed); when
 * no pressed image exists the normal one is used alone. A missing resource gives null.
 */
public class ButtonBackgroundSource implements ResourceManager.DrawableSource {

    private String name;
    private Context context;

    public ButtonBackgroundSource(String name, Context context) {
        this.name = name;
        this.context = context.getApplicationContext();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Drawable getResouce() {
        Drawable normal = loadDrawable(name);
        if (normal == null) {
            return null;
        }
        Drawable pressed = loadDrawable(name + "_down");
        if (pressed == null) {
            return normal;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_pressed }, pressed);
        states.addState(new int[0], normal);
        return states;
    }

    private Drawable loadDrawable(String resName) {
        int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
