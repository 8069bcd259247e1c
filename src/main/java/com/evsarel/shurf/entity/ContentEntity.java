/*
 * Holds one text string, which ContentAdapter shows in each row.
 */
package com.evsarel.shurf.entity;

public final class ContentEntity {
    private String content;

    public ContentEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
