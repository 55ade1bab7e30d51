/*
 * Item type of the attach lists in AnswerReplyInfo and Message; Serializable, with two String
 * fields and getters only.
 */
package com.calvenix.yanxun.model.bean;

import java.io.Serializable;

public class AnswerAdjunctInfo implements Serializable {
    private String realname;
    private String url;

    public String getRealname() {
        return realname;
    }

    public String getUrl() {
        return url;
    }
}
