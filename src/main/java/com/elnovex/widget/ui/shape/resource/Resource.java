/*
 * Keeps resource names as string constants and, in registerSources, registers a drawable source
 * for twelve of them with the shared default ResourceManager. The source class depends on the
 * kind: corner handles use SelectionDrawableSource, and the rest use ButtonBackgroundSource or
 * SelectTextDrawableSource. It also reads the line spacing dimension into mLineSpace, which
 * getLineSpace returns.
 */
package com.elnovex.widget.ui.shape.resource;

import android.content.Context;

import com.elnovex.eink.R;

public final class Resource {
	public static final String text_box_node_backageground = "eben_text_box_bg";
	
    public static final String selection_item_northwest = "selection_item_northwest";
    public static final String selection_item_northwest_hdpi = "selection_item_northwest_hdpi";
    public static final String selection_item_northeast = "selection_item_northeast";
    public static final String selection_item_northeast_hdpi = "selection_item_northeast_hdpi";
    public static final String selection_item_southwest = "selection_item_southwest";
    public static final String selection_item_southwest_hdpi = "selection_item_southwest_hdpi";
    public static final String selection_item_southeast = "selection_item_southeast";
    public static final String selection_item_southeast_hdpi = "selection_item_southeast_hdpi";

    public static final String eben_candidate_button_left  = "eben_candidate_button_left";
    public static final String eben_candidate_button_middle = "eben_candidate_button_middle";
    public static final String eben_candidate_button_right = "eben_candidate_button_right";

    public static final String eben_enter = "eben_enter";
    public static final String eben_paste = "eben_paste";
    
    public static final String select_text_start = "select_text_start";
    public static final String select_text_end = "select_text_end";
    
    /**
     * Static and set only by registerSources, so it reads 0 until that has run.
     */
    public static float mLineSpace;

    public static void registerSources(Context context) {
        // Always registers into the default manager, whichever instance triggered the call;
        // sources are keyed by name, so calling this again replaces the earlier entries.
        ResourceManager resManager = ResourceManager.getDefault();
        resManager.registerDrawableSource(new SelectionDrawableSource(selection_item_northeast, context));
        resManager.registerDrawableSource(new SelectionDrawableSource(selection_item_northwest, context));
        resManager.registerDrawableSource(new SelectionDrawableSource(selection_item_southeast, context));
        resManager.registerDrawableSource(new SelectionDrawableSource(selection_item_southwest, context));
        resManager.registerDrawableSource(new ButtonBackgroundSource(eben_candidate_button_left, context));
        resManager.registerDrawableSource(new ButtonBackgroundSource(eben_candidate_button_middle, context));
        resManager.registerDrawableSource(new ButtonBackgroundSource(eben_candidate_button_right, context));
        resManager.registerDrawableSource(new SelectTextDrawableSource(select_text_start, context));
        resManager.registerDrawableSource(new SelectTextDrawableSource(select_text_end, context));
        resManager.registerDrawableSource(new SelectTextDrawableSource(eben_enter, context));
        resManager.registerDrawableSource(new ButtonBackgroundSource(eben_paste, context));
        resManager.registerDrawableSource(new ButtonBackgroundSource(text_box_node_backageground, context));
        // getDimension returns pixels already scaled for the device's display metrics.
        mLineSpace = context.getResources().getDimension(R.dimen.linespace);
    }
    public static float getLineSpace(){
        return mLineSpace;
    }
}
