package com.elnovex.widget.inkBrowser.gvt;

/**
 * Receives node changes; returns true when it handled the change.
 */
public interface MutationEventListener {

    boolean onMutation(MutationEvent event);
}
