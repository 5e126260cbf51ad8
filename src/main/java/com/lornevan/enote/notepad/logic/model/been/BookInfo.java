/*
 * Plain mutable holder of a notebook's properties: one field per property with a getter and setter
 * and no checks, so any value, null or negative included, is stored as given.
 */
package com.lornevan.enote.notepad.logic.model.been;

import android.graphics.Matrix;

/**
 * Properties of a notebook, kept in its ".bookinfo" file: dates, cover/paper, page template,
 * document size and view transform, last edited page and type.
 */
public class BookInfo {

    private String name;
    private int pageCount;
    private int coverIndex;
    private int paperIndex;
    private String paperPath;
    private String templatePath;
    /**
     * Document size and the two indexes stay 0 until a setter is called.
     */
    private float docWidth;
    private float docHeight;
    /**
     * Null until set.
     */
    private Matrix viewTransform;
    /**
     * The dates are text and start as "", unlike name and the two path fields, which start as
     * null; a setter can still store null here.
     */
    private String createDate = "";
    private String modifyDate = "";
    /**
     * Stays 0 until set; page numbers elsewhere in the browser start at 1.
     */
    private int lastEditorPageNumber;
    private int bookType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getCoverIndex() {
        return coverIndex;
    }

    public void setCoverIndex(int coverIndex) {
        this.coverIndex = coverIndex;
    }

    public int getPaperIndex() {
        return paperIndex;
    }

    public void setPaperIndex(int paperIndex) {
        this.paperIndex = paperIndex;
    }

    public String getPaperPath() {
        return paperPath;
    }

    public void setPaperPath(String paperPath) {
        this.paperPath = paperPath;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public float getDocWidth() {
        return docWidth;
    }

    public void setDocWidth(float docWidth) {
        this.docWidth = docWidth;
    }

    public float getDocHeight() {
        return docHeight;
    }

    public void setDocHeight(float docHeight) {
        this.docHeight = docHeight;
    }

    public Matrix getViewTransform() {
        return viewTransform;
    }

    /**
     * The Matrix is kept by reference, not copied, so later changes to the caller's matrix also
     * change this book's transform; the getter returns the same object.
     */
    public void setViewTransform(Matrix viewTransform) {
        this.viewTransform = viewTransform;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public int getLastEditorPageNumber() {
        return lastEditorPageNumber;
    }

    public void setLastEditorPageNumber(int lastEditorPageNumber) {
        this.lastEditorPageNumber = lastEditorPageNumber;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }
}
