/*
 * Plain holder for one notebook page's metadata: its file path and title, page number, dates,
 * grouping text, audio length, cached analysis text and version string. It also holds two
 * in-memory resources, a thumbnail bitmap and a graphics tree root. Identity rests only on the
 * page path, so equals and hashCode let pages be matched by path in sets and maps. clone gives a
 * shallow copy, and dispose frees the two in-memory resources.
 */
package com.lornevan.enote.notepad.logic.model.been;

import android.graphics.Bitmap;

import com.elnovex.eink.data.RootGraphicsNode;

import java.io.Serializable;
import java.util.Date;

public class PageInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    private int specialMark;
    //每个页文件的最后修改时间；
    private Date modifyDate;
    private Date createDate;
    //缩略图更新时间；
    private Date pickDate;
    //页文件保存路径；
    private String pagePath;
    //页文件名标题串；
    private String pageTitle;
    private int pageNumber;
    //缩略图资源；
    private Bitmap thumbBitmap;
    private RootGraphicsNode mRootNode;
    /**
     * Starts true in the constructor; only setDataNormal changes it.
     */
    private boolean isDataNormal;
    //页文件分组相关信息，如：1/7；
    private String groupNumberSpace;
    private boolean isGroupSubject;
    //对于带有录音笔记的页文件，显示音频记录总长度；
    private int audioDuration;
    // 笔记分析结果缓存；
    private String analysisResult;

    private Date analysisDate;
    private String stoppedRecordPath;// 中途录音记录临时存放于此；

    /**
     * Every new instance starts with this fixed default until setPageVersion replaces it.
     */
    private String pageVersion = "2.4.1.7";

    /**
     * Only isDataNormal gets a value here; strings, dates, the bitmap and the root node stay null,
     * and the numbers stay zero.
     */
    public PageInfo() {
        this.isDataNormal = true;
    }

    public int getSpecialMark() {
        return specialMark;
    }

    public void setSpecialMark(int specialMark) {
        this.specialMark = specialMark;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public RootGraphicsNode getRootNode() {
        return mRootNode;
    }

    public void setRootNode(RootGraphicsNode mRootNode) {
        this.mRootNode = mRootNode;
    }

    public boolean isDataNormal() {
        return isDataNormal;
    }

    public void setDataNormal(boolean isDataNormal) {
        this.isDataNormal = isDataNormal;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public Date getPickDate() {
        return pickDate;
    }

    public void setPickDate(Date pickDate) {
        this.pickDate = pickDate;
    }

    public String getGroupNumberSpace() {
        return groupNumberSpace;
    }

    public void setGroupNumberSpace(String groupNumberSpace) {
        this.groupNumberSpace = groupNumberSpace;
    }

    public boolean isGroupSubject() {
        return isGroupSubject;
    }

    public void setGroupSubject(boolean isGroupSubject) {
        this.isGroupSubject = isGroupSubject;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }

    public String getAnalysisResult() {
        return analysisResult;
    }

    public void setAnalysisResult(String analysisResult) {
        this.analysisResult = analysisResult;
    }

    /**
     * Shows only the number and title; for example, page 3 titled "Notes" prints as
     * number=3,title=Notes.
     */
    public String toString() {
        return "number=" + String.valueOf(pageNumber) + ",title=" + pageTitle;
    }

    /**
     * Two pages are equal when their paths match, even if their titles, dates or numbers differ;
     * this matches hashCode, which also uses only the path.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PageInfo)) {
            return false;
        }

        PageInfo page = (PageInfo) obj;

        if (pagePath.equals(page.getPagePath())) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, so all pages without a path land in the same bucket.
        return pagePath == null ? 0 : pagePath.hashCode();
    }

    @Override
    public Object clone() {
        PageInfo pageInfo = null;
        // The class implements Cloneable, so super.clone succeeds; the catch branch would leave
        // the result null.
        try {
            pageInfo = (PageInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return pageInfo;
    }

    public void setAnalysisDate(Date analysisDate) {
        this.analysisDate = analysisDate;
    }

    public Date getAnalysisDate() {
        return analysisDate;
    }

    public String getStoppedRecordPath() {
        return stoppedRecordPath;
    }

    public void setStoppedRecordPath(String stoppedRecordPath) {
        this.stoppedRecordPath = stoppedRecordPath;
    }

    public void setPageVersion(String pageVersion) {
        this.pageVersion = pageVersion;
    }

    public String getPageVersion() {
        return pageVersion;
    }

    /**
     * Frees the thumbnail and the graphics tree, then clears both fields, so a second call does
     * nothing and both getters return null afterwards.
     */
    public void dispose() {
        // A bitmap that is already recycled is skipped, and its reference stays in the field.
        if (null != thumbBitmap && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
        if (null != mRootNode) {
            // The node is disposed before the field is cleared, so the page never holds a
            // reference to a node it has already freed.
            mRootNode.dispose();
            mRootNode = null;
        }
    }


}
