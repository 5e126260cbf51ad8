/*
 * Holds the state the editor keeps for the open draft: file path and name, scroll position,
 * 1-based cursor line, line and word totals, cursor paragraph and offset, and the display mode.
 */
package com.elnovex.enote.draft.enote;

/**
 * What the editor remembers of the open draft: its file, where the user was and how much it holds.
 */
public class DocumentInfo {
    private String mFilePath;
    private String mFileName;
    private int mScrollY;
    /**
     * Lines are counted from 1, matching the cursor line the editor reports.
     */
    private int mCurrentLine = 1;
    private int mTotalLines;
    private int mTotalWords;
    /**
     * The paragraph index and offset are only set together, through setCursorPosition.
     */
    private int mCursorParagraph;
    private int mCursorOffset;
    /**
     * Defaults to 1, the editor's handwriting mode; 0 is text only and 2 is both.
     */
    private int mDocumentMode = 1;

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public int getScrollY() {
        return mScrollY;
    }

    public void setScrollY(int scrollY) {
        mScrollY = scrollY;
    }

    public int getCurrentLine() {
        return mCurrentLine;
    }

    public void setCurrentLine(int currentLine) {
        mCurrentLine = currentLine;
    }

    public int getTotalLines() {
        return mTotalLines;
    }

    public void setTotalLines(int totalLines) {
        mTotalLines = totalLines;
    }

    public int getTotalWords() {
        return mTotalWords;
    }

    public void setTotalWords(int totalWords) {
        mTotalWords = totalWords;
    }

    public void setCursorPosition(int paragraph, int offset) {
        mCursorParagraph = paragraph;
        mCursorOffset = offset;
    }

    public int getCursorParagraph() {
        return mCursorParagraph;
    }

    public int getCursorOffset() {
        return mCursorOffset;
    }

    public int getDocumentMode() {
        return mDocumentMode;
    }

    public void setDocumentMode(int documentMode) {
        mDocumentMode = documentMode;
    }
}
