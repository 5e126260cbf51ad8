package com.lornevan.enote.notepad.editor.page_manager;

import android.content.ContentResolver;
import android.content.Intent;

import com.lornevan.enote.notepad.widget.InkBrowser;

/**
 * Puts a picture taken with the camera or picked from the gallery onto the page being edited.
 */
public interface IInsertImageToPage {
    boolean insertImageFromCamera(InkBrowser inkBrowser);

    boolean insertImageFromGallery(ContentResolver contentResolver, InkBrowser inkBrowser, Intent data);
}
