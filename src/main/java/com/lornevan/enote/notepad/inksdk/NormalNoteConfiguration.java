/*
 * Serializable carrier of how a note opens. It holds a name, two background style strings and
 * three switches for the picture, camera and text box insert actions, each read and set through
 * plain accessors.
 */
package com.lornevan.enote.notepad.inksdk;

import java.io.Serializable;

/**
 * How a caller opens a note (intent extra "configuration"): its name, template and paper, and
 * which insert actions the editor offers.
 */
public class NormalNoteConfiguration implements Serializable {

    /**
     * A fixed id keeps serialized configurations readable across class changes that keep this
     * value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name defaults to empty rather than null, while both background styles start null.
     */
    private String noteName = "";
    private String backgroundPicStyle;
    private String backgroundColorStyle;
    /**
     * Each insert action is offered unless the caller switches it off.
     */
    private boolean insertPic = true;
    private boolean insertCamera = true;
    private boolean insertTextBox = true;

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getBackgroundPicStyle() {
        return backgroundPicStyle;
    }

    public void setBackgroundPicStyle(String backgroundPicStyle) {
        this.backgroundPicStyle = backgroundPicStyle;
    }

    public String getBackgroundColorStyle() {
        return backgroundColorStyle;
    }

    public void setBackgroundColorStyle(String backgroundColorStyle) {
        this.backgroundColorStyle = backgroundColorStyle;
    }

    public boolean isInsertPic() {
        return insertPic;
    }

    public void setInsertPic(boolean insertPic) {
        this.insertPic = insertPic;
    }

    public boolean isInsertCamera() {
        return insertCamera;
    }

    public void setInsertCamera(boolean insertCamera) {
        this.insertCamera = insertCamera;
    }

    public boolean isInsertTextBox() {
        return insertTextBox;
    }

    public void setInsertTextBox(boolean insertTextBox) {
        this.insertTextBox = insertTextBox;
    }
}
