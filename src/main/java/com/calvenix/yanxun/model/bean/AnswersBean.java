/*
 * Read-only entry of ten String fields with the same names and types as in AnswerListInfo, minus
 * did, isMe and isTop; each getter returns its field, null when unset.
 */
package com.calvenix.yanxun.model.bean;

public class AnswersBean {
    private String from;
    private String identity;
    private String uphoto;
    private String uname;
    private String name;
    private String content;
    private String posttime;
    private String clicks;
    private String review;
    private String isEssence;

    public String getFrom() {
        return from;
    }

    public String getIdentity() {
        return identity;
    }

    public String getUphoto() {
        return uphoto;
    }

    public String getUname() {
        return uname;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getClicks() {
        return clicks;
    }

    public String getReview() {
        return review;
    }

    /**
     * isEssence is a String, so a test on it compares text rather than reading a boolean.
     */
    public String getIsEssence() {
        return isEssence;
    }
}
