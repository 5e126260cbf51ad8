package com.elnovex.freeinputeditor.textblockcomponent;

import android.widget.PopupWindow;

import com.elnovex.widget.InkBrowser;

/**
 * Quick actions popup shown by the pen's side key over a text block of the ink browser.
 */
public class TextBlockSideKeyActionPopup extends PopupWindow {

    private final InkBrowser inkBrowser;

    public TextBlockSideKeyActionPopup(InkBrowser inkBrowser) {
        super(inkBrowser.getContext());
        this.inkBrowser = inkBrowser;
        setOutsideTouchable(true);
    }

}
