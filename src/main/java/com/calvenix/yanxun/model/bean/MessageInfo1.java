/*
 * Serializable message entry of five read-only Strings, matching MessageInfo but with isRead in
 * place of source; isRead is a String, so a check on it compares text.
 */
package com.calvenix.yanxun.model.bean;

import java.io.Serializable;

public class MessageInfo1 implements Serializable {
    private String id;
    private String title;
    private String from;
    private String posttime;
    private String isRead;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFrom() {
        return from;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getIsRead() {
        return isRead;
    }
}
