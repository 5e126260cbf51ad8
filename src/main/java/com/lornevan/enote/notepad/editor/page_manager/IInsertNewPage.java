package com.lornevan.enote.notepad.editor.page_manager;

import android.content.Context;

import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.elnovex.eink.data.RootGraphicsNode;

import java.io.File;

/**
 * Adds an empty page to the open book after the given page file.
 */
public interface IInsertNewPage {
    PageInfo insertNewPage(Context context, File pageFile, int pageNumber, RootGraphicsNode rootNode);
}
