/*
 * Product record that LitePal can store, with a title, file path, size text and drawable resource
 * id; ProductAdapter binds the title, size and image, and its click callback receives the whole
 * record.
 */
package com.evsarel.shurf.entity;

import org.litepal.crud.LitePalSupport;

public final class MyProduct extends LitePalSupport {
    private String title;
    private String filePath;
    private String fileSizeStr;
    private int imgResId;

    /**
     * Gives LitePal a no-argument constructor for building records from query rows; strings
     * default to empty and imgResId to 0.
     */
    public MyProduct(){
        this("", "", "",0);
    }
    public MyProduct(String title, String filePath, String fileSizeStr, int imgResId) {
        this.title = title;
        this.filePath = filePath;
        this.fileSizeStr = fileSizeStr;
        this.imgResId = imgResId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSizeStr() {
        return fileSizeStr;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getTitle() {
        return title;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSizeStr(String fileSize) {
        this.fileSizeStr = fileSize;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
