/*
 * Two read-only Strings, quesNum and answerNum; they are text, so any arithmetic needs parsing
 * them first.
 */
package com.calvenix.yanxun.model.bean;

public class MyIndex {
    private String quesNum;
    private String answerNum;

    public String getQuesNum() {
        return quesNum;
    }

    public String getAnswerNum() {
        return answerNum;
    }
}
