package com.elnovex.enote.draft.function.export;

import java.io.File;

/**
 * Where and how a draft is exported: folder, file name, format and the export type.
 */
public class ExportFileInfo {
    private String mParentPath;
    private String mName;
    private Media.ExportFormat mExportFormat = Media.ExportFormat.PDF;
    private int mExportType;

    public String getParentPath() {
        return mParentPath;
    }

    public void setParentPath(String parentPath) {
        mParentPath = parentPath;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Media.ExportFormat getExportFormat() {
        return mExportFormat;
    }

    public void setExportFormat(Media.ExportFormat exportFormat) {
        mExportFormat = exportFormat;
    }

    public int getExportType() {
        return mExportType;
    }

    public void setExportType(int exportType) {
        mExportType = exportType;
    }

    /** The file the export is written to. */
    public File getFile() {
        return new File(mParentPath, mName + "." + mExportFormat.getExtension());
    }
}
