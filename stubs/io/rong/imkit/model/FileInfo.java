// Stand-in for io.rong.imkit.model.FileInfo of RongCloud IMKit 4.x: a local file offered in the kit's file picker.
package io.rong.imkit.model;

import java.io.File;
import java.io.Serializable;

public class FileInfo implements Serializable {
    private String filePath;
    private String fileName;
    private long fileSize;
    private String suffix;
    private boolean directory;

    public FileInfo() {}

    /** Describes an existing file or folder. */
    public FileInfo(File file) {
        filePath = file.getAbsolutePath();
        fileName = file.getName();
        directory = file.isDirectory();
        fileSize = directory ? 0 : file.length();
        int dot = fileName.lastIndexOf('.');
        suffix = dot >= 0 && !directory ? fileName.substring(dot) : "";
    }

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
    public boolean isDirectory() { return directory; }
    public void setDirectory(boolean directory) { this.directory = directory; }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileInfo && filePath != null && filePath.equals(((FileInfo) o).filePath);
    }

    @Override
    public int hashCode() { return filePath == null ? 0 : filePath.hashCode(); }
}
