package com.lornevan.enote.notepad.editor.page_manager;

import com.lornevan.enote.notepad.logic.model.been.PageInfo;

/**
 * Removes a page of the open book.
 */
public interface IDeletePage {
    boolean deletePage(PageInfo pageInfo);
}
