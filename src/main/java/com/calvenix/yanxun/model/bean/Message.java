/*
 * A content String plus an attach list of AnswerAdjunctInfo; unlike those items, this class is not
 * Serializable.
 */
package com.calvenix.yanxun.model.bean;

import java.util.List;

public class Message {
    private String content;
    private List<AnswerAdjunctInfo> attach;

    public String getContent() {
        return content;
    }

    public List<AnswerAdjunctInfo> getAttach() {
        return attach;
    }
}
