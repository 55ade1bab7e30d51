/*
 * Serializable message entry of five read-only Strings and the item type of HomeInfo.announce. It
 * matches MessageInfo1 except that it has source where MessageInfo1 has isRead.
 */
package com.calvenix.yanxun.model.bean;

import java.io.Serializable;

public class MessageInfo implements Serializable {
    private String id;
    private String title;
    private String from;
    private String posttime;
    private String source;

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

    public String getSource() {
        return source;
    }
}
