package com.lornevan.enote.notepad.browser.task;

import com.lornevan.enote.notepad.browser.task.TaskManager.TaskMode;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;

import java.io.File;
import java.util.Map;

/**
 * What a browser task works on: its mode, the selected page numbers (or, for a drag, the pages and
 * their new files) and, for an export, the file name and folder.
 */
public class TaskParam {

    public final TaskMode taskMode;
    public final Integer[] selectedNumbers;
    public final String exportName;
    public final String exportPath;
    public final Map<PageInfo, File> dragPageData;

    public TaskParam(TaskMode taskMode, Integer[] selectedNumbers, String exportName,
                     String exportPath, Map<PageInfo, File> dragPageData) {
        this.taskMode = taskMode;
        this.selectedNumbers = selectedNumbers;
        this.exportName = exportName;
        this.exportPath = exportPath;
        this.dragPageData = dragPageData;
    }
}
