package com.lornevan.enote.notepad.editor.page_manager;

import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;

/**
 * Deletes the page file with its thumbnail, index and exported files.
 */
public class DeletePage implements IDeletePage {

    public DeletePage() {
    }

    @Override
    public boolean deletePage(PageInfo pageInfo) {
        if (pageInfo == null || pageInfo.getPagePath() == null) {
            return false;
        }
        return BookFilesManager.deletePageFile(pageInfo.getPagePath());
    }
}
