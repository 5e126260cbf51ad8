package com.lornevan.enote.notepad.utils;

import com.lornevan.enote.notepad.inksdk.NormalNoteConfiguration;

/**
 * The configuration the notebook was opened with; the defaults until a caller sets it.
 */
public class DefineSdkConstant {

    public static NormalNoteConfiguration normalNoteConfiguration = new NormalNoteConfiguration();
}
