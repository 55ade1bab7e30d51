/*
 * Read-only holder of six String values; with no setters and no constructor arguments, every field
 * stays null until something outside the class writes it, so callers must expect null.
 */
package com.calvenix.yanxun.model.bean;

public class AnswerInfo {
    private String threadId;
    private String title;
    private String num;
    private String bssNum;
    private String identity;
    private String from;

    public String getThreadId() {
        return threadId;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }

    public String getBssNum() {
        return bssNum;
    }

    public String getIdentity() {
        return identity;
    }

    public String getFrom() {
        return from;
    }
}
