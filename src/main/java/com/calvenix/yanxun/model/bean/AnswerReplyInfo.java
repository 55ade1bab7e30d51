/*
 * One reply record of seven String fields and an attach list of AnswerAdjunctInfo items, read
 * through getters only; unlike those items, this class is not Serializable.
 */
package com.calvenix.yanxun.model.bean;

import java.util.List;

public class AnswerReplyInfo {
    private String rid;
    private String photo;
    private String uname;
    private String identity;
    private String isMe;
    private String content;
    private String posttime;
    private List<AnswerAdjunctInfo> attach;

    public String getRid() {
        return rid;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUname() {
        return uname;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIsMe() {
        return isMe;
    }

    public String getContent() {
        return content;
    }

    public String getPosttime() {
        return posttime;
    }

    /**
     * Returns the stored list, not a copy, or null if it was never set.
     */
    public List<AnswerAdjunctInfo> getAttach() {
        return attach;
    }
}
