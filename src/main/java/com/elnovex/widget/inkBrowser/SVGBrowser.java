package com.elnovex.widget.inkBrowser;

/**
 * The browser of an ink editor; it shows the same documents as InkBrowser.
 */
public class SVGBrowser extends InkBrowser {

    public SVGBrowser() {
        super();
    }
}
