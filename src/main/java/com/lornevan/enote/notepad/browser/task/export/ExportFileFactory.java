/*
 * Picks the export writer for a task mode: pdf, png images or a Word document.
 */
package com.lornevan.enote.notepad.browser.task.export;

import com.lornevan.enote.notepad.browser.task.TaskManager.TaskMode;

/** The export format of a task mode. */
public class ExportFileFactory {

    public AbstractExportFile factory(TaskMode mode) {
        switch (mode) {
            case EXPORT_PDF:
                return new ExportPdfFile();
            case EXPORT_IMAGE:
                return new ExportImageFile();
            case EXPORT_IMAGE_TO_WORD:
                return new ExportWordFile();
            // Other modes throw here; a null mode throws a NullPointerException at the switch
            // itself.
            default:
                throw new IllegalArgumentException("no export for mode " + mode);
        }
    }
}
