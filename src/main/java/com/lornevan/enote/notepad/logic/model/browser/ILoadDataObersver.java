package com.lornevan.enote.notepad.logic.model.browser;

/**
 * Told by BrowserModel when a background load of the page list has finished.
 */
public interface ILoadDataObersver {

    void loaded();
}
