/*
 * Holds an image's asset-relative file path and its file name; ImageAdapter reads filePath to
 * build the asset URI.
 */
package com.evsarel.shurf.entity;

public final class BqEntity {
    private String filePath;
    private String fileName;

    public BqEntity(){
        // The no-argument constructor sets both fields to empty strings rather than null.
        this("","");
    }
    public BqEntity(String filePath,String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
