package com.elnovex.widget.inkBrowser.bridge;

/**
 * Registers further bridges in a bridge context.
 */
public interface BridgeExtension {

    void registerTags(BridgeContext ctx);
}
