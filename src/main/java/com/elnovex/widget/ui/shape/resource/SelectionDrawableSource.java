/*
 * Supplies a two-state drawable for a selection handle. For a name such as
 * selection_item_northeast, it loads selection_item_northeast_up and selection_item_northeast_down
 * from the app's drawable resources into a new StateListDrawable on each call.
 */
package com.elnovex.widget.ui.shape.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectionDrawableSource implements ResourceManager.DrawableSource {

    private String name;
    private Context context;
    
    public SelectionDrawableSource(String name, Context context) {
        this.name = name;
        // Keeping the application context means the source does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }
    
    @Override
    public String getName() {
        return name;
    }

    @Override
    public Drawable getResouce() {
        String up = name + "_up";
        String down = name + "_down";
        Drawable normalDrawable = loadDrawable(up, context);
        Drawable pressDrawable = loadDrawable(down, context);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);
        states.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
        states.selectDrawable(0);
        return states;
    }
    
    private Drawable loadDrawable(String name, Context context) {
        // getIdentifier returns 0 for an unknown name, and getDrawable then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return context.getResources().getDrawable(id);
    }

}
